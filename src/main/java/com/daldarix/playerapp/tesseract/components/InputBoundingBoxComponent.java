/*
 * Builds an image bounding-box input for each mission page. extractData resolves one image URL per
 * page from the shared content array, and initializePageResponseHolder appends one
 * InputBoundingBoxResponseHolder per page to the shared MissionState.responseHolders list.
 * renderView ties that page's holder to an EditableImage and a Save/Edit button. The holder is the
 * shared state: each box change writes its four coordinates, the Save/Edit toggle flips its locked
 * and holding-response flags, and the image loader rebuilds a saved box from it. extractData must
 * run before renderView, and holders must be appended in page order because renderView reads them
 * back with get(pageNum).
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventBBSaveEdit;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputBoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.InputBoundingBoxResponseHolder;
import com.daldarix.playerapp.views.customviews.EditableImage;
import com.daldarix.playerapp.views.customviews.SelectionImageView;
import com.daldarix.playerapp.views.customviews.utils.ScalableBox;
import com.daldarix.playerapp.views.space.SpaceBoldButton;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class InputBoundingBoxComponent extends BaseInteractiveComponent {

    /**
     * One holder per mission page, indexed by page number. It is filled by extractData and read by
     * getPageDataHolder and by the Picasso load in renderView.
     */
    public ArrayList<InputBoundingBoxDataHolder> data;


    public InputBoundingBoxComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.InputBoundingBox;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        // extract input image urls
        data = new ArrayList<InputBoundingBoxDataHolder>();
        // The component's data object names an image key. ParsingUtilities resolves that key
        // against each page's question body, so each page can carry its own image URL.
        String imageKeyURL = componentJson
                .get(ComponentParser.KEY_DATA)
                .getAsJsonObject()
                .get(ComponentParser.KEY_IMAGE)
                .getAsString();
        // Runs to MissionState.total_mission_pages, so the content array must hold at least that
        // many page objects or get(page) throws.
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
            String imageURL = ParsingUtilities.getDataForImageLikeInput(jsonPageData
                            .get(ComponentParser.KEY_QUESTION_BODY)
                            .getAsJsonObject()
                    , imageKeyURL);
            data.add(new InputBoundingBoxDataHolder(imageURL));
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        // Appends rather than sets, so this holder ends up at index pageNum only when pages are
        // initialized in order. renderView depends on that by casting get(pageNum) to this type.
        MissionState.responseHolders.add(new InputBoundingBoxResponseHolder(null));
    }

    /**
     * Multiplies by the display density and truncates toward zero. For example, 16 dp at density
     * 2.75 gives 44 px, and 10 dp at density 1.33 gives 13.3, cut to 13 px.
     */
    public int getPxDimensionFromDp(Context context, int DP) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (DP * density);
    }

    @Override
    public void onResume(Context context, final int pageNum) {

    }

    @Override
    public void onPause(Context context, final int pageNum) {
    }

    @Override
    public void onDetach(Context context, final int pageNum) {

    }

    @Override
    public void onDestroy(Context context, final int pageNum) {
    }

    @Override
    public void onDestroyView(Context context, final int pageNum) {
    }

    /**
     * Returns an outer LinearLayout that wraps the inflated bounding-box layout. The Save/Edit
     * button stays hidden until a bitmap arrives, and loading waits until the selection view has a
     * measured size.
     */
    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, final int pageNum) {
        final Context context = fragment.getContext();

        int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(imageParams);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflateLayout = inflater.inflate(R.layout.bounding_box_layout, null);
        inflateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final SpaceBoldButton saveEditBtn = (SpaceBoldButton) inflateLayout.findViewById(R.id.saveEditBtn);
        RelativeLayout buttonContainerRL = (RelativeLayout) inflateLayout.findViewById(R.id.buttonContainerRL);

        final ProgressBar progressBar = (ProgressBar) inflateLayout.findViewById(R.id.progressBar);
        SpaceTextView replaceableWarning = (SpaceTextView) inflateLayout.findViewById(R.id.tvSelectionViewWarning);

        // The cast holds only because initializePageResponseHolder stored an
        // InputBoundingBoxResponseHolder at this page index.
        final InputBoundingBoxResponseHolder inputBoundingBoxResponseHolder = (InputBoundingBoxResponseHolder) MissionState.responseHolders.get(pageNum);
        SelectionImageView imageView = (SelectionImageView) inflateLayout.findViewById(R.id.selectionImageView);
        // Starts with the placeholder drawable. It is added to the selection view only in
        // onBitmapLoaded, after its box has been set.
        final EditableImage image = new EditableImage(context, R.drawable.picasso_placeholder);

        final LinearLayout llOverviewButtonPatch = (LinearLayout) inflateLayout.findViewById(R.id.llOverviewButtonPatch);

        // Starts hidden. onPrepareLoad shows the bar, and both onBitmapLoaded and onBitmapFailed
        // hide it again.
        progressBar.setVisibility(View.INVISIBLE);

        replaceableWarning.setText("");

        // Restores the saved state: a locked selection is shown unblurred and cannot be edited,
        // and an unlocked one is blurred and editable. The button label is set to match, and the
        // touch listener later reads that label to choose between save and edit.
        imageView.setSelectionViewLocked(inputBoundingBoxResponseHolder.isLocked());
        imageView.setShouldBlurImage(!inputBoundingBoxResponseHolder.isLocked());
        if (inputBoundingBoxResponseHolder.isLocked()) {
            saveEditBtn.setText(context.getString(R.string.edit));
        } else {
            saveEditBtn.setText(context.getString(R.string.save));
        }
        saveEditBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {

                // A new event builder is made for every touch event, but it is pushed only on
                // ACTION_UP. The question id treats mission_current_page as one-based, so it is
                // read at index page minus one.
                EventBBSaveEdit.Builder eventBBSaveEditB = new EventBBSaveEdit.Builder();
                eventBBSaveEditB.setComponentLabel("input_bounding_box")
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page-1));

                // Only ACTION_DOWN and ACTION_UP are consumed. DOWN shows the pressed patch and UP
                // restores the normal one; every other action returns false.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llOverviewButtonPatch.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                        return true;

                    case MotionEvent.ACTION_UP:
                        llOverviewButtonPatch.setBackgroundResource(R.drawable.patch_blue_button);

                        // The button's current label is the toggle state: a label equal to the
                        // save string (ignoring case) means this tap saves, and anything else
                        // means it edits.
                        if (saveEditBtn.getText().toString().equalsIgnoreCase(context.getString(R.string.save))) {

                            eventBBSaveEditB.setTappedOn("save");

                            // Save is accepted only when none of the four coordinates equals -1.
                            // Otherwise a toast shows the remote-config message and "make changes"
                            // is recorded as the event error.
                            if (inputBoundingBoxResponseHolder.getX1() != -1 &&
                                    inputBoundingBoxResponseHolder.getX2() != -1 &&
                                    inputBoundingBoxResponseHolder.getY1() != -1 &&
                                    inputBoundingBoxResponseHolder.getY2() != -1) {
                                // A successful save marks the holder locked and holding a
                                // response, then locks the selection and removes the blur so the
                                // saved box shows plainly.
                                saveEditBtn.setText(context.getString(R.string.edit));
                                inputBoundingBoxResponseHolder.setLocked(true);
                                imageView.setSelectionViewLocked(true);
                                imageView.setShouldBlurImage(false);
                                inputBoundingBoxResponseHolder.setHoldingResponse(true);
                            }else{
                                Toast.makeText(context, FirebaseRemoteConfigManager.getValue("selection_save_msg"), Toast.LENGTH_LONG).show();
                                eventBBSaveEditB.setError("make changes");
                            }
                        } else {
                            // Edit undoes save: it clears holding-response and lock on the holder,
                            // unlocks the selection and blurs the image again.
                            eventBBSaveEditB.setTappedOn("edit");
                            saveEditBtn.setText(context.getString(R.string.save));
                            inputBoundingBoxResponseHolder.setHoldingResponse(false);
                            inputBoundingBoxResponseHolder.setLocked(false);
                            imageView.setSelectionViewLocked(false);
                            imageView.setShouldBlurImage(true);
                        }
                        // Pushed once per ACTION_UP whichever branch ran. An error is attached
                        // only when a save was rejected.
                        eventBBSaveEditB.push();
                        return true;
                }
                return false;
            }
        });
        // Hidden and disabled until onBitmapLoaded receives a non-null bitmap, so the user cannot
        // save or edit before an image is shown.
        saveEditBtn.setVisibility(View.INVISIBLE);
        buttonContainerRL.setVisibility(View.INVISIBLE);
        saveEditBtn.setEnabled(false);

        // Each move or resize writes all four values straight into this page's holder.
        // onBitmapLoaded later passes them to getXForPercent and getYForPercent, the same scale as
        // the 0.2 and 0.8 defaults.
        image.setOnBoxChangedListener(new ScalableBox.OnBoxChangedListener() {
            @Override
            public void onChanged(float x1, float y1, float x2, float y2) {
                inputBoundingBoxResponseHolder.setX1(x1);
                inputBoundingBoxResponseHolder.setY1(y1);
                inputBoundingBoxResponseHolder.setX2(x2);
                inputBoundingBoxResponseHolder.setY2(y2);
            }
        });

        final Target picassoTarget;

        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                progressBar.setVisibility(View.INVISIBLE);
                if (bitmap != null) {
                    image.setOriginalImage(bitmap);

                    ScalableBox box;

                    // A stored box, one with no coordinate equal to -1, is rebuilt from the
                    // holder. Otherwise the default box runs from 0.2 to 0.8 along each axis.
                    if (inputBoundingBoxResponseHolder.getX1() != -1 &&
                            inputBoundingBoxResponseHolder.getX2() != -1 &&
                            inputBoundingBoxResponseHolder.getY1() != -1 &&
                            inputBoundingBoxResponseHolder.getY2() != -1) {
                        box = new ScalableBox(image.getXForPercent(inputBoundingBoxResponseHolder.getX1()),
                                image.getYForPercent(inputBoundingBoxResponseHolder.getY1()),
                                image.getXForPercent(inputBoundingBoxResponseHolder.getX2()),
                                image.getYForPercent(inputBoundingBoxResponseHolder.getY2()));
                    } else {
                        box = new ScalableBox(image.getXForPercent(0.2f),
                                image.getYForPercent(0.2f),
                                image.getXForPercent(0.8f),
                                image.getYForPercent(0.8f));
                    }
                    image.setBox(box);
                    // Added only after setBox, so the image first appears with its box already in
                    // place.
                    imageView.addView(imageView.getContext(), image);

                    // Lock and blur are applied again after the image is added, so they match the
                    // holder's current state.
                    imageView.setSelectionViewLocked(inputBoundingBoxResponseHolder.isLocked());
                    imageView.setShouldBlurImage(!inputBoundingBoxResponseHolder.isLocked());

                    saveEditBtn.setVisibility(View.VISIBLE);
                    buttonContainerRL.setVisibility(View.VISIBLE);
                    saveEditBtn.setEnabled(true);
                } else {
                    // A null bitmap marks the holder as holding a response, as onBitmapFailed
                    // does, while the Save/Edit button stays hidden and disabled.
                    inputBoundingBoxResponseHolder.setHoldingResponse(true);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Shows the error drawable directly in the inner image view, because the
                // EditableImage is never added on failure.
                imageView.getImageView().setImageDrawable(errorDrawable);
                inputBoundingBoxResponseHolder.setHoldingResponse(true);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };


        // Picasso holds its target weakly, so the inflated view keeps it reachable.
        inflateLayout.setTag(picassoTarget);

        // resize needs real dimensions, so the load waits for the first pre-draw in which the view
        // has a nonzero width and height. The listener then removes itself so the load starts only
        // once, and returning true lets every draw go ahead.
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // centerInside with onlyScaleDown fits the image inside the view, keeps its
                    // aspect ratio and never enlarges it. A 4000x3000 image in a 1080x900 view
                    // scales by min(0.27, 0.3) to 1080x810, while an 800x600 image stays 800x600.
                    Picasso.with(context).load(data.get(pageNum).getImageUrl())
                            // if the width/height of the view are allocated, resize the image
                            .resize(imageView.getWidth(), imageView.getHeight()).onlyScaleDown().centerInside()
                            .error(R.drawable.picasso_placeholder)
                            .placeholder(R.drawable.picasso_placeholder)
                            .into(picassoTarget);
                }
                return true;
            }
        });
        linearLayout.addView(inflateLayout);
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, final int pageNum) {

    }

    @Override
    public void onAttach(Context context, final int pageNum) {

    }
}
