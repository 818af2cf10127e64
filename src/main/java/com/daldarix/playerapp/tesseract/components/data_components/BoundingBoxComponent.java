/*
 * Shows an image with rectangles drawn over it for each mission page, with controls for labels,
 * brightness and viewing the original image. extractData resolves the template's image and
 * rectangle references against every page's question body and stores one BoundingBoxDataHolder per
 * page through the MissionStateInterface. renderView later reads that holder for one page,
 * inflates the shape layout and loads the image. extractAndApplyData parses and loads a single
 * page in one pass into a view made by inflateAndAddViews. After the image loads, the bitmap and
 * rectangles go to a ShapeEditableImage, and with autoZoom on, a lone rectangle is zoomed to;
 * forceQ and autoZoom are instance fields set during parsing and read at load time.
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
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.Coordinate;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.BoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.squareup.picasso.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * {
 * "type": "RectangleBoundingBox",
 * "label": "Some Index",
 * "data": {
 * "rectangle": {
 * "coordinates": "$questionBody.instructions[0].rectangle"
 * },
 * "image": "$questionBody.instructions[0].image"
 * }
 * <p>
 * },
 */
public class BoundingBoxComponent extends BaseComponent {
    /**
     * Quality hint passed to LuigiClient.getUrl. It stays null unless the template has a force-HQ
     * or force-Q key, and one value is shared by every page this instance renders.
     */
    public String forceQ;
    /**
     * When true and a page has exactly one rectangle, the view zooms to that rectangle after the
     * image loads; it is false unless the template sets it.
     */
    private boolean autoZoom;

    public BoundingBoxComponent(JsonObject componentTemplate, JsonArray questionTemplate, boolean removeMissionStateOnPrevOptions, String missionId, MissionStateInterface missionStateInterface) {
        super(componentTemplate, questionTemplate, removeMissionStateOnPrevOptions, missionId, missionStateInterface);
    }

    /**
     * The removeMissionStateOnPrevOptions flag is accepted here but not passed to the superclass.
     */
    public BoundingBoxComponent(Context context, LinearLayout container, boolean removeMissionStateOnPrevOptions) {
        super(context, container);
    }

