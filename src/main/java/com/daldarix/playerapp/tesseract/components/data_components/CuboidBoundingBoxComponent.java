/*
 * Shows an image together with its cuboid boxes in a shape-selection view, along with a label
 * switch, an original-image toggle and a brightness seek bar. It is filled in one of two ways.
 * extractData parses every page's image value and cuboid list into CuboidBoundingBoxDataHolder
 * objects in the mission state, and renderView reads them back by position. extractAndApplyData
 * instead parses one page and writes straight into a view built by inflateAndAddViews. Both paths
 * load the image through ImageUtils and, on success, hand the bitmap and cuboids to a new
 * ShapeEditableImage added to the selection view. The forceQ field is shared: extraction sets it
 * and URL building reads it.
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
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.CuboidBoundingBoxDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.bounding_box_cuboid.CuboidBox;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeEditableImage;
import com.daldarix.playerapp.views.customviews.bounding_box_shape.ShapeSelectionImageView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class CuboidBoundingBoxComponent extends BaseComponent {

    /**
     * Holds the value under ComponentParser.KEY_FORCE_Q and stays null when that key is absent. It
     * is passed to LuigiClient.getUrl, and renderView uses whatever the last extraction left here,
     * so extraction must run first.
     */
    private String forceQ;

    /**
     * Unlike the swatch and emphasis components, this one leaves the third base argument to the
     * caller.
     */
    public CuboidBoundingBoxComponent(JsonObject data, JsonArray pageDescription, boolean escapeIfEntryKey, String entry, MissionStateInterface missionState) {
        super(data, pageDescription, escapeIfEntryKey, entry, missionState);
    }

    public CuboidBoundingBoxComponent(Context context, LinearLayout linearLayout)
    {
        super(context, linearLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.CuboidBoundingBox;
    }

    @Override
    public void extractData(JsonObject currentView, JsonArray pageDescriptions, boolean t, String viewEntry, MissionStateInterface missionState) {
        // A missing key leaves forceQ unchanged. A value that getAsString cannot convert throws,
        // the empty catch swallows it, and forceQ also stays unchanged.
        try {
            if (currentView.has(ComponentParser.KEY_FORCE_Q))
                forceQ = currentView.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch (Exception ex) {

        }

        JsonObject dataField = currentView.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String imageKey = dataField.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement rectKey = null;
        // dataField.get returns null rather than throwing when there is no cuboid key, so rectKey
        // stays null and every page gets an empty cuboid list.
        try{
            rectKey = dataField.get("cuboid");
        }catch (Exception e){
            //Ignore exception
        }
        String imageUrl = null;
        JsonElement jsonElement = null;

        // Stores one holder per page, for pages 0 to getTotalMissionPages()-1.
        for (int i = 0; i < missionState.getTotalMissionPages(); i++) {
            JsonObject qd = pageDescriptions.getAsJsonArray().get(i).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            imageUrl = ParsingUtilities.getDataForImageLikeInput(qd, imageKey);

            // jsonElement is declared outside the loop but is reassigned on every page whenever
            // rectKey is set, so in that case no page reuses the previous page's value.
            if (rectKey != null)
                jsonElement = ParsingUtilities.getDataForRectangleLikeInput(qd,rectKey.getAsString());
            ArrayList<CuboidBox> cuboidList = new ArrayList<>();

            // A single JSON object becomes a one-element list and an array is deserialised as a
            // whole, so one box gives a list of size 1 and [box, box] a list of size 2. A null or
            // any other JSON kind leaves the list empty.
            if (jsonElement != null) {
                if (jsonElement.isJsonObject())
                    cuboidList.add(new Gson().fromJson(jsonElement, new TypeToken<CuboidBox>() {
                    }.getType()));
                else if (jsonElement.isJsonArray())
                    cuboidList = new Gson().fromJson(jsonElement, new TypeToken<ArrayList<CuboidBox>>() {
                    }.getType());
            }

            if(cuboidList !=null){
                missionState.setPageDataHolder(i,this,new CuboidBoundingBoxDataHolder(imageUrl,cuboidList));
            }
        }
    }

    /**
     * Inflates the bare checker layout. extractAndApplyData later finds the progress bar,
     * selection view and controls by id, so both must use the same layout.
     */
    @Override
    public void inflateAndAddViews(Context context, LinearLayout renderContainer) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shape_checker_layout, null);
        renderContainer.addView(inflate);
    }

    @Override
    public void renderView(Context context, LinearLayout renderContainer, LayoutInflater inflater, MissionStateInterface missionState, MissionContentFragment missionContentFragment, int indexInView) {
        // Each call inflates a fresh layout and creates a fresh ShapeEditableImage with a
        // placeholder drawable. Between pages, only forceQ is shared.
        View inflate = inflater.inflate(R.layout.shape_checker_layout,  null, false);
        ProgressBar mProgressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView = (ShapeSelectionImageView) inflate.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat mShowLabelSwitch = (SwitchCompat) inflate.findViewById(R.id.showLabelSwitch);
        ImageView mShowOriginalImage = (ImageView) inflate.findViewById(R.id.showOrinalImageSwitch);
        mShowLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        // The selection view itself listens to the label switch, the original-image touch and,
        // below, the brightness seek bar.
        mShowLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        mShowOriginalImage.setOnTouchListener(mSelectionImageView);

        //BRIGHTNESS ..........
        View brightnessLayout = inflate.findViewById(R.id.brightnessLayout);
        AppCompatSeekBar brightnessSeek = (AppCompatSeekBar) inflate.findViewById(R.id.checkerBrightnessSeek);
        ImageView brightnessIcon = (ImageView) inflate.findViewById(R.id.brightnessIcon);
        // Tapping the icon sets the seek bar to 255, and the selection view receives that through
        // its seek-bar listener.
        brightnessIcon.setOnClickListener(view -> brightnessSeek.setProgress(255));
        brightnessSeek.setOnSeekBarChangeListener(mSelectionImageView);

        // The holder for indexInView must exist and be a CuboidBoundingBoxDataHolder. Its image
        // value is turned into a request URL together with a fixed request type and forceQ.
        String imageUrl = LuigiClient.getUrl(context, ((CuboidBoundingBoxDataHolder) missionState.getDataHolder(indexInView, this)).getImageUrl(), ImageTypes.REQ_TYPES[2], forceQ);
        final ArrayList<CuboidBox> cuboids = ((CuboidBoundingBoxDataHolder) missionState.getDataHolder(indexInView, this)).getCuboids();

        // With exactly one cuboid the label switch is hidden. With zero or several it is shown, so
        // a list of 3 shows it.
        mShowLabelSwitch.setVisibility(cuboids.size()==1 ? View.GONE : View.VISIBLE);

        // Loading is asynchronous: the inflated view is added to renderContainer at once and
        // filled in later by the callback.
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), imageUrl, new Callback() {
            @Override
            public void onSuccess() {
                // The bitmap hand-off runs 100 ms later on the looper of the thread that created
                // the Handler, after onSuccess has returned.
                new Handler().postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.VISIBLE);
                    // The cast requires the loaded drawable to be a BitmapDrawable. If the bitmap
                    // is null, the callback ends with the brightness controls shown but no cuboids
                    // added.
                    Bitmap originalBitmap = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                    if(originalBitmap==null)
                        return;

                    // The bitmap and the cuboid list are both set before addView, so the selection
                    // view receives a fully populated editable image.
                    mEditableImage.setOriginalImage(originalBitmap);
                    mEditableImage.setOriginalCuboids(cuboids);
                    mSelectionImageView.addView(context, mEditableImage, false);
                }, 100);
            }

            @Override
            public void onError(Exception e) {
                // On failure only the spinner is hidden. No editable image is added, so no cuboids
                // are drawn.
                mProgressBar.setVisibility(View.GONE);
            }
        }, false);
        renderContainer.addView(inflate);
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject currentView, JsonArray pageDescriptions, int pageNumber, int viewPosition, View view) {

        // Same forceQ handling as extractData, here run for the single page being applied.
        try {
            if (currentView.has(ComponentParser.KEY_FORCE_Q))
                forceQ = currentView.get(ComponentParser.KEY_FORCE_Q).getAsString();
        } catch (Exception ex) {

        }


        JsonObject dataItem = currentView.get(ComponentParser.KEY_DATA).getAsJsonObject();
        String keyWithDollor = dataItem.get(ComponentParser.KEY_IMAGE).getAsString();
        JsonElement keyWithDollorRect = null;
        try{
            keyWithDollorRect = dataItem.get("cuboid");
        }catch (Exception e){
            //Ignore exception

        }
        String urlData = null;
        JsonElement jsonElement = null;

        // Only the requested page is parsed, and nothing is stored in the mission state; the
        // values go straight into the given view.
        JsonObject qd = pageDescriptions.get(pageNumber).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        urlData = ParsingUtilities.getDataForImageLikeInput(qd, keyWithDollor);

        // force_hq is read after KEY_FORCE_Q, so when both are present force_hq decides forceQ for
        // this URL and for any later use of the field.
        try {
            if (currentView.has("force_hq"))
                forceQ = currentView.get("force_hq").getAsString();
        }catch (Exception exe){
            //Ignore exception
        }

        if(keyWithDollorRect!=null){
            jsonElement = ParsingUtilities.getDataForRectangleLikeInput(qd, keyWithDollorRect.getAsString());
        }
        // Same object-or-array handling as extractData: one object gives one box, an array gives
        // all of its boxes.
        ArrayList<CuboidBox> cuboidList = new ArrayList<>();

        if(jsonElement!=null){
            if(jsonElement.isJsonObject()){
                cuboidList.add(new Gson().fromJson(jsonElement,new TypeToken<CuboidBox>(){}.getType()));
            }else if(jsonElement.isJsonArray()){
                cuboidList = new Gson().fromJson(jsonElement,new TypeToken<ArrayList<CuboidBox>>(){}.getType());
            }
        }

        // view must be the layout added by inflateAndAddViews, because the cast and every id
        // lookup below depend on it.
        LinearLayout inflate = (LinearLayout) view;
        ProgressBar mProgressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        ShapeSelectionImageView mSelectionImageView = (ShapeSelectionImageView) inflate.findViewById(R.id.selectionImageView);
        ShapeEditableImage mEditableImage = new ShapeEditableImage(context, R.drawable.ic_image_placeholder);
        SwitchCompat mShowLabelSwitch = (SwitchCompat) inflate.findViewById(R.id.showLabelSwitch);
        ImageView mShowOriginalImage = (ImageView) inflate.findViewById(R.id.showOrinalImageSwitch);
        mShowLabelSwitch.setTypeface(TypefaceManager.getTypeface(context, 0));
        mShowLabelSwitch.setOnCheckedChangeListener(mSelectionImageView);
        mShowOriginalImage.setOnTouchListener(mSelectionImageView);

        //BRIGHTNESS ..........
        View brightnessLayout = inflate.findViewById(R.id.brightnessLayout);
        // The brightness controls are hidden here and, unlike in renderView, the success callback
        // does not reveal them.
        brightnessLayout .setVisibility(View.GONE);

        // Unlike renderView, the switch is shown only for two or more cuboids, so an empty list
        // hides it here but shows it there.
        if(cuboidList.size() > 1)
            mShowLabelSwitch.setVisibility(View.VISIBLE);
        else
            mShowLabelSwitch.setVisibility(View.GONE);

        String imageUrl = LuigiClient.getUrl(context, urlData, ImageTypes.REQ_TYPES[2], forceQ);
        // A separate local is needed because cuboidList may be reassigned above, and the anonymous
        // callback can capture only effectively final locals.
        ArrayList<CuboidBox> finalCuboidList = cuboidList;
        ImageUtils.setUrlToImageView(context, mProgressBar, mSelectionImageView.getImageView(), imageUrl, new Callback() {
            @Override
            public void onSuccess() {
                // Same deferred 100 ms bitmap and cuboid hand-off as in renderView, but without
                // touching the brightness layout.
                new Handler().postDelayed(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    Bitmap originalBitmap = ((BitmapDrawable) mSelectionImageView.getImageView().getDrawable()).getBitmap();
                    if(originalBitmap==null)
                        return;

                    mEditableImage.setOriginalImage(originalBitmap);
                    mEditableImage.setOriginalCuboids(finalCuboidList);
                    mSelectionImageView.addView(context, mEditableImage, false);
                }, 100);
            }

            @Override
            public void onError(Exception e) {
                mProgressBar.setVisibility(View.GONE);
            }
        }, false);


    }

    /**
     * The lifecycle callbacks below keep no state here and do nothing.
     */
    @Override
    public void onAttach(Context context, int i) {

    }

    @Override
    public void onDetach(Context context, int i) {

    }

    @Override
    public void onPause(Context context, int i) {

    }

    @Override
    public void onResume(Context context, int i) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int i) {

    }

    @Override
    public void onDestroyView(Context context, int i) {

    }

    @Override
    public void onDestroy(Context context, int i) {

    }
}
