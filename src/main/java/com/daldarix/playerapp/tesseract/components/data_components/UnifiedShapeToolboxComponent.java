/*
 * Reads a shape-annotation component's JSON config and, for each mission page, resolves an image
 * URL plus the rectangles, cuboids, polygons, landmarks and lines tied to that page, then shows
 * them over the loaded image. extractData walks every page and stores one
 * UnifiedShapeBoundingBoxDataHolder per page through MissionStateInterface; renderView later
 * fetches the holder for one index, inflates the layout, wires its controls to the
 * ShapeSelectionImageView and starts the image load. extractAndApplyData repeats the parsing for a
 * single page and applies it to an already inflated view without storing a holder. Both paths end
 * in loadImageWithQuality, which hands the bitmap, the shape lists and the label list to a
 * ShapeEditableImage once the image arrives. The forceQ and autoZoom fields are refreshed by both
 * extract methods, and forceQ becomes part of every image URL.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.LabelData;
import com.daldarix.playerapp.models.pojos.Rectangle;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.UnifiedShapeBoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidBox;
import com.daldarix.playerapp.views.customviews.bounding_box_landmark.LandmarkBox;
import com.daldarix.playerapp.views.customviews.bounding_box_polygon.PolygonBox;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.daldarix.playerapp.views.showcase_view.shape.Focus;
import com.daldarix.playerapp.views.showcase_view.shape.FocusGravity;
import com.daldarix.playerapp.views.showcase_view.shape.ShapeType;
import com.daldarix.playerapp.views.showcase_view.view.MaterialIntroView;
import com.squareup.picasso.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps a quality string, a zoom flag and the project label list as state shared between parsing
 * and rendering, so extractData or extractAndApplyData must run before an image load reads forceQ.
 */
public class UnifiedShapeToolboxComponent extends BaseComponent {
    /**
     * Quality value passed to LuigiClient.getUrl; KEY_FORCE_HQ maps true to "original" and false
     * to an empty string, then KEY_FORCE_Q, parsed afterwards, overwrites it when present; stays
     * null if neither key is given.
     */
    private String forceQ;
    /**
     * Set from the AUTO_ZOOM param; keeps its previous value, false by default, when the key is
     * missing or not a boolean, since the parse exception is swallowed.
     */
    private boolean autoZoom;
    /**
     * Label list from data.label_data, or null when that key is absent; assigned only in
     * extractData and handed to every ShapeEditableImage in the load callback.
     */
    private ArrayList<LabelData> mLabelDataProject;

    /**
     * Builds the component from the mission's JSON; all arguments are passed unchanged to
     * BaseComponent.
     */
    public UnifiedShapeToolboxComponent(JsonObject componentParams, JsonArray allComponentsInQuestion, boolean isChecker, String versionCode, MissionStateInterface missionStateInterface) {
        super(componentParams, allComponentsInQuestion, isChecker, versionCode, missionStateInterface);
    }

    /**
     * Builds the component from a context and a target layout via BaseComponent.
     */
    public UnifiedShapeToolboxComponent(Context context, LinearLayout layout) {
        super(context, layout);
    }

    /**
     * Identifies this component as the unified shape toolbox type.
     */
    @Override
    public ComponentType getComponentType() {
        return ComponentType.UnifiedShapeToolboxComponent;
    }