    @Override
    public void extractData(JsonObject componentTemplate, JsonArray questionTemplate, boolean removeMissionStateOnPrevOptions, String missionId, MissionStateInterface missionStateInterface) {

        // The data object and its image reference string are read outside any try, so a missing
        // key throws out of extractData.
        JsonObject dataParsingObject = componentTemplate.get(ComponentParser.KEY_DATA).getAsJsonObject();

        String imageLikeInput = dataParsingObject.get(ComponentParser.KEY_IMAGE).getAsString();
        // Each optional flag is read in its own try, so a missing or wrongly typed value leaves
        // the field as it was.
        try {
            if (componentTemplate.has(ComponentParser.AUTO_ZOOM))
                autoZoom = componentTemplate.get(ComponentParser.AUTO_ZOOM).getAsBoolean();
        } catch (Exception e) {
        }
        // A force-HQ value of true maps to the quality "original"; false maps to an empty string.
        try {
            if (componentTemplate.has(ComponentParser.KEY_FORCE_HQ)) {
                boolean forceHQ = componentTemplate.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean();
                forceQ = forceHQ ? "original" : "";
            }

        } catch (Exception e) {
        }
        // This is read after force-HQ, so an explicit force-Q value wins when both keys are
        // present.
        try {
            if (componentTemplate.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = componentTemplate.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }
        String rectangleLikeInput = null;
        JsonElement rectangles = null;
        String labelLikeInput = null;

        // The coordinates reference normally comes from data.rectangle.coordinates.
        try {
            rectangleLikeInput = dataParsingObject.get("rectangle").getAsJsonObject().get("coordinates").getAsString();
        } catch (Exception e) {
        }

        // If the label entry of data is an object with its own coordinates string, that reference
        // replaces the one above. Otherwise the exception is swallowed and the first reference
        // stands.
        try {
            rectangleLikeInput = dataParsingObject.get(ComponentParser.KEY_LABEL).getAsJsonObject().get("coordinates").getAsString();
        } catch (Exception e) {
        }

        // The label reference is optional; without it, the single rectangle built below gets an
        // empty label.
        if (dataParsingObject.get("rectangle").getAsJsonObject().has(ComponentParser.KEY_LABEL)) {
            labelLikeInput = dataParsingObject.get("rectangle").getAsJsonObject().get(ComponentParser.KEY_LABEL).getAsString();
        }
        // One data holder is stored per mission page, for missionStep 0 to getTotalMissionPages()
        // - 1, so questionTemplate must have at least that many entries.
        for (int missionStep = 0; missionStep < missionStateInterface.getTotalMissionPages(); missionStep++) {

            JsonObject questionAtMissionStep = questionTemplate.getAsJsonArray().get(missionStep).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionAtMissionStep, imageLikeInput);

            // rectangles is declared outside the loop and reassigned for each page. A value that
            // is not a JSON array draws no rectangle.
            if (rectangleLikeInput != null) {
                rectangles = ParsingUtilities.getDataForRectangleLikeInput(questionAtMissionStep, rectangleLikeInput);
            }

            ArrayList<Rectangle> rectangleList = new ArrayList<>();

            if (rectangles != null && rectangles.isJsonArray()) {

                // With the flag set, the whole resolved array is taken as the coordinate list of
                // one Rectangle that carries the page's label.
                if (removeMissionStateOnPrevOptions) {
                    String label = "";

                    if (labelLikeInput != null) {
                        label = ParsingUtilities.getDataForTextLikeInput(questionAtMissionStep, labelLikeInput);
                    }
                    Rectangle rectangle = new Rectangle();
                    Type listType = new TypeToken<ArrayList<Coordinate>>() {
                    }.getType();
                    Gson gson = new Gson();
                    rectangle.setLabel(label);
                    rectangle.setCoordinates(gson.fromJson(rectangles, listType));
                    rectangleList.add(rectangle);

                } else {
                    // Without the flag, the array is read as a list of full Rectangle objects,
                    // each carrying its own label and coordinates.
                    Type listType = new TypeToken<ArrayList<Rectangle>>() {
                    }.getType();
                    Gson gson = new Gson();
                    rectangleList = gson.fromJson(rectangles, listType);
                }
            }
            // Pages without a rectangle array get a holder with no rectangles.
            if (rectangleList != null) {
                missionStateInterface.setPageDataHolder(missionStep, this, new BoundingBoxDataHolder(imageUrl, rectangleList));
            }

        }
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RectangleBoundingBox;
    }

    @Override
    public void renderView(Context context, LinearLayout componentContainer, LayoutInflater inflater,
                           MissionStateInterface missionStateInterface, MissionContentFragment missionContentFragment, int
                                   missionStep) {

        // The lookups below search this component's own layout, not the page's other shape views.
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.shape_checker_layout, componentContainer, false);
        componentContainer.addView(container);

