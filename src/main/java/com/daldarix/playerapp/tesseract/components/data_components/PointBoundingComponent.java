/*
 * Shows one image per mission page with a set of points drawn over it. extractData walks every
 * mission page up front and stores a PointBoundingDataHolder for each page that has points, keyed
 * by page and by this component, and renderView later reads that holder back to build and fill a
 * view for one page. extractAndApplyData is a separate path that parses the same component and
 * question JSON for a single page straight into an existing view. In both display paths the image
 * is fetched by URL through ImageUtils, and only after it loads are its bitmap and the points
 * handed to a fresh ShapeEditableImage, which is then added to the ShapeSelectionImageView. The
 * forceQ field is shared state: it is set from the component JSON and passed to every URL build.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.CheckerPoint;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.PointBoundingDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.daldarix.playerapp.views.customviews.bounding_point.Points;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class PointBoundingComponent extends BaseComponent {

    /**
     * Quality value passed to LuigiClient.getUrl. It stays null until a component carries one of
     * the force keys. Nothing resets it, so a later call whose component lacks both keys keeps the
     * value an earlier call set.
     */
    private String forceQ;

    public PointBoundingComponent(
            JsonObject componentData,
            JsonArray questionArray,
            String missionType,
            MissionStateInterface missionStateInterface) {
        super(componentData, questionArray, true, missionType, missionStateInterface);
    }

    public PointBoundingComponent(Context context, LinearLayout linearLayout) {
        super(context, linearLayout);
    }

    @Override
    public void extractData(
            JsonObject component,
            JsonArray questionArray,
            boolean parseQuestionSnippet,
            String missionType,
            MissionStateInterface missionStateInterface) {
        // A missing or non-string force value is swallowed here and leaves forceQ unchanged.
        try {
            if (component.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = component.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }
        // The data object and its image key are required. If either is absent, these chained calls
        // throw and extractData stops before any page gets a holder.
        JsonObject data = component.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = data.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement landmarkKey = null;
        try {
            // Gson returns null for an absent member, so without "landmarks" no page has its
            // points parsed.
            landmarkKey = data.get("landmarks");
        } catch (Exception ignore) {
        }

        // One pass per mission page. questionArray must hold at least getTotalMissionPages()
        // objects, each with a question body. For example, 3 pages read indexes 0, 1 and 2.
        for (int pageNo = 0; pageNo < missionStateInterface.getTotalMissionPages(); pageNo++) {
            JsonObject questionObject =
                    questionArray.getAsJsonArray().get(pageNo).getAsJsonObject();

            JsonObject questionBody =
                    questionObject.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            // imageKey names the field in the question body that holds the image, and
            // ParsingUtilities resolves it to the URL kept in the holder.
            String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);
            ArrayList<CheckerPoint> checkerPoints = null;
            if (landmarkKey != null) {
                checkerPoints = ParsingUtilities.getDataForPointsLikeInput(questionBody, landmarkKey);
            }

            // A page gets a holder only when points were parsed, so without "landmarks" no page
            // has one. renderView reads this holder back by the same page number and component.
            if (checkerPoints != null) {

                missionStateInterface.setPageDataHolder(
                        pageNo,
                        this,
                        new PointBoundingDataHolder(imageUrl, checkerPoints));
            }
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout parent) {
        // Inflating with a null root means the layout root's own layout params are not applied,
        // and addView gives it the parent's default params instead.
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
        } catch (Exception ignore) {
        }
        JsonObject data = component.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = data.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement landmarkKey = null;
        try {
            landmarkKey = data.get("landmarks");
        } catch (Exception ignore) {
        }

        // Reads only the current page's question body, so pageNo must be a valid index into
        // questionArray.
        JsonObject questionBody =
                questionArray.get(pageNo).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);

        // This key is read after the other force key, so when both are present its value wins. For
        // example, "a" then "b" leaves forceQ as "b".
        try {
            if (component.has("force_hq")) {
                forceQ = component.get("force_hq").getAsString();
            }
        } catch (Exception e) {
        }

        // Starts as an empty list, so without "landmarks" the size check below sees zero points
        // rather than null.
        ArrayList<CheckerPoint> checkerPoints = new ArrayList<>();
        if (landmarkKey != null) {
            JsonElement question = questionArray.get(pageNo).getAsJsonObject();
            JsonObject questionB = question.getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            checkerPoints = ParsingUtilities.getDataForPointsLikeInput(questionB, landmarkKey);
        }
        final ArrayList<CheckerPoint> finalCheckerPoints = checkerPoints;

        // childView must be a LinearLayout built from shape_checker_layout, because every id below
        // is looked up inside it.
        LinearLayout containerLayout = (LinearLayout) childView;

        ProgressBar mProgressBar = containerLayout.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView =
                containerLayout.findViewById(R.id.selectionImageView);
        // A fresh overlay model for this view. It receives the bitmap and the points only after
        // the image has loaded.
        ShapeEditableImage mEditableImage =
                new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat showLabelSwitch = containerLayout.findViewById(R.id.showLabelSwitch);
        ImageView originalImageSwitch = containerLayout.findViewById(R.id.showOrinalImageSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The selection view itself handles both the label switch and touches on the
        // original-image button.
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        originalImageSwitch.setOnTouchListener(mSelectionImageView);
        // This path always hides the brightness controls. Only renderView shows them.
        containerLayout.findViewById(R.id.brightnessLayout).setVisibility(View.GONE);
        // The label switch appears only with two or more points. For example, 0 or 1 point hides
        // it, and 3 points show it.
        if (finalCheckerPoints.size() > 1) {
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
                        // A Handler created with no arguments binds to the calling thread's
                        // looper. The block therefore runs there 100 ms after the load succeeds,
                        // and it reads the bitmap back from the image view.
                        new Handler().postDelayed(() -> {
                            mProgressBar.setVisibility(View.GONE);
                            // The loaded drawable must be a BitmapDrawable, or this cast throws.
                            Bitmap mBitmap =
                                    ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            // With no bitmap, the spinner is already hidden but no points overlay
                            // is attached.
                            if (mBitmap == null) {
                                return;
                            }
                            mEditableImage.setOriginalImage(mBitmap);
                            Points mPoints = new Points(finalCheckerPoints);
                            // The overlay is added to the selection view only after both the image
                            // and the points have been set on it.
                            mEditableImage.setOriginalPoints(mPoints);
                            mSelectionImageView.addView(context, mEditableImage, false);
                        }, 100);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure only the spinner is hidden, and no points are drawn.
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
        // Builds its own copy of the layout and adds it to renderingView at the end, without using
        // the view from inflateAndAddViews.
        View containerLayout =
                inflater.inflate(R.layout.shape_checker_layout, null, false);
        ProgressBar mProgressBar = containerLayout.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView =
                containerLayout.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage =
                new ShapeEditableImage(context, R.drawable.ic_image_placeholder);

        ImageView originalImageSwitch = containerLayout.findViewById(R.id.showOrinalImageSwitch);

        // This path leaves the label switch with the visibility the layout defines. It does not
        // show or hide the switch by point count.
        originalImageSwitch.setOnTouchListener(mSelectionImageView);
        ((SwitchCompat) containerLayout.findViewById(R.id.showLabelSwitch)).setOnCheckedChangeListener(mSelectionImageView);

        View brightnessLayout = containerLayout.findViewById(R.id.brightnessLayout);

        AppCompatSeekBar checkerBrightnessSeek =
                containerLayout.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = containerLayout.findViewById(R.id.brightnessIcon);
        // Tapping the icon moves the seek bar to 255. The selection view, registered just below as
        // the seek bar's listener, receives that change.
        brightnessIcon.setOnClickListener(v -> checkerBrightnessSeek.setProgress(255));

        checkerBrightnessSeek.setOnSeekBarChangeListener(mSelectionImageView);

        // Both lookups expect extractData to have stored a PointBoundingDataHolder for this page
        // and this component.
        String url =
                LuigiClient.getUrl(
                        context,
                        ((PointBoundingDataHolder) missionStateInterface.getDataHolder(pageNo, this)).getImageUrl(),
                        ImageTypes.REQ_TYPES[2], forceQ);
        final ArrayList<CheckerPoint> checkerPoints = ((PointBoundingDataHolder) missionStateInterface
                .getDataHolder(pageNo, this)).getCheckerPoints();
        ImageUtils.setUrlToImageView(
                context,
                mProgressBar,
                mSelectionImageView.getImageView(),
                url,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        new Handler().postDelayed(() -> {
                            mProgressBar.setVisibility(View.GONE);
                            // The brightness controls become visible only inside the delayed block
                            // after a successful load. After an error they stay as the layout
                            // defines them.
                            brightnessLayout.setVisibility(View.VISIBLE);
                            Bitmap mBitmap =
                                    ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            if (mBitmap == null) {
                                return;
                            }
                            mEditableImage.setOriginalImage(mBitmap);
                            Points mPoints = new Points(checkerPoints);
                            mEditableImage.setOriginalPoints(mPoints);
                            mSelectionImageView.addView(context, mEditableImage, false);
                        }, 100);
                    }

                    @Override
                    public void onError(Exception e) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                },
                false);

        // The container is added right away, before the image finishes loading, so the spinner
        // shows in the meantime.
        renderingView.addView(containerLayout);
    }

    @Override
    public ComponentType getComponentType() {
        // Reports no component type.
        return null;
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
