/*
 * Shows landmark point sets over a downloaded image as a mission component, using schema flags and
 * per-page question data. extractData parses the image key and landmark JSON of every page into
 * data holders stored through the mission state, and renderView later builds one view per page
 * from those holders. extractAndApplyData does the same parsing for a single question and binds it
 * into an already inflated layout; it also presets zoom and pan around the first landmark box. The
 * fields forceQ and showLine are shared: parsing writes them and both image-loading paths read
 * them, so parsing must run before rendering.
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
import com.daldarix.playerapp.models.pojos.LandmarkCoordinate;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.LandmarkBoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.squareup.picasso.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LandmarkBoundingBoxComponent extends BaseComponent {

    /**
     * Passed to ShapeSelectionImageView.addView on both render paths; it stays false unless the
     * schema's "show_line" value is read as a boolean.
     */
    private boolean showLine;
    /**
     * Quality argument for LuigiClient.getUrl. "force_hq" is read after the KEY_FORCE_Q value, so
     * it wins when both are present; the field stays null when neither is read.
     */
    private String forceQ;

    public LandmarkBoundingBoxComponent(JsonObject schema, JsonArray questionArr, String missionGlobalGuideline, MissionStateInterface missionStateInterface) {
        super(schema, questionArr, true, missionGlobalGuideline, missionStateInterface);
    }

    public LandmarkBoundingBoxComponent(Context context, LinearLayout baseView) {
        super(context, baseView);
    }

    @Override
    public void extractData(JsonObject schema, JsonArray questionArr, boolean ignoreGuidelines, String missionGlobalGuideline, MissionStateInterface missionStateInterface) {
        // Each optional flag has its own try block, so a missing or mistyped value leaves the
        // field as it was instead of aborting the parse. KEY_DATA and KEY_IMAGE below have no such
        // guard and must be present.
        try {
            if (schema.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = schema.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }

        JsonObject componentSchema = schema.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = componentSchema.get(ComponentParser.KEY_IMAGE).getAsString();

        JsonElement lineKey = null;
        try {
            // JsonObject.get returns null when "line" is absent, and then every page gets an empty
            // landmark list.
            lineKey = componentSchema.get("line");
        } catch (Exception e) {
        }

        try {
            if (schema.has("force_hq")) {
                forceQ = schema.get("force_hq").getAsString();
            }
        } catch (Exception e) {
        }

        try {
            if (schema.has("show_line")) {
                showLine = schema.get("show_line").getAsBoolean();
            }
        } catch (Exception e) {
        }

        // One holder is stored per page index, so questionArr needs at least getTotalMissionPages
        // entries, each with a question body object.
        for (int i = 0; i < missionStateInterface.getTotalMissionPages(); i++) {
            JsonObject questionBody = questionArr.getAsJsonArray().get(i).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            String imageValue = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);
            JsonElement lineValue = null;
            if (lineKey != null) {
                lineValue = ParsingUtilities.getDataForRectangleLikeInput(questionBody, lineKey.getAsString());
            }
            ArrayList<LandmarkBox> landmarkBoxList = new ArrayList<>();

            // A single JSON object becomes a one-element list, and an array is deserialized as a
            // whole list. Any other element kind, such as a primitive, leaves the list empty.
            if (lineValue != null) {
                if (lineValue.isJsonObject()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LandmarkBox>() {}.getType();
                    landmarkBoxList.add(gson.fromJson(lineValue.getAsJsonObject(), type));
                } else if (lineValue.isJsonArray()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<LandmarkBox>>() {}.getType();
                    landmarkBoxList = gson.fromJson(lineValue.getAsJsonArray(), type);
                }
            }

            // A page is skipped only when the deserialized list is null; an empty list is still
            // stored in a holder.
            if (landmarkBoxList != null) {
                missionStateInterface.setPageDataHolder(i, this, new LandmarkBoundingBoxDataHolder(imageValue, landmarkBoxList));
            }
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout baseView) {
        // Inflated with no parent, so baseView.addView supplies the layout params. This is the
        // same layout resource that renderView inflates for each page.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shape_checker_layout, null);
        baseView.addView(linearLayout);
    }

    /**
     * Parses only the question at position, then binds to widgets already in parentView.
     * parentView must be a LinearLayout holding the shape_checker_layout views.
     */
    @Override
    public void extractAndApplyData(Context context, JsonObject schema, JsonArray questions, int position, int parentWidth, View parentView) {
        try {
            if (schema.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = schema.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {
        }

        JsonObject componentSchema = schema.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = componentSchema.get(ComponentParser.KEY_IMAGE).getAsString();

        JsonElement lineKey = null;
        try {
            lineKey = componentSchema.get("line");
        } catch (Exception e) {
        }

        JsonObject questionBody = questions.get(position).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

        String imageValue = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);

        try {
            if (schema.has("force_hq")) {
                forceQ = schema.get("force_hq").getAsString();
            }
        } catch (Exception e) {
        }

        try {
            if (schema.has("show_line")) {
                showLine = schema.get("show_line").getAsBoolean();
            }
        } catch (Exception e) {
        }

        JsonElement lineValue = null;

        if(lineKey != null) {
            lineValue = ParsingUtilities.getDataForRectangleLikeInput(questions.get(position).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), lineKey.getAsString());
        }


        ArrayList<LandmarkBox> landmarkBoxList = new ArrayList<>();

        if (lineValue != null) {
            if (lineValue.isJsonObject()) {
                Gson gson = new Gson();
                Type type = new TypeToken<LandmarkBox>() {}.getType();
                landmarkBoxList.add(gson.fromJson(lineValue, type));
            } else if (lineValue.isJsonArray()) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<LandmarkBox>>() {}.getType();
                landmarkBoxList = gson.fromJson(lineValue, type);
            }
        }

        // Effectively final copy that the delayed lambda can capture; the original variable is
        // reassigned when the input is an array.
        final ArrayList<LandmarkBox> finalLandmarkList = landmarkBoxList;

        LinearLayout parentLayout = (LinearLayout) parentView;

        ProgressBar mProgressBar = parentLayout.findViewById(R.id.progressBar);

        ShapeSelectionImageView mSelectionImageView = parentLayout.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);

        SwitchCompat showLabelSwitch = parentLayout.findViewById(R.id.showLabelSwitch);
        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);

        ImageView originalImageSwitch = parentLayout.findViewById(R.id.showOrinalImageSwitch);
        originalImageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing to allow on touch listener receive event
            }
        });

        originalImageSwitch.setOnTouchListener(mSelectionImageView);


        // This path keeps the brightness controls hidden; renderView is where they are shown after
        // a load.
        parentLayout.findViewById(R.id.brightnessLayout).setVisibility(View.GONE);

        // The label switch appears only when there is more than one box, so an empty list hides it
        // here as well.
        if (finalLandmarkList.size() > 1) {
            showLabelSwitch.setVisibility(View.VISIBLE);
        } else {
            showLabelSwitch.setVisibility(View.GONE);
        }

        //Download Image. Display image
        String url = LuigiClient.getUrl(context, imageValue, ImageTypes.REQ_TYPES[2], forceQ);

        // Loads into the selection view's ImageView while the progress bar shows. Exactly one of
        // the Callback methods runs, after the load succeeds or fails.
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), url, new Callback() {
            @Override
            public void onSuccess() {
                // The Handler posts to the calling thread's looper and runs the work 100 ms later.
                // The bitmap is read from the ImageView's drawable at that point, and a null
                // bitmap ends the callback before anything is attached.
                new Handler().postDelayed(
                        () -> {
                            mProgressBar.setVisibility(View.GONE);


                            Bitmap originalImage = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            if (originalImage == null) {
                                return;
                            }

                            mEditableImage.setOriginalImage(originalImage);
                            mEditableImage.setOriginalLandmarks(finalLandmarkList);

                            // The editable image must be added before presetValues runs, because
                            // the preset reads getFitSize from it.
                            mSelectionImageView.addView(context, mEditableImage, showLine);

                            // Only the first box decides the initial zoom and offset; with no box
                            // the preset is skipped.
                            if (finalLandmarkList.isEmpty()) {
                                return;
                            }
                            // Example: points spanning x 0.3..0.5 and y 0.2..0.6 give corners
                            // (0.2, 0.1) and (0.6, 0.7). Those corners yield scale 1/0.6 - 0.1 ≈
                            // 1.567, dx 0.2 and dy 0.2.
                            ArrayList<Coordinate> mockCoordinates = getMockCoordinates(finalLandmarkList.get(0));

                            // presetValues gets the scale, the pan offsets and the editable
                            // image's fitted width and height.
                            mSelectionImageView.presetValues(getScale(mockCoordinates.get(0), mockCoordinates.get(1)), getDx(mockCoordinates.get(0), mockCoordinates.get(1)), getDy(mockCoordinates.get(0), mockCoordinates.get(1)), mEditableImage.getFitSize()[0], mEditableImage.getFitSize()[1]);
                        },
                        100);
            }

            @Override
            public void onError(Exception e) {
                mProgressBar.setVisibility(View.GONE);
            }
        }, false);
    }


    /**
     * Builds the bounding range of the box's points with a 0.1 margin on each side and returns
     * exactly two coordinates: the minimum corner first, then the maximum corner.
     */
    private ArrayList<Coordinate> getMockCoordinates(LandmarkBox landmarkBox) {
        ArrayList<Coordinate> coordinates = new ArrayList<>();

        // The start values of 1 and -1 expect coordinates normalised to 0..1. An empty points map
        // leaves the corners at (1, 1) and (-1, -1).
        float xMin = 1f, yMin = 1f, xMax = -1f, yMax = -1f;
        for (LandmarkCoordinate coordinate : landmarkBox.getPoints().values()) {
            if (coordinate.getX() < xMin) {
                xMin = coordinate.getX();
            }
            if (coordinate.getY() < yMin) {
                yMin = coordinate.getY();
            }
            if (coordinate.getX() > xMax) {
                xMax = coordinate.getX();
            }
            if (coordinate.getY() > yMax) {
                yMax = coordinate.getY();
            }
        }

        // A margin is applied only if the result stays strictly inside 0..1. For example, xMin
        // 0.05 stays 0.05 because 0.05 - 0.1 is not above 0, while xMin 0.3 becomes 0.2.
        xMin = (xMin - 0.1f) > 0 ? (xMin - 0.1f) : xMin;
        yMin = (yMin - 0.1f) > 0 ? (yMin - 0.1f) : yMin;
        xMax = (xMax + 0.1f) < 1f ? (xMax + 0.1f) : xMax;
        yMax = (yMax + 0.1f) < 1f ? (yMax + 0.1f) : yMax;

        coordinates.add(new Coordinate(xMin, yMin));
        coordinates.add(new Coordinate(xMax, yMax));

        return coordinates;
    }

    /**
     * Zoom factor equal to the inverse of the larger span, minus 0.1. For spans dx 0.4 and dy 0.6
     * it returns 1/0.6 - 0.1 ≈ 1.567.
     */
    private float getScale(Coordinate start, Coordinate end) {
        float dx = Math.abs(start.getX() - end.getX());
        float dy = Math.abs(start.getY() - end.getY());

        // Logs both corners at error level on every call.
        Logger.e("Coordinates", "(" + start.getX() + ","+ start.getY() + ")  :  (" + end.getX() + ","+end.getY()+")");
        // When the spans are equal the dy branch is used. Float division by a zero span yields
        // Infinity rather than throwing.
        float m = dx > dy ? (1 / dx) : (1 / dy);
        return (float) (m - 0.1);
    }

    /**
     * Works out to 1 - (start.x + end.x), which is twice the distance of the box centre from 0.5.
     * For x 0.2 and 0.6 it gives 0.2; the result is positive when the centre lies left of 0.5.
     */
    private float getDx(Coordinate start, Coordinate end) {
        double dx = ( 0.5 - start.getX()) + (0.5 - end.getX());
        return (float) dx;
    }

    /**
     * Same as getDx on the y axis. For y 0.1 and 0.7 the centre is 0.4, so the result is 0.2.
     */
    private float getDy(Coordinate start, Coordinate end) {
        double dy = ( 0.5 - start.getY()) + (0.5 - end.getY());
        return (float) dy;
    }

    /**
     * Inflates a fresh layout for each page and fills it from the holder that extractData stored.
     * Widgets are found in this new view rather than in a shared parent.
     */
    @Override
    public void renderView(Context context, LinearLayout parentLayoutView, LayoutInflater inflater, MissionStateInterface currentState, MissionContentFragment currentFragment, int pageNum) {
        View carView = inflater.inflate(R.layout.shape_checker_layout, null, false);

        ProgressBar mProgressBar = carView.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView = carView.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);

        SwitchCompat showLabelSwitch = carView.findViewById(R.id.showLabelSwitch);
        ImageView originalImageSwitch = carView.findViewById(R.id.showOrinalImageSwitch);

        showLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        showLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);

        originalImageSwitch.setOnTouchListener(mSelectionImageView);

        View brightnessLayout = carView.findViewById(R.id.brightnessLayout);
        AppCompatSeekBar checkerBrightnessSeek = carView.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = carView.findViewById(R.id.brightnessIcon);

        // Tapping the brightness icon sets the seek bar to 255, and all seek bar changes go to the
        // selection view as its listener.
        brightnessIcon.setOnClickListener(v -> checkerBrightnessSeek.setProgress(255));
        checkerBrightnessSeek.setOnSeekBarChangeListener(mSelectionImageView);

        // The cast needs the LandmarkBoundingBoxDataHolder that extractData stored for this page;
        // forceQ is whatever value was parsed last.
        LandmarkBoundingBoxDataHolder imageDataHolder = (LandmarkBoundingBoxDataHolder)currentState.getDataHolder(pageNum, this);
        String lowQualityUrl = LuigiClient.getUrl(context, imageDataHolder.getImageUrl(), ImageTypes.REQ_TYPES[2], forceQ);

        ArrayList<LandmarkBox> landmarkBoxList = imageDataHolder.getLines();

        // Only a list with exactly one box hides the switch, so an empty list shows it here,
        // unlike extractAndApplyData.
        if (landmarkBoxList.size() == 1) {
            showLabelSwitch.setVisibility(View.GONE);
        } else {
            showLabelSwitch.setVisibility(View.VISIBLE);
        }


        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), lowQualityUrl, new Callback() {
            @Override
            public void onSuccess() {
                mProgressBar.setVisibility(View.GONE);
                // Only a successful load makes the brightness row visible; the error path just
                // hides the progress bar.
                brightnessLayout.setVisibility(View.VISIBLE);

                new Handler().postDelayed(
                        () -> {
                            Bitmap originalImage = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                            if (originalImage == null) {
                                return;
                            }
                            mEditableImage.setOriginalImage(originalImage);
                            mEditableImage.setOriginalLandmarks(landmarkBoxList);

                            // This path never calls presetValues, so no zoom or pan is preset
                            // around the landmarks.
                            mSelectionImageView.addView(context, mEditableImage, showLine);
                        },
                        100);
            }

            @Override
            public void onError(Exception e) {
                mProgressBar.setVisibility(View.GONE);
            }
        }, false);

        // The view joins the parent at once, before the asynchronous load completes.
        parentLayoutView.addView(carView);
    }

    /**
     * The only state the component keeps is the two schema flags, so these lifecycle hooks do no
     * work.
     */
    @Override
    public void onResume(Context context, int position) {

    }

    @Override
    public void onPause(Context context, int position) {

    }

    @Override
    public void onDestroyView(Context context, int position) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int position) {

    }

    @Override
    public void onDestroy(Context context, int position) {

    }

    @Override
    public void onDetach(Context context, int position) {

    }

    @Override
    public void onAttach(Context context, int position) {

    }

    /**
     * Returns null, so this component reports no ComponentType value.
     */
    @Override
    public ComponentType getComponentType() {
        return null;
    }
}