        ProgressBar mProgressBar = container.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView = container.findViewById(R.id.selectionImageView);
        // A fresh editable image is made for each render; it is filled only after the bitmap
        // arrives in the load callback.
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat showLabelSwitch = container.findViewById(R.id.showLabelSwitch);
        ImageView showOriginalButton = container.findViewById(R.id.showOrinalImageSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The selection view itself handles the label switch, the show-original touch and the
        // brightness seek bar.
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        showOriginalButton.setOnTouchListener(mSelectionImageView);
        View brightnessLayout = container.findViewById(R.id.brightnessLayout);
        AppCompatSeekBar brightnessSeekBar = container.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = container.findViewById(R.id.brightnessIcon);
        // Tapping the icon sets the seek bar to 255, and that change reaches mSelectionImageView
        // through its seek-bar listener.
        brightnessIcon.setOnClickListener(v -> brightnessSeekBar.setProgress(255));
        brightnessSeekBar.setOnSeekBarChangeListener(mSelectionImageView);

        // The cast assumes extractData stored a BoundingBoxDataHolder for this step.
        ArrayList<Rectangle> rectangles = ((BoundingBoxDataHolder) missionStateInterface.getDataHolder(missionStep, this)).getRectangles();

        // The label switch is hidden when there is exactly one rectangle; with none or several it
        // stays visible.
        if (rectangles.size() == 1) {
            showLabelSwitch.setVisibility(View.GONE);
        }

        // The request URL is built from the stored image address, the third request type and
        // forceQ.
        String url = LuigiClient.getUrl(context, ((BoundingBoxDataHolder) missionStateInterface.getDataHolder(missionStep, this)).getImageUrl(), ImageTypes.REQ_TYPES[2], forceQ);

        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                // The setup runs 100 ms later on a Handler bound to the thread that creates it.
                // The loaded drawable must be a BitmapDrawable for the cast below.
                new Handler().postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    Bitmap originalImage = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();

                    // If the drawable holds no bitmap, this returns without handing the image or
                    // rectangles to the editable image.
                    if (originalImage == null) return;
                    mEditableImage.setOriginalImage(originalImage);
                    mEditableImage.setOriginalRectangles(rectangles);
                    mSelectionImageView.addView(context, mEditableImage, false);
                    // Zoom happens only when autoZoom is on and there is exactly one rectangle,
                    // because zoomTo targets a single box.
                    if (autoZoom)
                        if (rectangles.size() == 1) {
                            zoomTo(mSelectionImageView, rectangles.get(0), mEditableImage);
                        }

                }, 100);
            }

            @Override
            public void onError(Exception e) {
                // On failure only the spinner is hidden; the brightness controls and rectangles
                // are not shown.
                mProgressBar.setVisibility(View.GONE);
            }
        };
        //getData image and matrix values and put it in editable image
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), url, callback, false);

    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout container) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its root's layout_ attributes are dropped and
        // the container's default layout parameters apply.
        LinearLayout childContainer = (LinearLayout) layoutInflater.inflate(R.layout.shape_checker_layout, null);
        container.addView(childContainer);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject componentTemplate, JsonArray questionTemplate, int missionStep, int position, View containerView) {
        // This is the same flag parsing as extractData, for one page at a time: force-HQ first,
        // then force-Q overriding it, then autoZoom.
        try {
            if (componentTemplate.has(ComponentParser.KEY_FORCE_HQ)) {
                boolean forceHQ = componentTemplate.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean();
                forceQ = forceHQ ? "original" : "";
            }

        } catch (Exception e) {
        }
        try {
            if (componentTemplate.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = componentTemplate.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }
        try {
            if (componentTemplate.has(ComponentParser.AUTO_ZOOM))
                autoZoom = componentTemplate.get(ComponentParser.AUTO_ZOOM).getAsBoolean();
        } catch (Exception e) {
        }
        JsonObject dataParsingObject = componentTemplate.get(ComponentParser.KEY_DATA).getAsJsonObject();
        JsonElement rectangles = null;
        String imageLikeInput = dataParsingObject.get(ComponentParser.KEY_IMAGE).getAsString();
        String rectangleLikeInput = null;
        String labelLikeInput = null;

        // Unlike extractData, only data.rectangle.coordinates is consulted. The resolved array is
        // always read as the coordinates of one rectangle, whatever the options flag.
        try {
            rectangleLikeInput = dataParsingObject.get("rectangle").getAsJsonObject().get("coordinates").getAsString();
        } catch (Exception e) {
        }
        if (dataParsingObject.get("rectangle").getAsJsonObject().has(ComponentParser.KEY_LABEL)) {
            labelLikeInput = dataParsingObject.get("rectangle").getAsJsonObject().get(ComponentParser.KEY_LABEL).getAsString();
        }

        String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionTemplate.get(missionStep).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), imageLikeInput);
        if (rectangleLikeInput != null) {
            rectangles = ParsingUtilities.getDataForRectangleLikeInput(questionTemplate.get(missionStep).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), rectangleLikeInput);
        }
        ArrayList<Rectangle> rectangleList = new ArrayList<>();
        if (rectangles != null && rectangles.isJsonArray()) {

            String label = "";

            if (labelLikeInput != null) {
                label = ParsingUtilities.getDataForTextLikeInput(questionTemplate.get(missionStep).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), labelLikeInput);
            }
            Rectangle rectangle = new Rectangle();
            Type listType = new TypeToken<ArrayList<Coordinate>>() {
            }.getType();
            Gson gson = new Gson();
            rectangle.setLabel(label);
            rectangle.setCoordinates(gson.fromJson(rectangles, listType));
            rectangleList.add(rectangle);

        }
        LinearLayout container = (LinearLayout) containerView;
        ProgressBar mProgressBar = container.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView = container.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat showLabelSwitch = container.findViewById(R.id.showLabelSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        View brightnessLayout = container.findViewById(R.id.brightnessLayout);
        // Brightness and label controls are hidden up front, and the success callback does not
        // show them again. No show-original or brightness listeners are attached here.
        brightnessLayout.setVisibility(View.GONE);
        showLabelSwitch.setVisibility(View.GONE);
        String url = LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[2], forceQ);
        Callback callback3 = new Callback() {
            @Override
            public void onSuccess() {
                // This is the same delayed setup as in renderView, using the rectangle list parsed
                // above instead of a stored holder.
                new Handler().postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    Bitmap originalImage = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                    if (originalImage == null) return;
                    mEditableImage.setOriginalImage(originalImage);
                    mEditableImage.setOriginalRectangles(rectangleList);
                    mSelectionImageView.addView(context, mEditableImage, false);
                    if (autoZoom)
                        if (rectangleList.size() == 1)
                            zoomTo(mSelectionImageView, rectangleList.get(0), mEditableImage);

                }, 100);
            }

            @Override
            public void onError(Exception e) {
                mProgressBar.setVisibility(View.GONE);
            }
        };
        //getData image and matrix values and put it in editable image
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), url, callback3, false);
    }

    /**
     * Gives the selection view a scale and offsets derived from the rectangle's first two points,
     * plus the fitted width and height of the editable image.
     */
    private void zoomTo(ShapeSelectionImageView mShapeSelectionImageView, Rectangle rectangle, ShapeEditableImage mEditableImage) {
        mShapeSelectionImageView.presetValues(getScale(rectangle),
                getDx(rectangle),
                getDy(rectangle),
                mEditableImage.getFitSize()[0], mEditableImage.getFitSize()[1]);

    }

    /**
     * The zoom factor is the inverse of the rectangle's larger side plus 0.10. For example, points
     * (0.2, 0.3) and (0.6, 0.5) give spans 0.4 and 0.2, so the scale is 1 / 0.4 + 0.10 = 2.6. This
     * needs at least two coordinates, and equal points give a span of zero and an infinite scale.
     */
    private float getScale(Rectangle rectangle) {
        float x1 = rectangle.getCoordinates().get(0).getX();
        float y1 = rectangle.getCoordinates().get(0).getY();
        float x2 = rectangle.getCoordinates().get(1).getX();
        float y2 = rectangle.getCoordinates().get(1).getY();
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        Logger.e("Coordinates", "(" + x1 + "," + y1 + ")  :  (" + x2 + "," + y2 + ")");
        float scale = dx > dy ? (float) (1F / dx) : (float) (1F / dy);
        return (float) (scale + 0.10);
    }

    /**
     * The result equals 1 - (x1 + x2), which is twice the distance of the box centre from 0.5. For
     * example, x1 = 0.2 and x2 = 0.6 give 0.3 - 0.1 = 0.2.
     */
    private float getDx(Rectangle rectangle) {
        float x1 = rectangle.getCoordinates().get(0).getX();
        float x2 = rectangle.getCoordinates().get(1).getX();

        return (float) ((0.5 - x1) + (0.5 - x2));
    }

    /**
     * This is the same as getDx on the y axis; for example, y1 = 0.3 and y2 = 0.5 give 0.2 + 0.0 =
     * 0.2.
     */
    private float getDy(Rectangle rectangle) {
        float y1 = rectangle.getCoordinates().get(0).getY();
        float y2 = rectangle.getCoordinates().get(1).getY();
        return (float) ((0.5 - y1) + (0.5 - y2));
    }

    /**
     * This and every lifecycle override after it are empty; onSaveInstanceState writes nothing to
     * the bundle.
     */
    @Override
    public void onAttach(Context context, int missionStep) {

    }

    @Override
    public void onResume(Context context, int missionStep) {

    }

    @Override
    public void onPause(Context context, int missionStep) {

    }

    @Override
    public void onDestroyView(Context context, int missionStep) {

    }

    @Override
    public void onDestroy(Context context, int missionStep) {

    }

    @Override
    public void onDetach(Context context, int missionStep) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle, Context context, int missionStep) {

    }

}