    /**
     * Parses shape data for every page up front; each shape kind goes through the same steps: look
     * up its config entry, resolve it to JSON, then turn an object into a one-item list or an
     * array into a full list.
     */
    @Override
    public void extractData(JsonObject componentParams, JsonArray allComponentsInQuestion, boolean isChecker, String versionCode, MissionStateInterface missionStateInterface) {
        // The data object must exist; its image entry is a key into each page's question body
        // rather than the URL itself.
        JsonObject mData = componentParams.get(ComponentParser.KEY_DATA).getAsJsonObject();
        mLabelDataProject = new ArrayList<>();

        // May return null, which later reaches ShapeEditableImage.setmLabelData unchanged.
        mLabelDataProject = getProjectLabelDetails(componentParams);
        String imageKey = mData.get(ComponentParser.KEY_IMAGE).getAsString();
        // Each flag sits in its own try so a malformed value only skips that flag and the rest of
        // parsing carries on.
        try {
            if (componentParams.has(ComponentParser.AUTO_ZOOM))
                autoZoom = componentParams.get(ComponentParser.AUTO_ZOOM).getAsBoolean();
        } catch (Exception e) {
        }
        try {
            if (componentParams.has(ComponentParser.KEY_FORCE_HQ))
                forceQ = componentParams.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean() ? "original" : "";
        } catch (Exception e) {
        }
        // Runs after the KEY_FORCE_HQ block, so an explicit quality string wins: force_hq true
        // with force_q "x" leaves forceQ as "x".
        try {
            if (componentParams.has(ComponentParser.KEY_FORCE_Q))
                forceQ = componentParams.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch (Exception e) {
        }
        // allComponentsInQuestion must hold at least getTotalMissionPages entries, each an object
        // with a question body, or indexing throws and parsing stops for the remaining pages.
        for (int i = 0; i < missionStateInterface.getTotalMissionPages(); i++) {
            JsonObject questionData = allComponentsInQuestion.getAsJsonArray().get(i).getAsJsonObject();
            JsonObject questionBody = questionData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            // The same imageKey is resolved against each page's own body, so every page can carry
            // a different image.
            String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);
            Gson gson = new Gson();
            JsonElement jsonRectangle = null;
            try {
                // JsonObject.get returns null for a missing key, which leaves the rectangle list
                // empty for this page.
                jsonRectangle = mData.get("rectangle");
            } catch (Exception e) {

            }
            ArrayList<Rectangle> rectangles = new ArrayList<>();
            JsonElement dataForRectangle;
            // A string entry names a question-body field, used directly if present and otherwise
            // resolved by ParsingUtilities; an array or object entry is inline data that every
            // page shares.
            if (jsonRectangle != null) {
                if (jsonRectangle.isJsonPrimitive()) {
                    if (questionBody.has(jsonRectangle.getAsString()))
                        dataForRectangle = questionBody.get(jsonRectangle.getAsString());
                    else
                        dataForRectangle = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonRectangle.getAsString());
                } else if (jsonRectangle.isJsonArray()) {
                    dataForRectangle = jsonRectangle.getAsJsonArray();
                } else if (jsonRectangle.isJsonObject()) {
                    dataForRectangle = jsonRectangle.getAsJsonObject();
                } else
                    dataForRectangle = null;

                // A resolved object yields a list of one Rectangle; an array replaces the empty
                // list with all parsed items, so [a, b] gives two entries.
                if (dataForRectangle != null) {
                    if (dataForRectangle.isJsonObject()) {
                        Type rectangleType = new TypeToken<Rectangle>() {
                        }.getType();
                        rectangles.add(gson.fromJson(dataForRectangle, rectangleType));
                    } else if (dataForRectangle.isJsonArray()) {
                        Type rectangleListType = new TypeToken<ArrayList<Rectangle>>() {
                        }.getType();
                        // A resolved JSON null or primitive is neither object nor array, so the
                        // list stays empty.
                        rectangles = gson.fromJson(dataForRectangle, rectangleListType);
                    }
                }
            }
            // Cuboids accept the same three forms as rectangles: key name, inline array or inline
            // object.
            JsonElement jsonCuboids = null;
            try {
                jsonCuboids = mData.get("cuboid");
            } catch (Exception e) {

            }

            ArrayList<CuboidBox> cuboids = new ArrayList<>();
            JsonElement dataForCuboids;
            if (jsonCuboids != null) {
                if (jsonCuboids.isJsonPrimitive()) {
                    if (questionBody.has(jsonCuboids.getAsString()))
                        dataForCuboids = questionBody.get(jsonCuboids.getAsString());
                    else
                        dataForCuboids = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonCuboids.getAsString());
                } else if (jsonCuboids.isJsonArray()) {
                    dataForCuboids = jsonCuboids.getAsJsonArray();
                } else if (jsonCuboids.isJsonObject()) {
                    dataForCuboids = jsonCuboids.getAsJsonObject();
                } else
                    dataForCuboids = null;

                if (dataForCuboids != null) {
                    if (dataForCuboids.isJsonObject()) {
                        Type cuboidsType = new TypeToken<CuboidBox>() {
                        }.getType();
                        // A single cuboid object becomes a one-item list so the holder always
                        // receives a list.
                        cuboids.add(gson.fromJson(dataForCuboids.getAsJsonObject(), cuboidsType));
                    } else if (dataForCuboids.isJsonArray()) {
                        Type cuboidsListType = new TypeToken<ArrayList<CuboidBox>>() {
                        }.getType();
                        cuboids = gson.fromJson(dataForCuboids.getAsJsonArray(), cuboidsListType);
                    }
                }
            }
            // The polygon entry is read with getAsString, so it is expected to be a key name; no
            // inline array or object form is handled for polygons.
            JsonElement jsonPolygon = null;
            try {
                jsonPolygon = mData.get("polygon");
            } catch (Exception e) {

            }

