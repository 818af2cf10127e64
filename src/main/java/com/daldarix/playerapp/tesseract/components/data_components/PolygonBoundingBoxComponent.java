/*
 * Shows one image per mission page with polygons drawn over it. extractData walks every mission
 * page, decodes that page's polygon JSON into PolygonBox objects with Gson, and stores a
 * PolygonBoundingBoxDataHolder keyed by page and by this component. renderView reads that holder
 * back to build a view for one page. extractAndApplyData instead parses the JSON for a single page
 * directly into an existing view. Both display paths load the image by URL and, once it has
 * loaded, give its bitmap and the polygon list to a fresh ShapeEditableImage, which is added to
 * the ShapeSelectionImageView. The forceQ field carries the quality value from the component JSON
 * into every URL build.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.PolygonBoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonBox;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.squareup.picasso.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Instrumented
public class PolygonBoundingBoxComponent extends BaseComponent {
    /**
     * Quality value passed to LuigiClient.getUrl. It is null until a force key is seen and keeps
     * its last value across calls, because nothing clears it.
     */
    private String forceQ;

    public PolygonBoundingBoxComponent(
            JsonObject componentData,
            JsonArray questionArray,
            String missionType,
            MissionStateInterface missionStateInterface) {
        super(componentData, questionArray, true, missionType, missionStateInterface);
    }

    public PolygonBoundingBoxComponent(Context context, LinearLayout linearLayout) {
        super(context, linearLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.PolygonBoundingBox;
    }

    @Override
    public void extractData(
            JsonObject component,
            JsonArray questionArray,
            boolean parseQuestionSnippet,
            String missionType,
            MissionStateInterface missionStateInterface) {

        // A missing or non-string value is swallowed here, and forceQ stays as it was.
        try {
            if (component.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = component.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }
        // The data object and the image key are required. Without either, these calls throw and no
        // page gets a holder.
        JsonObject data = component.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = data.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement polygonKey = null;
        try {
            // Gson returns null for a missing member. Without "polygon", every page gets a
            // holder with no polygons.
            polygonKey = data.get("polygon");
        } catch (Exception ignore) {
        }

        // Read after the other force key, so when both are present this key's value is the one
        // kept.
        try {
            if (component.has("force_hq")) {
                forceQ = component.get("force_hq").getAsString();
            }
        } catch (Exception e) {
        }
        // One pass per mission page. questionArray must hold at least getTotalMissionPages()
        // objects, each with a question body.
        for (int pageNo = 0; pageNo < missionStateInterface.getTotalMissionPages(); pageNo++) {
            JsonObject questionObject = questionArray.getAsJsonArray().get(pageNo).getAsJsonObject();
            JsonObject questionBody = questionObject.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);

            JsonElement polygonData = null;
            if (polygonKey != null) {
                // polygonKey must be a JSON string naming a field in the question body, because
                // getAsString throws for an object or an array. ParsingUtilities returns the raw
                // element found there.
                polygonData = ParsingUtilities.getDataForRectangleLikeInput(questionBody, polygonKey.getAsString());
            }

            ArrayList<PolygonBox> polygonList = new ArrayList<>();
            // Pages with no polygon data get a holder with no polygons.
            if (polygonData != null) {
                // A single object becomes a list of one box, and an array becomes one box per
                // element. Any other element, such as a number, leaves the list empty.
                if (polygonData.isJsonObject()) {
                    // Gson fills PolygonBox by matching JSON member names to its fields.
                    PolygonBox polygon = new Gson().fromJson(polygonData, new TypeToken<PolygonBox>() {
                    }.getType());
                    polygonList.add(polygon);
                } else if (polygonData.isJsonArray()) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<PolygonBox>>() {
                    }.getType();
                    // Replaces the empty list with Gson's list. For example, an array of three
                    // objects yields three boxes in the same order.
                    polygonList = gson.fromJson(polygonData, listType);
                }
            }
            if (polygonList != null) {
                // Stored under this page and this component. renderView later reads it back with
                // getDataHolder and the same two keys.
                missionStateInterface.setPageDataHolder(
                        pageNo,
                        this,
                        new PolygonBoundingBoxDataHolder(imageUrl, polygonList));
            }
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout parent) {
        // With a null root, the layout root's own layout params are ignored, and addView supplies
        // the parent's defaults.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout containerLayout =
                (LinearLayout) layoutInflater.inflate(R.layout.shape_checker_layout, null);
        parent.addView(containerLayout);
    }

    @Override
    public void extractAndApplyData(
            Context context,
            JsonObject component,
            JsonArray questionArray,
            int pageNo,
            int nestedLevel,
            View childView) {

        // This path parses the component itself instead of reading stored holders, so it repeats
        // the force read from extractData.
        try {
            if (component.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = component.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }
        JsonObject data = component.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = data.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement polygonKey = null;
        try {
            polygonKey = data.get("polygon");
        } catch (Exception ignore) {
        }

        // Only the current page's question body is read, so pageNo must index into questionArray.
        JsonObject questionBody =
                questionArray.get(pageNo).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);

        try {
            if (component.has("force_hq")) {
                forceQ = component.get("force_hq").getAsString();
            }
        } catch (Exception e) {
        }

        // Same lookup as in extractData, but only for this one page.
        JsonElement polygonData = null;
        if (polygonKey != null) {
            JsonElement question = questionArray.get(pageNo).getAsJsonObject();
            JsonObject questionB = question.getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            polygonData = ParsingUtilities.getDataForRectangleLikeInput(questionB, polygonKey.getAsString());
        }

        // Starts empty, so the size check below sees zero polygons when there is no polygon data
        // or the element is neither an object nor an array.
        ArrayList<PolygonBox> polygonList = new ArrayList<>();
        if (polygonData != null) {
            if (polygonData.isJsonObject()) {
                PolygonBox polygon = new Gson().fromJson(polygonData, new TypeToken<PolygonBox>() {
                }.getType());
                polygonList.add(polygon);
            } else if (polygonData.isJsonArray()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<PolygonBox>>() {
                }.getType();
                polygonList = gson.fromJson(polygonData, listType);
            }
        }
        final ArrayList<PolygonBox> finalPolygonList = polygonList;

        // childView must be a LinearLayout built from shape_checker_layout, because the ids below
        // are looked up in it.
        LinearLayout containerLayout = (LinearLayout) childView;

        ProgressBar mProgressBar = containerLayout.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView =
                containerLayout.findViewById(R.id.selectionImageView);
        // A fresh overlay model that gets the bitmap and polygons only after the image loads.
        ShapeEditableImage mEditableImage =
                new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat showLabelSwitch = containerLayout.findViewById(R.id.showLabelSwitch);
        ImageView originalImageSwitch = containerLayout.findViewById(R.id.showOrinalImageSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The selection view handles the label switch and touches on the original-image button.
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        originalImageSwitch.setOnTouchListener(mSelectionImageView);
        // This path always hides the brightness controls. Only renderView reveals them.
        containerLayout.findViewById(R.id.brightnessLayout).setVisibility(View.GONE);
        // Here labels need two or more polygons. For example, 0 or 1 polygon hides the switch, and
        // 2 polygons show it.
        if (finalPolygonList.size() > 1) {
            showLabelSwitch.setVisibility(View.VISIBLE);
        } else {
            showLabelSwitch.setVisibility(View.GONE);
        }

        // Builds the fetch URL from the page's image URL, the third entry of ImageTypes.REQ_TYPES
        // and forceQ.
        String url = LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[2], forceQ);

        ImageUtils.setUrlToImageView(
                context,
                mProgressBar,
                mSelectionImageView.getImageView(),
                url,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // The Handler binds to the calling thread's looper, so the bitmap is read
                        // back from the image view there 100 ms after a successful load.
                        new Handler().postDelayed(() -> {
                            mProgressBar.setVisibility(View.GONE);
                            // The drawable must be a BitmapDrawable, or this cast throws.
                            Bitmap mBitmap =
                                    ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            // With no bitmap, the spinner is hidden but no polygons are drawn.
                            if (mBitmap == null) {
                                return;
                            }
                            mEditableImage.setOriginalImage(mBitmap);
                            // The polygon list is handed over as parsed, and the overlay is
                            // attached only after both image and polygons are set.
                            mEditableImage.setOriginalPolygons(finalPolygonList);
                            mSelectionImageView.addView(context, mEditableImage, false);
                        }, 100);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure only the spinner is hidden, and no polygons are drawn.
                        mProgressBar.setVisibility(View.GONE);
                    }
                },
                false);
    }

    @Override
    public void renderView(
            Context context,
            LinearLayout renderingView,
            LayoutInflater inflater,
            MissionStateInterface missionStateInterface,
            MissionContentFragment missionContentFragment,
            int pageNo) {

        // Inflates its own copy of the layout and adds it to renderingView only at the end.
        View containerLayout =
                inflater.inflate(R.layout.shape_checker_layout, null, false);
        final ProgressBar mProgressBar = containerLayout.findViewById(R.id.progressBar);
        final ShapeSelectionImageView mSelectionImageView =
                containerLayout.findViewById(R.id.selectionImageView);
        final ShapeEditableImage mEditableImage =
                new ShapeEditableImage(context, R.drawable.ic_image_placeholder);

        SwitchCompat showLabelSwitch = containerLayout.findViewById(R.id.showLabelSwitch);
        ImageView originalImageSwitch = containerLayout.findViewById(R.id.showOrinalImageSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The label switch gets the same typeface and the same selection-view listener as in
        // extractAndApplyData.
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        originalImageSwitch.setOnTouchListener(mSelectionImageView);

        View brightnessLayout = containerLayout.findViewById(R.id.brightnessLayout);

        AppCompatSeekBar checkerBrightnessSeek =
                containerLayout.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = containerLayout.findViewById(R.id.brightnessIcon);
        // Tapping the icon moves the seek bar to 255. The selection view, which listens to the
        // seek bar below, receives the change.
        brightnessIcon.setOnClickListener(v -> checkerBrightnessSeek.setProgress(255));

        checkerBrightnessSeek.setOnSeekBarChangeListener(mSelectionImageView);
        // A page for which extractData stored no holder renders nothing. A holder of another type
        // fails the cast.
        PolygonBoundingBoxDataHolder tempDataHolder = ((PolygonBoundingBoxDataHolder) missionStateInterface
                .getDataHolder(pageNo, PolygonBoundingBoxComponent.this));
        if (tempDataHolder == null) {
            return;
        }
        // Builds the URL from the image URL stored by extractData, the third entry of
        // ImageTypes.REQ_TYPES and the current forceQ.
        String url = LuigiClient.getUrl(context, tempDataHolder.getImageUrl(), ImageTypes.REQ_TYPES[2], forceQ);
        final ArrayList<PolygonBox> polygonBoxes =
                tempDataHolder.getPolygons();

        // Only exactly one polygon hides the switch here, so zero polygons show it, unlike
        // extractAndApplyData. For example, 0 polygons show it, 1 hides it, and 2 show it.
        if (polygonBoxes.size() == 1) {
            showLabelSwitch.setVisibility(View.GONE);
        } else {
            showLabelSwitch.setVisibility(View.VISIBLE);
        }

        ImageUtils.setUrlToImageView(
                context,
                mProgressBar,
                mSelectionImageView.getImageView(),
                url,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // On success the spinner and brightness controls change at once, and only
                        // the bitmap hand-off waits 100 ms.
                        mProgressBar.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(() -> {
                            // The drawable must be a BitmapDrawable, or this cast throws.
                            Bitmap mBitmap =
                                    ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            // With no bitmap, the brightness controls are already visible but no
                            // polygons are drawn.
                            if (mBitmap == null) {
                                return;
                            }
                            mEditableImage.setOriginalImage(mBitmap);
                            mEditableImage.setOriginalPolygons(polygonBoxes);
                            mSelectionImageView.addView(context, mEditableImage, false);
                        }, 100);
                    }

                    @Override
                    public void onError(Exception e) {
                        // After a failure the brightness controls keep the visibility the layout
                        // gives them, and no polygons are drawn.
                        mProgressBar.setVisibility(View.GONE);
                    }
                },
                false);

        // Added before the image finishes loading, so the spinner is visible until one of the
        // callbacks runs.
        renderingView.addView(containerLayout);
    }

    /**
     * This and every lifecycle callback below are empty, so nothing is saved, paused or released
     * here.
     */
    @Override
    public void onAttach(Context context, int containerId) {
    }

    @Override
    public void onPause(Context context, int containerId) {
    }

    @Override
    public void onResume(Context context, int containerId) {
    }

    @Override
    public void onDestroyView(Context context, int containerId) {
    }

    @Override
    public void onDestroy(Context context, int containerId) {
    }

    @Override
    public void onDetach(Context context, int containerId) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int containerId) {
    }
}
