/*
 * Shows a paged list of assessments, one row each, followed by a single footer row that asks for
 * more. Every row is built from one shared grammar array: each recognised grammar element becomes
 * a component, and on each bind every component is given its grammar element, the whole assessment
 * array and the row position. The footer sits at the index equal to the assessment count, which is
 * why getItemCount adds one. Clicking the footer button passes the last assessment's id to
 * fetchMoreFeedback and shows a progress bar. A later addFeedback call appends the page, or marks
 * loading done when the page is empty, and then rebinds the footer.
 */
package com.daldarix.playerapp.tesseract.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.components.data_components.BoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.CollapsibleTextComponent;
import com.daldarix.playerapp.tesseract.components.data_components.ColorSwatchComponent;
import com.daldarix.playerapp.tesseract.components.data_components.CuboidBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.GalleryComponent;
import com.daldarix.playerapp.tesseract.components.data_components.GridComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderLargeComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderMediumComponent;
import com.daldarix.playerapp.tesseract.components.data_components.HeaderNormalComponent;
import com.daldarix.playerapp.tesseract.components.data_components.ImageComponent;
import com.daldarix.playerapp.tesseract.components.data_components.LandmarkBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.PointBoundingComponent;
import com.daldarix.playerapp.tesseract.components.data_components.PolygonBoundingBoxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.TextComponent;
import com.daldarix.playerapp.tesseract.components.data_components.UnifiedShapeToolboxComponent;
import com.daldarix.playerapp.tesseract.components.data_components.WhiteSpaceComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.DataEntryComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.EditTextComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputCheckboxComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputColorPaletteComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputGridComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputRadioComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputTilesComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.NLevelComponent;
import com.daldarix.playerapp.tesseract.components.preset.ImageAnnotationPresetParser;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class TaskFeedbackRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type for assessment rows, meaning every position below the assessment count.
     */
    private static final int TASK_FEEDBACK_ITEM = 0;
    /**
     * View type for the single footer row, at the position equal to the assessment count.
     */
    private static final int PAGINATION_FOOTER = 1;
    /**
     * Assessments in display order. addFeedback appends pages to this same array, and components
     * receive the whole array along with the row position.
     */
    private final JsonArray mAssessmentsJson;
    /**
     * Grammar elements shared by every row; each TaskFeedbackViewHolder builds one component per
     * recognised element.
     */
    private final JsonArray mGrammarElements;
    private final Context mContext;
    private final TaskFeedbackAdapterInterface mTaskFeedbackAdapterInterface;
    /**
     * Set when addFeedback receives an empty page; while set, the footer button stays hidden until
     * a non-empty page clears it again.
     */
    private boolean doneLoading;


    /**
     * The footer takes the slot one past the last assessment, so with 20 assessments positions 0
     * to 19 are rows and 20 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == mAssessmentsJson.size()) {
            return PAGINATION_FOOTER;
        }
        return TASK_FEEDBACK_ITEM;
    }

    /**
     * grammar is either an array, used as it stands, or an object whose "data" object is parsed
     * into a grammar array.
     */
    public TaskFeedbackRecyclerAdapter(Context context, JsonArray assessmentJson,JsonElement grammar, TaskFeedbackAdapterInterface taskFeedbackAdapterInterface ) {
        this.mContext = context;
        this.mAssessmentsJson = assessmentJson;
        if(grammar.isJsonObject()){

            // In the object case the grammar becomes the preset's extra data components followed
            // by its input component, so the input component comes last in each row.
            ImageAnnotationPresetParser presetParser = new ImageAnnotationPresetParser(grammar.getAsJsonObject().get("data").getAsJsonObject());
            presetParser.extractDataComponents();
            mGrammarElements = presetParser.getExtraDataComponentsAsJsonArray();
            mGrammarElements.add(presetParser.getInputComponent());
        }
        else
            mGrammarElements = grammar.getAsJsonArray();
        this.mTaskFeedbackAdapterInterface = taskFeedbackAdapterInterface;

    }

    /**
     * Appends a page of assessments or, on an empty page, marks loading finished; in both cases it
     * refreshes the footer.
     */
    public void addFeedback(JsonArray feedback)
    {
        if(feedback.size()>0)
        {
            // A non-empty page clears an earlier done flag, so further pages can be requested.
            doneLoading = false;
            int start=mAssessmentsJson.size();
            mAssessmentsJson.addAll(feedback);
            // With 20 assessments and a page of 10, rows 20 to 29 are inserted. The footer, now at
            // 30, is rebound so its button is shown or hidden for the new count.
            notifyItemRangeInserted(start,mAssessmentsJson.size()-start);
            notifyItemChanged(mAssessmentsJson.size());
        }
        else
        {
            doneLoading = true;
            // The count is unchanged, so the footer is still at this position; rebinding it hides
            // both its button and its progress bar.
            notifyItemChanged(mAssessmentsJson.size());
        }
    }

    /**
     * getItemViewType only ever returns the two constants handled here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case PAGINATION_FOOTER:
                return new PaginateFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_feedback_footer,parent,false));
            case TASK_FEEDBACK_ITEM:
                // Each new holder builds its own components from the shared grammar. Recycled
                // holders keep their components and only receive new data on bind.
                View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_feedback_stub,parent,false);
                return new TaskFeedbackViewHolder(itemView,mGrammarElements);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
            if(holder.getItemViewType()==TASK_FEEDBACK_ITEM) {
                // Each assessment object needs an "id". It is read as a string here and as an int
                // for the footer tag.
                String assId = mAssessmentsJson.get(position).getAsJsonObject().get("id").getAsString();

                // An assessment id is recorded as read the first time the interface sees it. The
                // data is applied on every bind, as a recycled row still shows its last assessment.
                if (!mTaskFeedbackAdapterInterface.isAssesmentBound(assId))
                {
                    mTaskFeedbackAdapterInterface.addReadAssesment(assId);
                }

                    TaskFeedbackViewHolder feedbackHolder = (TaskFeedbackViewHolder) holder;
                    // The child view passed in is looked up by the same index i as the component
                    // and its grammar element, so the three stay paired by position.
                    for (int i = 0; i < feedbackHolder.feedbackComponents.size(); i++) {
                        feedbackHolder.feedbackComponents.get(i).extractAndApplyData(mContext, feedbackHolder.componentGrammar.get(i).getAsJsonObject(), mAssessmentsJson, position, i, feedbackHolder.feedbackTaskBase.getChildAt(i));
                    }
            }
            else
            {
                PaginateFooterViewHolder paginateFooterViewHolder=(PaginateFooterViewHolder) holder;
                // The button shows only while loading is not done and the count is a non-zero
                // multiple of 10. For example, 20 assessments show it and 25 hide it, since a short page
                // counts as the last one.
                if(doneLoading)
                {
                    paginateFooterViewHolder.feedbackPaginationButton.setVisibility(View.GONE);
                }
                else if(mAssessmentsJson.size()>0 && mAssessmentsJson.size()%10==0)
                {
                        paginateFooterViewHolder.feedbackPaginationButton.setVisibility(View.VISIBLE);
                        // The tag carries the integer id of the last loaded assessment, which
                        // onClick passes on as the beforeId of the next request.
                        paginateFooterViewHolder.feedbackPaginationButton.setTag(R.string.feedback_id,mAssessmentsJson.get(mAssessmentsJson.size()-1).getAsJsonObject().get("id").getAsInt());
                }
                else
                {
                        paginateFooterViewHolder.feedbackPaginationButton.setVisibility(View.GONE);
                }
                // Every footer bind clears the progress bar shown by a click, so the rebind
                // triggered by addFeedback ends the loading state.
                paginateFooterViewHolder.feedbackPaginationProgress.setVisibility(View.GONE);
            }
    }


    /**
     * Holder for the footer row; it registers itself as the click listener of its own button.
     */
    private class PaginateFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final SpaceTextView feedbackPaginationButton;
        private final ProgressBar feedbackPaginationProgress;
        PaginateFooterViewHolder(View itemView) {
            super(itemView);

            feedbackPaginationButton = itemView.findViewById(R.id.feedbackPaginationButton);
            feedbackPaginationButton.setOnClickListener(this);
            feedbackPaginationProgress = itemView.findViewById(R.id.feedbackPaginationProgress);

        }

        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.feedbackPaginationButton)
            {
                // Requests the page before the tagged id, then swaps the button for the progress
                // bar until the footer is next rebound.
                mTaskFeedbackAdapterInterface.fetchMoreFeedback((int)view.getTag(R.string.feedback_id));
                view.setVisibility(View.GONE);
                feedbackPaginationProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for one assessment row. Its components are built once here and refilled with data on
     * every bind.
     */
    private class TaskFeedbackViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout feedbackTaskBase;
        private final ArrayList<BaseComponent> feedbackComponents = new ArrayList<>();
        /** The grammar element of each component in feedbackComponents, at the same index. */
        private final JsonArray componentGrammar = new JsonArray();

        /**
         * Builds one component per grammar element, each attached to feedbackTaskBase, and adds
         * them to this row's feedbackComponents list.
         */
        TaskFeedbackViewHolder(View itemView, JsonArray grammarJsonArray) {
            super(itemView);
            feedbackTaskBase = itemView.findViewById(R.id.feedbackTaskBase);

            for(int i=0; i<grammarJsonArray.size(); i++) {

                // Each grammar element must carry a type string under ComponentParser.KEY_TYPE. A
                // type not listed below adds no component.
                String componentType = grammarJsonArray.get(i).getAsJsonObject().get(ComponentParser.KEY_TYPE).getAsString();
                switch (componentType){
                    case "header-large":
                        feedbackComponents.add(new HeaderLargeComponent(mContext, feedbackTaskBase));
                        break;
                    case "header-medium":
                        feedbackComponents.add(new HeaderMediumComponent(mContext, feedbackTaskBase));
                        break;
                    case "header-small":
                        feedbackComponents.add(new HeaderNormalComponent(mContext, feedbackTaskBase));
                        break;
                    case "text":
                    case "text-v2":
                        feedbackComponents.add(new TextComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-edit-text":
                        feedbackComponents.add(new EditTextComponent(mContext, feedbackTaskBase));
                        break;
                    case "image":
                        feedbackComponents.add(new ImageComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-radiobutton":
                    case "input-radiobutton-v2":
                        feedbackComponents.add(new InputRadioComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-checkbox":
                        feedbackComponents.add(new InputCheckboxComponent(mContext, feedbackTaskBase));
                        break;
                    case "grid":
                        feedbackComponents.add(new GridComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-grid":
                        feedbackComponents.add(new InputGridComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-color-palette":
                        feedbackComponents.add(new InputColorPaletteComponent(mContext, feedbackTaskBase));
                        break;
                    case "white-space":
                        feedbackComponents.add(new WhiteSpaceComponent(mContext, feedbackTaskBase));
                        break;
                    case "collapsible-text":
                        feedbackComponents.add(new CollapsibleTextComponent(mContext, feedbackTaskBase));
                        break;
                    case "color-swatch":
                        feedbackComponents.add(new ColorSwatchComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-tiles":
                        feedbackComponents.add(new InputTilesComponent(mContext, feedbackTaskBase));
                        break;
                    case "input-data-entry":
                    case "data-entry":
                        // The same component class handles plain data entry with false and date
                        // input with true.
                        feedbackComponents.add(new DataEntryComponent(mContext, feedbackTaskBase,false));
                        break;
                    case "input-date":
                        feedbackComponents.add(new DataEntryComponent(mContext, feedbackTaskBase,true));
                        break;
                    case "gallery":
                        feedbackComponents.add(new GalleryComponent(mContext, feedbackTaskBase));
                        break;
                    case "checker-bounding-box":
                        feedbackComponents.add(new BoundingBoxComponent(mContext, feedbackTaskBase,true));
                        break;
                    case "input-nested-radiobutton":
                        feedbackComponents.add(new NLevelComponent(mContext, feedbackTaskBase));
                        break;
                    case "checker-cuboid":
                    case "checker-multiple-cuboid":
                        feedbackComponents.add(new CuboidBoundingBoxComponent(mContext, feedbackTaskBase));
                        break;
                    case "checker-polygon":
                    case "checker-multiple-polygon":
                        feedbackComponents.add(new PolygonBoundingBoxComponent(mContext, feedbackTaskBase));
                        break;
                    case "checker-multiple-point":
                        feedbackComponents.add(new PointBoundingComponent(mContext,feedbackTaskBase));
                        break;
                    case "checker-line":
                        feedbackComponents.add(new LandmarkBoundingBoxComponent(mContext,feedbackTaskBase));
                        break;
                    case "checker-unified":
                        feedbackComponents.add(new UnifiedShapeToolboxComponent(mContext,feedbackTaskBase));
                        break;
                }
                // The list only grows when the type matched, so the grammar element is kept only
                // then, keeping componentGrammar index-aligned with feedbackComponents. For
                // example, grammar [text, unknown, image] gives two components and a
                // componentGrammar of [text, image].
                if (feedbackComponents.size() > componentGrammar.size()) {
                    componentGrammar.add(grammarJsonArray.get(i));
                }
            }
        }
    }

    /**
     * One extra item for the footer, so an empty list still shows a footer, with its button hidden
     * because a count of 0 is excluded.
     */
    @Override
    public int getItemCount() {
        return mAssessmentsJson.size()+1;

    }

    /**
     * Callbacks to the owner of the list, for tracking read assessments by id and for fetching
     * further pages.
     */
    public interface TaskFeedbackAdapterInterface{
        /**
         * Called from onBindViewHolder for an id that isAssesmentBound reports as not yet seen.
         */
        void addReadAssesment(String active);
        boolean isAssesmentBound(String activeAssId);
        /**
         * Receives the id of the last loaded assessment, taken from the footer button's tag.
         */
        void fetchMoreFeedback(int beforeId);
    }
}