            ArrayList<PolygonBox> polygons = new ArrayList<>();
            JsonElement dataForPolygon;
            if (jsonPolygon != null) {
                // A direct question-body field takes priority over the ParsingUtilities lookup for
                // the same name.
                if (questionBody.has(jsonPolygon.getAsString()))
                    dataForPolygon = questionBody.get(jsonPolygon.getAsString());
                else
                    dataForPolygon = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonPolygon.getAsString());
                if (dataForPolygon != null) {
                    if (dataForPolygon.isJsonObject()) {
                        Type rectangleType = new TypeToken<PolygonBox>() {
                        }.getType();
                        polygons.add(gson.fromJson(dataForPolygon, rectangleType));
                    } else if (dataForPolygon.isJsonArray()) {
                        Type rectangleListType = new TypeToken<ArrayList<PolygonBox>>() {
                        }.getType();
                        polygons = gson.fromJson(dataForPolygon, rectangleListType);
                    }
                }
            }

            // Landmark entries are also read as key names.
            JsonElement jsonLandmarks = null;
            try {
                jsonLandmarks = mData.get("landmark");
            } catch (Exception e) {

            }

            ArrayList<LandmarkBox> landmarks = new ArrayList<>();
            JsonElement dataForLandmarks;
            if (jsonLandmarks != null) {
                // Unlike the other kinds, landmarks skip the direct questionBody.has check and
                // always go through ParsingUtilities.
                dataForLandmarks = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonLandmarks.getAsString());
                if (dataForLandmarks != null) {
                    if (dataForLandmarks.isJsonObject()) {
                        Type landmarksType = new TypeToken<LandmarkBox>() {
                        }.getType();
                        landmarks.add(gson.fromJson(dataForLandmarks.getAsJsonObject(), landmarksType));
                    } else if (dataForLandmarks.isJsonArray()) {
                        Type landmarksListType = new TypeToken<ArrayList<LandmarkBox>>() {
                        }.getType();
                        landmarks = gson.fromJson(dataForLandmarks.getAsJsonArray(), landmarksListType);
                    }
                }
            }
            JsonElement jsonLines = null;
            try {
                jsonLines = mData.get("line");
            } catch (Exception e) {

            }

            // Lines are parsed into LandmarkBox objects, the same type used for landmarks.
            ArrayList<LandmarkBox> lines = new ArrayList<>();
            JsonElement dataForLines;
            if (jsonLines != null) {
                // Lines use the direct-field-first lookup, like polygons.
                if (questionBody.has(jsonLines.getAsString()))
                    dataForLines = questionBody.get(jsonLines.getAsString());
                else
                    dataForLines = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonLines.getAsString());
                if (dataForLines != null) {
                    if (dataForLines.isJsonObject()) {
                        Type linesType = new TypeToken<LandmarkBox>() {
                        }.getType();
                        lines.add(gson.fromJson(dataForLines.getAsJsonObject(), linesType));
                    } else if (dataForLines.isJsonArray()) {
                        Type linesListType = new TypeToken<ArrayList<LandmarkBox>>() {
                        }.getType();
                        lines = gson.fromJson(dataForLines.getAsJsonArray(), linesListType);
                    }
                }
            }
            // Each list is empty rather than null when its config key is missing, unless Gson
            // returned null for a parsed array.
            UnifiedShapeBoundingBoxDataHolder pageData = new UnifiedShapeBoundingBoxDataHolder(imageUrl, rectangles, cuboids, polygons, landmarks, lines);
            // Only this path tags the holder with versionCode; the holder built in
            // extractAndApplyData carries no version.
            pageData.setVersion(versionCode);

            // The holder is stored per page index and per component, which is the pair renderView
            // uses to fetch it back.
            missionStateInterface.setPageDataHolder(i, this, pageData);
        }
    }


    /**
     * Appends an unwired copy of the checker layout; listeners and the image are attached later by
     * extractAndApplyData on the rendered view.
     */
    @Override
    public void inflateAndAddViews(Context context, LinearLayout viewGroup) {
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shape_checker_layout, null);
        viewGroup.addView(rootLayout);
    }

    /**
     * Single-page variant of extractData that applies the result straight to renderedView; the
     * label list used is whatever extractData last stored in the field.
     */
    @Override
    public void extractAndApplyData(Context context, JsonObject componentParams, JsonArray componentDependencies, int currentPage, int questionIndex, View renderedView) {
        JsonObject mData = componentParams.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = mData.get(ComponentParser.KEY_IMAGE).getAsString();
        try {
            if (componentParams.has(ComponentParser.AUTO_ZOOM))
                autoZoom = componentParams.get(ComponentParser.AUTO_ZOOM).getAsBoolean();
        } catch (Exception e) {
        }
        try {
            if (componentParams.has(ComponentParser.KEY_FORCE_HQ))
                forceQ = componentParams.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean() ? "original" : "";
        } catch (Exception e) {
        }
        try {
            if (componentParams.has(ComponentParser.KEY_FORCE_Q))
                forceQ = componentParams.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch (Exception e) {
        }
        JsonArray allComponentsInQuestion = componentDependencies;
        // currentPage indexes componentDependencies directly, so it must be a valid position in
        // that array.
        JsonObject questionData = allComponentsInQuestion.get(currentPage).getAsJsonObject();
        JsonObject questionBody = questionData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        String imageUrl = ParsingUtilities.getDataForImageLikeInput(questionBody, imageKey);
        Gson gson = new Gson();
        JsonElement jsonRectangle = null;
        try {
            jsonRectangle = mData.get("rectangle");
        } catch (Exception e) {

        }
        ArrayList<Rectangle> rectangles = new ArrayList<>();
        JsonElement dataForRectangle;
        if (jsonRectangle != null) {
            if (jsonRectangle.isJsonPrimitive()) {
                // String entries here always go through ParsingUtilities, without the direct
                // questionBody.has lookup that extractData tries first.
                dataForRectangle = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonRectangle.getAsString());
            } else if (jsonRectangle.isJsonArray()) {
                dataForRectangle = jsonRectangle.getAsJsonArray();

            } else if (jsonRectangle.isJsonObject()) {
                dataForRectangle = jsonRectangle.getAsJsonObject();
            } else
                dataForRectangle = null;
            if (dataForRectangle != null) {
                if (dataForRectangle.isJsonObject()) {
                    Type rectangleType = new TypeToken<Rectangle>() {
                    }.getType();
                    rectangles.add(gson.fromJson(dataForRectangle, rectangleType));
                } else if (dataForRectangle.isJsonArray()) {
                    Type rectangleListType = new TypeToken<ArrayList<Rectangle>>() {
                    }.getType();
                    rectangles = gson.fromJson(dataForRectangle, rectangleListType);
                }
            }
        }
        JsonElement jsonCuboids = null;
        try {
            jsonCuboids = mData.get("cuboid");
        } catch (Exception e) {

        }

        ArrayList<CuboidBox> cuboids = new ArrayList<>();
        JsonElement dataForCuboids;
        if (jsonCuboids != null) {
            if (jsonCuboids.isJsonPrimitive()) {
                dataForCuboids = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonCuboids.getAsString());
            } else if (jsonCuboids.isJsonArray()) {
                dataForCuboids = jsonCuboids.getAsJsonArray();
            } else if (jsonCuboids.isJsonObject()) {
                dataForCuboids = jsonCuboids.getAsJsonObject();
            } else
                dataForCuboids = null;
            if (dataForCuboids != null) {
                if (dataForCuboids.isJsonObject()) {
                    Type cuboidsType = new TypeToken<CuboidBox>() {
                    }.getType();
                    cuboids.add(gson.fromJson(dataForCuboids.getAsJsonObject(), cuboidsType));

                } else if (dataForCuboids.isJsonArray()) {
                    Type cuboidsListType = new TypeToken<ArrayList<CuboidBox>>() {
                    }.getType();
                    cuboids = gson.fromJson(dataForCuboids.getAsJsonArray(), cuboidsListType);
                }
            }
        }
        JsonElement jsonPolygon = null;
        try {
            jsonPolygon = mData.get("polygon");
        } catch (Exception e) {

        }

        ArrayList<PolygonBox> polygons = new ArrayList<>();
        JsonElement dataForPolygon;
        if (jsonPolygon != null) {
            // As in extractData, the polygon entry must be a string key name.
            dataForPolygon = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonPolygon.getAsString());
            if (dataForPolygon != null) {
                if (dataForPolygon.isJsonObject()) {
                    Type rectangleType = new TypeToken<PolygonBox>() {
                    }.getType();
                    polygons.add(gson.fromJson(dataForPolygon, rectangleType));

                } else if (dataForPolygon.isJsonArray()) {
                    Type rectangleListType = new TypeToken<ArrayList<PolygonBox>>() {
                    }.getType();
                    polygons = gson.fromJson(dataForPolygon, rectangleListType);
                }
            }
        }
        JsonElement jsonLandmarks = null;
        try {
            jsonLandmarks = mData.get("landmark");
        } catch (Exception e) {

        }

        ArrayList<LandmarkBox> landmarks = new ArrayList<>();
        JsonElement dataForLandmarks;
        if (jsonLandmarks != null) {
            dataForLandmarks = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonLandmarks.getAsString());
            if (dataForLandmarks != null) {
                if (dataForLandmarks.isJsonObject()) {
                    Type landmarksType = new TypeToken<LandmarkBox>() {
                    }.getType();
                    landmarks.add(gson.fromJson(dataForLandmarks.getAsJsonObject(), landmarksType));

                } else if (dataForLandmarks.isJsonArray()) {
                    Type landmarksListType = new TypeToken<ArrayList<LandmarkBox>>() {
                    }.getType();
                    landmarks = gson.fromJson(dataForLandmarks.getAsJsonArray(), landmarksListType);
                }
            }
        }
        JsonElement jsonLines = null;
        try {
            jsonLines = mData.get("line");
        } catch (Exception e) {

        }

        ArrayList<LandmarkBox> lines = new ArrayList<>();
        JsonElement dataForLines;
        if (jsonLines != null) {
            dataForLines = ParsingUtilities.getDataForRectangleLikeInput(questionBody, jsonLines.getAsString());
            if (dataForLines != null) {
                if (dataForLines.isJsonObject()) {
                    Type linesType = new TypeToken<LandmarkBox>() {
                    }.getType();
                    lines.add(gson.fromJson(dataForLines.getAsJsonObject(), linesType));

                } else if (dataForLines.isJsonArray()) {
                    Type linesListType = new TypeToken<ArrayList<LandmarkBox>>() {
                    }.getType();
                    lines = gson.fromJson(dataForLines.getAsJsonArray(), linesListType);
                }
            }
        }

        // The holder lives only for this load and is not stored in the mission state.
        UnifiedShapeBoundingBoxDataHolder unifiedPageData = new UnifiedShapeBoundingBoxDataHolder(imageUrl, rectangles, cuboids, polygons, landmarks, lines);
        // renderedView must be the LinearLayout inflated from shape_checker_layout, since every
        // lookup below relies on its ids.
        LinearLayout rootLayout = (LinearLayout) renderedView;

        ProgressBar mProgressBar = rootLayout.findViewById(R.id.progressBar);

        ShapeSelectionImageView mSelectionImageView = rootLayout.findViewById(R.id.selectionImageView);
        // A new editable image starts from the placeholder drawable on each call; its real bitmap
        // is set only after the network image loads.
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat showLabel = rootLayout.findViewById(R.id.showLabelSwitch);
        showLabel.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The selection view handles both the label switch and touches on the eye icon.
        showLabel.setOnCheckedChangeListener(mSelectionImageView);
        ImageView mOriginalImage = rootLayout.findViewById(R.id.showOrinalImageSwitch);
        mOriginalImage.setOnTouchListener(mSelectionImageView);
        View brightnessLayout = rootLayout.findViewById(R.id.brightnessLayout);
        // The brightness row is shown again in the load callback; the label switch stays hidden on
        // this path.
        brightnessLayout.setVisibility(View.GONE);
        showLabel.setVisibility(View.GONE);

        // No auto-zoom button is passed, so the callback skips the visibility toggle; isLQ false
        // marks the first attempt.
        loadImageWithQuality(context, unifiedPageData, mEditableImage, mSelectionImageView, LuigiClient.getUrl(context, imageUrl, ImageTypes.REQ_TYPES[2], forceQ), mProgressBar, brightnessLayout, null, false);
    }

    /**
     * Builds a fresh view for page index from the holder extractData stored; the holder must be a
     * UnifiedShapeBoundingBoxDataHolder or the cast throws.
     */
    @Override
    public void renderView(Context context, LinearLayout parent, LayoutInflater layoutInflater, MissionStateInterface missionStateInterface, MissionContentFragment missionContentFragment, int index) {
        View renderedView = layoutInflater.inflate(R.layout.shape_checker_layout, null, false);
        ImageButton autoZoom = renderedView.findViewById(R.id.autoZoom);
        ProgressBar mProgressBar = renderedView.findViewById(R.id.progressBar);

        ShapeSelectionImageView mSelectionImageView = renderedView.findViewById(R.id.selectionImageView);
        ImageView mOriginalImage = renderedView.findViewById(R.id.showOrinalImageSwitch);
        // Auto-zoom clicks, eye-icon touches, the label switch and the brightness seek bar all
        // route to the same selection view.
        autoZoom.setOnClickListener(mSelectionImageView);
        mOriginalImage.setOnTouchListener(mSelectionImageView);
        ((SwitchCompat) renderedView.findViewById(R.id.showLabelSwitch)).setOnCheckedChangeListener(mSelectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        View brightnessLayout = renderedView.findViewById(R.id.brightnessLayout);
        AppCompatSeekBar mCheckerSeekView = renderedView.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = renderedView.findViewById(R.id.brightnessIcon);
        // Setting progress to 255 reaches the selection view through its seek listener when the
        // value actually changes.
        brightnessIcon.setOnClickListener(v -> mCheckerSeekView.setProgress(255));
        mCheckerSeekView.setOnSeekBarChangeListener(mSelectionImageView);
        UnifiedShapeBoundingBoxDataHolder unifiedPageData = (UnifiedShapeBoundingBoxDataHolder) missionStateInterface.getDataHolder(index, this);

        // The auto-zoom button is passed in so its visibility can be set from the addView result
        // once the image is in place.
        loadImageWithQuality(context, unifiedPageData, mEditableImage, mSelectionImageView,
                LuigiClient.getUrl(context, unifiedPageData.getImageUrl(), ImageTypes.REQ_TYPES[2], forceQ),
                mProgressBar, brightnessLayout, autoZoom, false);


        // The view is added after the load starts; the load completes asynchronously and updates
        // views already in the hierarchy.
        parent.addView(renderedView);
    }

    /**
     * Used for onboarding mission users for eye button.
     */
    private void initOnboarding(ImageView imageView, Context context) {
        // Everything runs inside one try: if the context is not an Activity or the intro fails to
        // show, the stack trace is printed and no analytics event is logged.
        try {
            Bundle eventBundle;

            // Extra property bundle marking the showcase as the original-image type, merged into
            // the event bundle below.
            Bundle bundle = new Bundle();
            bundle.putString(context.getString(R.string.event_prop_show_case_type), context.getString(R.string.event_prop_show_case_type_original_image));
            eventBundle = FirebaseAnalyticsManager.getEventBundle(context,
                    context.getString(R.string.event_object_value_mission),
                    context.getString(R.string.event_item_value_showcase),
                    context.getString(R.string.event_action_value_clicked),
                    bundle);

            // The context is cast to Activity because the intro builder requires one.
            new MaterialIntroView.Builder((Activity) context)
                    .enableIcon(false)
                    .enableDotAnimation(true)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.NORMAL)
                    .setDelayMillis(100)
                    .enableFadeAnimation(true)
                    .performClick(false)
                    .setInfoText(TypefaceManager.getCustomFontCS(context, context.getString(R.string.eye_swatch_button_walkthrough), 0))
                    .setShape(ShapeType.RECTANGLE)
                    .setTarget(imageView)
                    .setUsageId("original_eye_view")
                    .show();

            // Logged only after show returns, so an event is recorded only when the intro was set
            // up without error.
            FirebaseAnalyticsManager.logEvent(context, eventBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * isLQ is passed to ImageUtils and also marks whether this attempt is already the retry;
     * success work is posted with a 100 ms delay on a Handler bound to the calling thread's
     * looper.
     */
    public void loadImageWithQuality(Context context, UnifiedShapeBoundingBoxDataHolder unifiedPageData, ShapeEditableImage mEditableImage, ShapeSelectionImageView mSelectionImageView, String luigi_url, ProgressBar mProgressBar, View brightnessLayout, @Nullable ImageButton autoZoom, boolean isLQ) {
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), luigi_url, new Callback() {
            @Override
            public void onSuccess() {
                new Handler().postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    // Assumes the loaded drawable is a BitmapDrawable; a null bitmap returns early
                    // with the progress bar hidden and no shapes drawn.
                    Bitmap bitmap = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                    if (bitmap == null)
                        return;
                    // The bitmap is set before any shape list, and every setter runs before
                    // addView, so the editable image is complete when it is attached.
                    mEditableImage.setOriginalImage(bitmap);
                    mEditableImage.setOriginalRectangles(unifiedPageData.getRectangles());
                    mEditableImage.setOriginalCuboids(unifiedPageData.getCuboids());
                    mEditableImage.setOriginalPolygons(unifiedPageData.getPolygons());
                    mEditableImage.setOriginalLandmarks(unifiedPageData.getLandmarks());
                    mEditableImage.setOriginalLines(unifiedPageData.getLines());
                    mEditableImage.setmLabelData(mLabelDataProject);
                    // The returned code drives the auto-zoom button: 1 shows it, any other value
                    // hides it.
                    int mCode = mSelectionImageView.addView(context, mEditableImage, false);

                    if (autoZoom != null)
                        autoZoom.setVisibility(mCode == 1 ? View.VISIBLE : View.GONE);
                }, 100);
            }

            @Override
            public void onError(Exception e) {
                // On a failure with isLQ still false, the same URL is requested again with isLQ
                // set to true. The progress bar is hidden on every failure.
                if (!isLQ)
                    loadImageWithQuality(context, unifiedPageData, mEditableImage, mSelectionImageView, luigi_url, mProgressBar, brightnessLayout, autoZoom, true);
                mProgressBar.setVisibility(View.GONE);
            }
        }, isLQ);
    }

    /**
     * Reads data.label_data as a LabelData list; the data object must exist, and null is returned
     * when label_data is absent.
     */
    public ArrayList<LabelData> getProjectLabelDetails(JsonObject componentParams) {
        JsonArray jsonArray;
        // Only a missing key yields null here; a value that is present but not an array makes
        // getAsJsonArray throw.
        if (componentParams.get("data").getAsJsonObject().get("label_data") != null) {
            jsonArray = componentParams.get("data").getAsJsonObject().get("label_data").getAsJsonArray();
            Gson gson = new Gson();
            Type labelType = new TypeToken<ArrayList<LabelData>>() {
            }.getType();
            ArrayList<LabelData> label_data = gson.fromJson(jsonArray, labelType);
            return label_data;
        } else {
            return null;
        }

    }

    /**
     * Lifecycle hooks from BaseComponent; this component keeps no per-page resources, so each hook
     * is left empty.
     */
    @Override
    public void onResume(Context context, int index) {

    }

    @Override
    public void onAttach(Context context, int index) {

    }

    @Override
    public void onDetach(Context context, int index) {

    }

    @Override
    public void onPause(Context context, int index) {

    }

    @Override
    public void onDestroyView(Context context, int index) {

    }

    @Override
    public void onDestroy(Context context, int index) {

    }

    /**
     * No state is written to outState, so a recreated screen rebuilds this component from its JSON
     * config again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int index) {

    }
}
