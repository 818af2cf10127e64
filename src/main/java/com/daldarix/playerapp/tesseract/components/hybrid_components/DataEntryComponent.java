/*
 * Shows a question page where the player looks at one or more zoomable images and answers by
 * typing free text or a day/month/year date, or by tapping one of several preset error tiles.
 * extractData parses each page's hint, placeholder, regex, error tiles and image list into data
 * holders in the mission state. renderView later reads the page's data holder and response holder,
 * builds the views and restores any earlier answer. Text watchers and tile clicks store a new
 * DataEntryResponseHolder on every change, marked as holding a response only for an acceptable
 * answer; a complete valid date or a tile tap can move on to the next question. inflateAndAddViews
 * with extractAndApplyData is a separate gallery path that shows images plus feedback and takes no
 * input.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.DataEntryStripAdapter;
import com.daldarix.playerapp.tesseract.adapters.GalleryStripAdapter;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DataEntryDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.DataEntryResponseHolder;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.SpaceTextInputEditText;
import com.daldarix.playerapp.views.customviews.SpaceTextInputLayout;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apmem.tools.layouts.FlowLayout;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DataEntryComponent extends BaseInteractiveComponent {

    /**
     * Cast from the render context in renderView; the code uses it only to call
     * advanceToNextQuestion, and checks it for null first.
     */
    private MissionActivity penetratorInterface;
    /**
     * Filled by renderView according to isDateEntry: the three date fields in date mode, otherwise
     * only mEtDataEntry. The watchers and key listeners read these fields, so renderView must have
     * run before any of them fires.
     */
    private SpaceTextInputEditText mEtDateEntry, mEtMonthEntry, mEtYearEntry, mEtDataEntry;
    /**
     * Quality value passed to LuigiClient.getUrl for every image URL; it stays null when neither
     * force key appears in the component JSON.
     */
    private String forceQ;
    /**
     * Chooses between the day/month/year inputs and the single text input, both when rendering and
     * when restoring a stored answer.
     */
    private boolean isDateEntry;

    /**
     * Builds the component from mission JSON and keeps the date-mode flag for later rendering.
     */
    public DataEntryComponent(JsonObject jsonComponent, JsonArray jsonPage, boolean isDateEntry,
                              String jobId, MissionStateInterface missionState) {
        super(jsonComponent, jsonPage, jobId, missionState);
        this.isDateEntry = isDateEntry;
    }

    /**
     * Builds the component around a context and container and keeps the date-mode flag as well.
     */
    public DataEntryComponent(Context context, LinearLayout mainViewContainer, boolean isDateEntry) {
        super(context, mainViewContainer);
        this.isDateEntry = isDateEntry;
    }

    /**
     * Multiplies dp by the display density and truncates to whole pixels. For example, 318 dp at
     * density 2.625 gives 834.75, which becomes 834 px.
     */
    private static int getPxDimensionFromDp(Context context, int dimenInDp) {
        float width = context.getResources().getDisplayMetrics().density;
        return (int) (dimenInDp * width);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.DataEntry;
    }

    @Override
    public void extractData(JsonObject jsonComponent, JsonArray jsonPage, boolean isDateEntry,
                            String jobId, MissionStateInterface missionState) {
        // A true force-HQ flag maps to "xlarge" and a false one to an empty string. The force-Q
        // string is read next, so when present it overrides that result. A value of the wrong type
        // throws inside the try and leaves forceQ as it was.
        try {
            if( jsonComponent.has(ComponentParser.KEY_FORCE_HQ) )
                forceQ = jsonComponent.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"xlarge":"";
        } catch( Exception e ) {
        }
        try {
            if( jsonComponent.has(ComponentParser.KEY_FORCE_Q) )
                forceQ = jsonComponent.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch( Exception e ) {
        }
        // Each field is read in its own try, so a missing or malformed key keeps only that
        // default. For example, an absent regex stays "" while the hint still loads.
        JsonElement imageList = JsonNull.INSTANCE, errorStates = JsonNull.INSTANCE;
        String hint = "", placeholder = "", regex = "", regexErrMsg = "";
        try {
            hint = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_HINT).getAsString();
        } catch (Exception ignored) {
        }
        try {
            placeholder = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_PLACEHOLDER).getAsString();
        } catch (Exception ignored) {
        }
        try {
            regex = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX).getAsString();
        } catch (Exception e) {
        }
        try {
            regexErrMsg = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX_ERR_MSG).getAsString();
        } catch (Exception e) {
        }
        try {
            errorStates = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_ERROR_STATES);
        } catch (Exception ignored) {
        }
        try {
            imageList = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);
        } catch (Exception ignored) {
        }
        // Builds one DataEntryDataHolder per mission page by resolving each raw value against that
        // page's question body. This needs jsonPage to hold at least getTotalMissionPages entries,
        // each with a question-body object.
        for (int idx = 0; idx < missionState.getTotalMissionPages(); idx++) {
            JsonObject jsonQBody = jsonPage.getAsJsonArray().get(idx).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String parsedHint = ParsingUtilities.getDataForTextLikeInput(jsonQBody, hint);
            String parsedPlaceholder = ParsingUtilities.getDataForTextLikeInput(jsonQBody, placeholder);
            String parsedRegex = ParsingUtilities.getDataForTextLikeInput(jsonQBody, regex);
            String parsedRegexErrMsg = ParsingUtilities.getDataForTextLikeInput(jsonQBody, regexErrMsg);
            ArrayList<String> parsedErrorStateList = ParsingUtilities.getArraylistFromStringArray(jsonQBody, errorStates);
            ArrayList<String> parsedImageList = ParsingUtilities.getArraylistFromStringArray(jsonQBody, imageList);
            DynamicViewDataHolder pageData = new DataEntryDataHolder(parsedHint,
                    parsedPlaceholder,
                    parsedRegex,
                    parsedRegexErrMsg,
                    parsedImageList,
                    parsedErrorStateList,
                    jobId);
            missionState.setPageDataHolder(idx, this, pageData);
        }
    }

    /**
     * Inflates the input layout for one page and wires image browsing, error tiles and the date or
     * text inputs to the page's holders in the mission state. The page's data holder and response
     * holder must already exist, which extractData and initializeResponseHolders provide.
     */
    @Override
    public void renderView(Context context, LinearLayout container, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment contentFragment, int pageNum) {
        // The context must be a MissionActivity; any other context fails this cast before the page
        // is built.
        penetratorInterface = (MissionActivity) context;
        LinearLayout dataEntryLayout = (LinearLayout) inflater.inflate(R.layout.layout_data_entry, null);
        ImageView imgv = dataEntryLayout.findViewById(R.id.ivDataEntry);
        ProgressBar progressBar = dataEntryLayout.findViewById(R.id.progressBar);
        // Adds pinch zoom to the main image. Prev/next navigation resets its scale to 1 before
        // loading another image.
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imgv);
        RecyclerView entryStrip = dataEntryLayout.findViewById(R.id.recvDataEntry);
        entryStrip.setHasFixedSize(true);
        entryStrip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        entryStrip.setItemAnimator(new DefaultItemAnimator());

        ImageView ivPrevImage = dataEntryLayout.findViewById(R.id.btnNavPrevImage);
        ImageView ivNextImage = dataEntryLayout.findViewById(R.id.btnNavNextImage);
        // Shows or hides the prev/next buttons according to the visible window height; see
        // setUpSoftKeyBoardListener.
        setUpSoftKeyBoardListener(context, dataEntryLayout, ivPrevImage, ivNextImage);
        ImageView iv = dataEntryLayout.findViewById(R.id.ivRotateDataEntry);
        FlowLayout errorFlowLayout = dataEntryLayout.findViewById(R.id.errorFlowLayout);

        View dateEntryLayout = dataEntryLayout.findViewById(R.id.dateEntryLayout);
        SpaceTextInputLayout tilDataEntry = dataEntryLayout.findViewById(R.id.tilDataEntry);
        if (isDateEntry) {
            dateEntryLayout.setVisibility(View.VISIBLE);
            mEtDateEntry = dataEntryLayout.findViewById(R.id.tietDateEntryDay);
            mEtDateEntry.setTag(R.string.date_entry_tag_type, "day");
            mEtMonthEntry = dataEntryLayout.findViewById(R.id.tietDateEntryMonth);
            mEtMonthEntry.setTag(R.string.date_entry_tag_type, "month");
            mEtYearEntry = dataEntryLayout.findViewById(R.id.tietDateEntryYear);
            mEtYearEntry.setTag(R.string.date_entry_tag_type, "year");
        } else {
            tilDataEntry.setVisibility(View.VISIBLE);
            mEtDataEntry = dataEntryLayout.findViewById(R.id.tietDataEntry);
            mEtDataEntry.setHintTextColor(Color.GRAY);
        }

        // Each tap adds 90 degrees, so four taps bring the image back to its starting angle. Every
        // tap also fixes the height at 318 dp and the width to match the parent.
        iv.setOnClickListener(v -> {
            imgv.setRotation(imgv.getRotation() + 90);
            imgv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getPxDimensionFromDp(context, 318)));
        });
        // The fields are cleared before any text watcher is attached further down, so clearing
        // them does not write a response.
        if (isDateEntry) {
            mEtDateEntry.setText("");
            mEtMonthEntry.setText("");
            mEtYearEntry.setText("");
        } else {
            mEtDataEntry.setText("");
        }
        // Both casts assume this page's holders were created by this component type.
        final DataEntryDataHolder dataEntryDataHolder = (DataEntryDataHolder) missionState.getDataHolder(pageNum, this);
        final DataEntryResponseHolder dataEntryResponseHolder =
                (DataEntryResponseHolder) missionState.getPageResponseHolder(pageNum);
        ArrayList<String> images = dataEntryDataHolder.getImageUrls();
        final DataEntryStripAdapter stripAdapter;
        // The thumbnail strip appears only for two or more images. With a single image the strip
        // is hidden and stripAdapter stays null, and the prev/next handlers check for that null.
        if (images.size() > 1) {
            stripAdapter = new DataEntryStripAdapter(images, context, (position) -> {
                String url = images.get(position);
                loadImageWithPicasso(context, imgv,
                        LuigiClient.getUrl(context, url, ImageTypes.REQ_TYPES[2], forceQ),photoViewAttacher, progressBar);
            });
            entryStrip.setAdapter(stripAdapter);
            stripAdapter.notifyDataSetChanged();
        } else {
            entryStrip.setVisibility(View.GONE);
            stripAdapter = null;
        }

        boolean hasResponse = dataEntryResponseHolder.isHoldingResponse();
        String response = dataEntryResponseHolder.getResponse();

        ArrayList<String> errorStateList = dataEntryDataHolder.getErrorEntries();
        // Position of the stored response among the tile labels. For example, with tiles "Not
        // visible" and "Blurry" and a stored "Blurry", the index is 1 and that tile is
        // preselected. The initial response is null, which matches no label and gives -1.
        final int errorStateIdx = errorStateList.contains(response) ? errorStateList.indexOf(response) : -1;

        // Removing the old children first stops a repeated render from stacking a second set of
        // tiles.
        errorFlowLayout.removeAllViews();
        if (errorStateList.size() > 0) {
            errorFlowLayout.setVisibility(View.VISIBLE);
            for (int idx = 0; idx < errorStateList.size(); idx++) {
                final View singleTileLayout = inflater.inflate(R.layout.layout_tile, null);
                SpaceTextView singleTile = singleTileLayout.findViewById(R.id.tvTile);
                singleTile.setText(errorStateList.get(idx));
                singleTileLayout.setOnClickListener(tileView -> {
                    // The fields are cleared before the tile response is stored, so whatever the
                    // text watchers write for the emptied text cannot overwrite the tile choice
                    // that follows.
                    if (isDateEntry) {
                        mEtMonthEntry.getText().clear();
                        mEtDateEntry.getText().clear();
                        mEtYearEntry.getText().clear();
                    } else {
                        mEtDataEntry.getText().clear();
                    }
                    // Tapping the selected tile again unselects it and stores an empty,
                    // non-holding response. Tapping any other tile clears every tile, selects this
                    // one, stores its label as the answer and advances.
                    if (tileView.isSelected()) {
                        swapSelector(singleTileLayout, false);
                        DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                        _dataEntryResponseHolder.setHoldingResponse(false);
                        missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                    } else {
                        removeAllSelectionsFromFlowLayout(errorFlowLayout);
                        swapSelector(singleTileLayout, true);
                        DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder(singleTile.getText().toString());
                        _dataEntryResponseHolder.setHoldingResponse(true);
                        missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                        if (penetratorInterface != null) {
                            penetratorInterface.advanceToNextQuestion();
                        }
                    }
                });
                Log.e("Debugger", response+"at page num : "+missionState);
                // Restores the highlight of a tile answer chosen earlier.
                if (errorStateIdx == idx) {
                    swapSelector(singleTileLayout, true);
                }
                errorFlowLayout.addView(singleTileLayout);
            }
        } else {
            errorFlowLayout.setVisibility(View.GONE);
        }
        // Only a held answer that is not a tile label is put back into the input fields. A tile
        // answer leaves the fields empty.
        if (isDateEntry) {
            setupDateDataEntryLayout(missionState, pageNum, container, (hasResponse && errorStateIdx == -1) ? response : "", errorFlowLayout);
        } else {
            setupDataEntryLayout(missionState, pageNum, (hasResponse && errorStateIdx == -1) ? response : "", errorFlowLayout, dataEntryDataHolder, tilDataEntry);
        }
        // The first image is always shown first, with the same request type and quality as the
        // strip uses; any load error is swallowed.
        if (images.size() > 0) {
            try {
                loadImageWithPicasso(context, imgv, LuigiClient.getUrl(context, images.get(0), ImageTypes.REQ_TYPES[2], forceQ), photoViewAttacher, progressBar);
            } catch (Throwable ignored) {
            }
        }
        // Moves to the previous image only if there is one. Before loading it, the zoom and
        // rotation are reset so the new image starts upright at scale 1. For example, at position
        // 0 the tap does nothing.
        ivPrevImage.setOnClickListener(view -> {
            if (ivPrevImage.getVisibility() == View.VISIBLE && stripAdapter != null) {
                int currentSelection = stripAdapter.getCurrentPosition();
                if (stripAdapter.getCurrentPosition() > 0) {
                    if (images.size() > 0) {
                        photoViewAttacher.setScale(1f);
                        imgv.setRotation(0);
                        try {
                            loadImageWithPicasso(context, imgv, LuigiClient.getUrl(context, images.get(currentSelection - 1), ImageTypes.REQ_TYPES[2], forceQ), photoViewAttacher, progressBar);
                        } catch (Throwable ignored) {
                        }
                    }
                    stripAdapter.setSelectedPosition(currentSelection - 1);
                    stripAdapter.notifyDataSetChanged();
                }
            }
        });
        // Moves to the next image only if there is one. For example, with 3 images and position 2
        // selected, the bound images.size() - 1 = 2 blocks the move.
        ivNextImage.setOnClickListener(view -> {
            if (ivNextImage.getVisibility() == View.VISIBLE && stripAdapter != null) {
                int currentSelection = stripAdapter.getCurrentPosition();
                if (stripAdapter.getCurrentPosition() < images.size() - 1) {
                    if (images.size() > 0) {
                        photoViewAttacher.setScale(1f);
                        imgv.setRotation(0);
                        try {
                            loadImageWithPicasso(context, imgv, LuigiClient.getUrl(context, images.get(currentSelection + 1), ImageTypes.REQ_TYPES[2], forceQ), photoViewAttacher, progressBar);
                        } catch (Throwable ignored) {
                        }
                    }
                    stripAdapter.setSelectedPosition(currentSelection + 1);
                    stripAdapter.notifyDataSetChanged();
                }
            }
        });
        container.addView(dataEntryLayout);
    }

    /**
     * The page lifecycle hooks do no work; the listeners live on the views built in renderView.
     */
    @Override
    public void onResume(Context context, int pageNum) {

    }

    @Override
    public void onPause(Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

    @Override
    public void onDetach(Context context, int pageNum) {

    }

    @Override
    public void onDestroyView(Context context, int pageNum) {

    }

    @Override
    public void onDestroy(Context context, int pageNum) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    /**
     * Builds the gallery variant: a zoomable image, up to 6x, with a horizontal strip and a rotate
     * button. The feedback view is appended below them.
     */
    @Override
    public void inflateAndAddViews(Context context, LinearLayout layout) {
        LinearLayout dataEntryLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_gallery,null);
        dataEntryLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ivGallery = dataEntryLayout.findViewById(R.id.ivGallery);
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(ivGallery);
        photoViewAttacher.setMaximumScale(6.0f);

        RecyclerView stripRecyclerView = dataEntryLayout.findViewById(R.id.recvGallery);
        stripRecyclerView.setHasFixedSize(true);
        stripRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        stripRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ImageView ivRotate = dataEntryLayout.findViewById(R.id.ivRotateGallery);
        ivRotate.setOnClickListener(v -> {
            ivGallery.setRotation(ivGallery.getRotation()+90);
            // Same rotation rule as in renderView: add 90 degrees and fix the height at 318 dp.
            ivGallery.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getPxDimensionFromDp(context, 318)));
        });
        dataEntryLayout.addView(FeedbackInflater.getFeedbackView(context));
        layout.addView(dataEntryLayout);
    }

    /**
     * Fills a gallery layout built by inflateAndAddViews with one page's images, then binds the
     * default feedback. It resolves forceQ the same way extractData does.
     */
    @Override
    public void extractAndApplyData(Context context, JsonObject jsonComponent, JsonArray jsonPage, int pageNum,
                                    int internalId, View rootView) {
        try {
            if( jsonComponent.has(ComponentParser.KEY_FORCE_HQ) )
                forceQ = jsonComponent.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"xlarge":"";
        } catch( Exception e ) {
        }
        try {
            if( jsonComponent.has(ComponentParser.KEY_FORCE_Q) )
                forceQ = jsonComponent.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch( Exception e ) {
        }
        LinearLayout dataEntryLayout = (LinearLayout) rootView;

        ImageView imgv = dataEntryLayout.findViewById(R.id.ivGallery);
        ProgressBar progressBar = dataEntryLayout.findViewById(R.id.progressBar);
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imgv);
        RecyclerView entryStrip = dataEntryLayout.findViewById(R.id.recvGallery);
        JsonElement imageList = jsonComponent.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);
        // Only the page at pageNum is parsed here, unlike extractData, which walks every page.
        JsonObject jsonQBody = jsonPage.get(pageNum).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        ArrayList<String> parsedImageList = ParsingUtilities.getArraylistFromStringArray(jsonQBody, imageList);

        if (parsedImageList != null && parsedImageList.size() > 0) {
            try {
                if( parsedImageList.size() > 1 ) {
                    // The strip callback loads the URL it receives as given. Only the first image
                    // goes through LuigiClient.getUrl below.
                    GalleryStripAdapter stripAdapter = new GalleryStripAdapter(parsedImageList, context, 0, (url, ctx) -> {
                        loadImageWithPicasso(ctx, imgv, url, photoViewAttacher, progressBar);
                    });
                    entryStrip.setAdapter(stripAdapter);
                    stripAdapter.notifyDataSetChanged();
                } else {
                    entryStrip.setVisibility(View.GONE);
                }
                // Any failure while setting up the strip or loading the image is swallowed, but
                // the feedback binding after this block still runs.
                loadImageWithPicasso(context, imgv, LuigiClient.getUrl(context, parsedImageList.get(0), ImageTypes.REQ_TYPES[2], forceQ), photoViewAttacher, progressBar);
            } catch (Throwable ignored) {
            }
        }

        FeedbackInflater.bindDefaultFeedbackView(rootView, jsonPage.get(pageNum).getAsJsonObject(), this, context, jsonComponent);
    }

    /**
     * Looks up this component's data holder in the question state for the page; the element must
     * be a QuestionStateObject.
     */
    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum, MissionState missionState) {
        return ((QuestionStateObject) missionState.getQuestionStateObjects().get(pageNum)).getDataHolder(this);
    }

    /**
     * Gives every mission page a fresh response holder, so renderView always finds one.
     */
    @Override
    public void initializeResponseHolders(String jobId, MissionStateInterface missionState) {
        for (int idx = 0; idx < missionState.getTotalMissionPages(); idx++) {
            initializePageResponseHolder(idx, jobId, missionState);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageIdx, String jobId, MissionStateInterface missionState) {
        // Starts with a null response that is not marked as held, and tags it with the job id as
        // its version.
        DataEntryResponseHolder data = new DataEntryResponseHolder(null);
        data.setVersion(jobId);
        missionState.setResponseHolder(pageIdx, data);
    }

    /**
     * Unselects every tile, used before selecting a new one and whenever typed input replaces a
     * tile answer.
     */
    private void removeAllSelectionsFromFlowLayout(FlowLayout parentLayout) {
        if (parentLayout.getChildCount() > 0) {
            for (int idx = 0; idx < parentLayout.getChildCount(); idx++) {
                View child = parentLayout.getChildAt(idx);
                if (child != null) {
                    swapSelector(child, false);
                }
            }
        }
    }

    /**
     * The view's selected state drives the tile click toggle, so it must change together with the
     * styling. Selected tiles get white text on the selected background, and others get black text
     * on the regular background.
     */
    private void swapSelector(View view, boolean isSelected) {
        view.setSelected(isSelected);
        SpaceTextView spaceTextView = view.findViewById(R.id.tvTile);
        if (isSelected) {
            spaceTextView.setBackgroundResource(R.drawable.rounded_rectangle_selected);
            spaceTextView.setTextColor(Color.WHITE);
        } else {
            spaceTextView.setBackgroundResource(R.drawable.rounded_rectangle_regular);
            spaceTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Restores a stored date into the three fields and attaches the watchers and delete-key
     * handlers. The fields are filled before the watchers are added, so restoring writes no
     * response.
     */
    private void setupDateDataEntryLayout(MissionStateInterface missionState, int pageNum, LinearLayout containerView,
                                          String response, FlowLayout errorFlowLayout) {
        try {
            // A stored "07/03/1998" splits into day "07", month "03" and year "1998" and is marked
            // PRESET. An empty response splits into a single element and is marked FRESH.
            String[] dateArray = response.split("/");
            if (dateArray.length > 2) {
                mEtDateEntry.setText(dateArray[0]);
                mEtMonthEntry.setText(dateArray[1]);
                mEtYearEntry.setText(dateArray[2]);
                // PRESET stops the year watcher from advancing automatically when a restored date
                // is edited back into a complete one.
                mEtYearEntry.setTag(R.string.date_entry_tag, "PRESET");
            } else {
                mEtYearEntry.setTag(R.string.date_entry_tag, "FRESH");
            }
        }catch (Exception e){
        }
        // Neighbour wiring: the day's next field is the month, while month and year both get the
        // month and day as their other fields. The year watcher therefore builds the date as
        // day/month/year.
        mEtDateEntry.addTextChangedListener(getTextWatcher(missionState, pageNum, mEtDateEntry, mEtMonthEntry, null, errorFlowLayout));

        mEtMonthEntry.addTextChangedListener(getTextWatcher(missionState, pageNum, mEtMonthEntry, mEtYearEntry, mEtDateEntry, errorFlowLayout));

        mEtYearEntry.addTextChangedListener(getTextWatcher(missionState, pageNum, mEtYearEntry, mEtMonthEntry, mEtDateEntry, errorFlowLayout));

        // Pressing delete in an empty month field moves focus back to the day, and in an empty
        // year field back to the month. Returning true consumes that key press.
        mEtMonthEntry.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_DEL && ((SpaceTextInputEditText) view).getText().toString().equals("")) {
                mEtDateEntry = containerView.findViewById(R.id.tietDateEntryDay);
                mEtDateEntry.requestFocus();
                return true;
            }
            return false;
        });

        mEtYearEntry.setOnKeyListener((view, i, keyEvent) -> {
            if ((i == KeyEvent.KEYCODE_DEL && ((SpaceTextInputEditText) view).getText().toString().equals(""))) {
                mEtMonthEntry = containerView.findViewById(R.id.tietDateEntryMonth);
                mEtMonthEntry.requestFocus();
                return true;
            }
            return false;
        });
    }

    /**
     * Makes the watcher for one date field. The field's type tag selects the range check, and the
     * other two fields are used to move focus or to build the full date.
     */
    private TextWatcher getTextWatcher(MissionStateInterface missionStateInterface,int pageNum, SpaceTextInputEditText focusedEditTextLayout, SpaceTextInputEditText nextEditTextLayout, SpaceTextInputEditText finalEditTextLayout, FlowLayout errorFlowLayout){
        return new TextWatcher() {
            // Keeps the last text that parsed as an integer. Text that does not parse, such as
            // empty text, leaves the previous value in place.
            Integer entry;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tag is set in renderView for all three date fields. The switch below needs
                // it to be non-null.
                String editTextType = (String) focusedEditTextLayout.getTag(R.string.date_entry_tag_type);
                try {
                    entry = Integer.valueOf(s.toString());
                } catch (Exception ignored){
                }

                // Any keystroke in a date field marks the page unanswered, and a non-empty one also
                // clears the error tiles. Only a valid year with day and month filled marks it answered
                // again, either when the year is typed or when day or month is edited afterwards,
                // so a partial date is never kept as a response.
                if (s.toString().length() > 0){
                    DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                    removeAllSelectionsFromFlowLayout(errorFlowLayout);
                    _dataEntryResponseHolder.setHoldingResponse(false);
                    missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                    // Year edits skip this path because the year case below builds the date
                    // itself. For example, if the year is "1999" and the month "05", changing the
                    // day to "13" rebuilds "13/05/1999" and stores it as held.
                    if (!"year".equals(editTextType) && mEtYearEntry.length() >= 4
                            && !TextUtils.isEmpty(mEtDateEntry.getText()) && !TextUtils.isEmpty(mEtMonthEntry.getText())) {
                        try {
                            int year = Integer.parseInt(mEtYearEntry.getText().toString());
                            if (year > 1000 && year < 2100) {
                                String date = mEtDateEntry.getText() + "/" + mEtMonthEntry.getText() + "/" + mEtYearEntry.getText();
                                DataEntryResponseHolder _dateResponseHolder = new DataEntryResponseHolder(date.trim());
                                _dateResponseHolder.setHoldingResponse(true);
                                missionStateInterface.setResponseHolder(pageNum, _dateResponseHolder);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                } else {
                    DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                    _dataEntryResponseHolder.setHoldingResponse(false);
                    missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                }
                // Day must be 1 to 31, month 1 to 12 and year 1001 to 2099. Each check waits for
                // two, two and four characters, so a single typed "5" in the day field neither
                // errors nor moves focus.
                switch (editTextType) {
                    case "day": {
                        // Typing "12" moves focus to the month, while "00" or "45" shows the error
                        // and stores a non-holding response.
                        if (s.toString().length() >= 2) {
                            if (!(entry > 0 && entry < 32)) {
                                DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                                _dataEntryResponseHolder.setHoldingResponse(false);
                                missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                                focusedEditTextLayout.setError("Enter a valid day");
                            } else {
                                nextEditTextLayout.requestFocus();
                            }
                        }
                        break;
                    }
                    case "month": {
                        if (s.toString().length() >= 2) {
                            if (!(entry > 0 && entry < 13)) {
                                DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                                _dataEntryResponseHolder.setHoldingResponse(false);
                                missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                                focusedEditTextLayout.setError("Enter a valid month");
                            } else {
                                nextEditTextLayout.requestFocus();
                            }
                        }
                        break;
                    }
                    case "year": {
                        // A valid four-digit year with day and month filled stores for example
                        // "12/05/1999" as held, then advances unless the date was restored as
                        // PRESET.
                        if (s.toString().length() >= 4) {
                            if (!(entry > 1000 && entry < 2100)) {
                                DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                                _dataEntryResponseHolder.setHoldingResponse(false);
                                missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                                focusedEditTextLayout.setError("Enter a valid year");

                            } else {
                                if (!(TextUtils.isEmpty(finalEditTextLayout.getText()) || TextUtils.isEmpty(nextEditTextLayout.getText()))) {
                                    String date = finalEditTextLayout.getText() + "/" +
                                            nextEditTextLayout.getText() + "/" +
                                            focusedEditTextLayout.getText();
                                    DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder(date.trim());
                                    _dataEntryResponseHolder.setHoldingResponse(true);
                                    missionStateInterface.setResponseHolder(pageNum, _dataEntryResponseHolder);
                                    if (penetratorInterface != null && !mEtYearEntry.getTag(R.string.date_entry_tag).equals("PRESET"))
                                        penetratorInterface.advanceToNextQuestion();
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

    }

    /**
     * Sets the hint, restores a typed answer and attaches the watcher that validates each edit.
     * The restore happens before the watcher is attached, so it stores nothing.
     */
    private void setupDataEntryLayout(MissionStateInterface missionState, int pageNum, String response, FlowLayout errorFlowLayout, DataEntryDataHolder dataEntryDataHolder, SpaceTextInputLayout tilDataEntry) {
        mEtDataEntry.setHint(dataEntryDataHolder.getHint());
        if (!TextUtils.isEmpty(response))
            mEtDataEntry.setText(response);
        mEtDataEntry.addTextChangedListener(new TextWatcher() {
            // Timer and delay drive the error hide in afterTextChanged.
            private Timer timer = new Timer();
            private final long DELAY = 3000; // milliseconds

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or whitespace-only text marks the page unanswered unless a tile answer is
                // held. Stored responses are always the trimmed text.
                if (charSequence.toString().trim().length() > 0) {
                    // An empty or uncompilable pattern accepts any text. A valid one must match the whole
                    // trimmed text, because matches() anchors both ends. On a mismatch the text is
                    // still stored, but marked as not holding a response.
                    if (!TextUtils.isEmpty(dataEntryDataHolder.getRegex().trim()) && isValidRegex(dataEntryDataHolder.getRegex())) {
                        // Example: with regex \d{4}, the input " 1234 " is trimmed to "1234" and
                        // stored as held. Input "12345" shows the regex error message and is
                        // stored but not held.
                        if (!charSequence.toString().trim().matches(dataEntryDataHolder.getRegex().trim())) {
                            tilDataEntry.setError(dataEntryDataHolder.getRegexErrMsg());
                            DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder(charSequence.toString().trim());
                            _dataEntryResponseHolder.setHoldingResponse(false);
                            missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                        } else {
                            removeAllSelectionsFromFlowLayout(errorFlowLayout);
                            tilDataEntry.setError("");
                            DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder(charSequence.toString().trim());
                            _dataEntryResponseHolder.setHoldingResponse(true);
                            missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                        }
                    } else {
                        removeAllSelectionsFromFlowLayout(errorFlowLayout);
                        tilDataEntry.setError("");
                        DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder(charSequence.toString().trim());
                        _dataEntryResponseHolder.setHoldingResponse(true);
                        missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                    }
                } else if (!dataEntryDataHolder.getErrorEntries().contains(((DataEntryResponseHolder) missionState.getPageResponseHolder(pageNum)).getResponse())) {
                    DataEntryResponseHolder _dataEntryResponseHolder = new DataEntryResponseHolder("");
                    _dataEntryResponseHolder.setHoldingResponse(false);
                    missionState.setResponseHolder(pageNum, _dataEntryResponseHolder);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending task and schedules a new one, so the error clears
                // 3 seconds after the last keystroke.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // Timer tasks run off the UI thread, so the error reset is
                                   // posted back to the view.
                                   mEtDataEntry.post(() -> tilDataEntry.setError(""));
                               }
                           },
                        DELAY
                );
            }
        });
    }

    /**
     * Compiles the pattern only to test its syntax. A syntax error logs its description to
     * Crashlytics and returns false.
     */
    private boolean isValidRegex(String regex) {

        try {
            Pattern.compile(regex);
            return true;
        } catch (PatternSyntaxException exception) {
            Crashlytics.log(exception.getDescription());
            return false;
        }
    }

    /**
     * Loads a URL through ImageUtils with a Picasso callback. Both outcomes hide the progress bar,
     * and success also updates the zoom attacher so it measures the new drawable.
     */
    private void loadImageWithPicasso(Context context, ImageView imgv, String url, PhotoViewAttacher photoViewAttacher, ProgressBar progressBar) {
        ImageUtils.setUrlToImageView(context, progressBar, imgv, url, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                photoViewAttacher.update();
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        }, false);
    }

    /**
     * Shows the prev/next buttons only while the visible window frame is shorter than the root
     * view less the status and navigation bars, as happens when a soft keyboard covers the bottom.
     */
    private void setUpSoftKeyBoardListener(Context context, View rootView, ImageView prevBtn, ImageView nextBtn) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            final int usableHeightSansKeyboard = rootView.getRootView().getHeight();
            int navBarHeight = 0;

            // A bar dimension not found in the system resources gives id 0 and counts as height 0.
            int navBarId = context.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (navBarId > 0) {
                navBarHeight = context.getResources().getDimensionPixelSize(navBarId);
            }

            int statusBarHeight = 0;
            int statusBarId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (statusBarId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarId);
            }

            Rect rect = new Rect();
            ((MissionActivity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Example: root 2000 px, status bar 60, navigation bar 120 and visible frame 1820
            // gives 0, so the buttons are hidden. If a keyboard shrinks the frame to 1020, the
            // result is 800 and the buttons show.
            final int bottomHeight = usableHeightSansKeyboard - (statusBarHeight + navBarHeight + rect.height());
            if (bottomHeight <= 0) {
                nextBtn.setVisibility(View.INVISIBLE);
                prevBtn.setVisibility(View.INVISIBLE);
            } else {
                nextBtn.setVisibility(View.VISIBLE);
                prevBtn.setVisibility(View.VISIBLE);
            }
        };
        // Added to the window's observer only while the page is attached, so a destroyed page's
        // listener does not stay behind.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps one registration even though the listener was
                // already added once before the first attach.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }
}
