/*
 * Shows a set of images as one large zoomable picture, with a horizontal strip of thumbnails that
 * switches the picture and a button that turns it by 90 degrees. Two paths fill it. In the first,
 * extractData builds a GalleryDataHolder per mission page and stores it in missionStateHelper, and
 * renderView later inflates the layout and reads that page's holder back, so extractData must run
 * first. In the second, inflateAndAddViews builds an empty layout and extractAndApplyData fills it
 * from the JSON for one question. Both paths share forceQ and load the main image through
 * applyMainImage.
 */
package com.daldarix.playerapp.tesseract.components.data_components;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.adapters.GalleryStripAdapter;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.GalleryDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryComponent extends BaseComponent {
    /**
     * Quality value passed to LuigiClient.getUrl for every image URL. It stays null until a force
     * key is read, and KEY_FORCE_Q wins over KEY_FORCE_HQ because it is read second.
     */
    public String forceQ;

    public GalleryComponent(JsonObject keyValue,JsonArray questionDataField,String nodeInputKey,MissionStateInterface missionStateHelper) {
        super(keyValue, questionDataField, true, nodeInputKey, missionStateHelper);
    }

    public GalleryComponent(Context context, LinearLayout renderLayout) {
        super(context, renderLayout);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Gallery;
    }

    @Override
    public void extractData(JsonObject keyValue, JsonArray questionDataField, boolean setQuestionDataHolder, String nodeInputKey, MissionStateInterface missionStateHelper) {
        // This read is not guarded, so a missing KEY_DATA object or a non-object value throws
        // before forceQ is set or any holder is stored.
        JsonElement dataFromElement = keyValue.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);

        // set the query parameter for image type
        try {
            // A boolean true gives "original" and false gives "". A non-boolean value is swallowed
            // by the catch, and forceQ keeps its earlier value.
            if (keyValue.has(ComponentParser.KEY_FORCE_HQ)) {
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"original":"";
            }
        } catch (Exception e) {

        }

        try {
            // Runs after the KEY_FORCE_HQ check, so a forced quality string replaces whatever that
            // flag set.
            if (keyValue.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {

        }



        // Builds one holder per page from 0 to getTotalMissionPages() - 1, so questionDataField
        // needs at least that many entries or get(i) throws.
        for (int i = 0; i < missionStateHelper.getTotalMissionPages(); i++) {

            JsonObject nodeImageData = questionDataField.getAsJsonArray().get(i).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            // Resolves the component's image-list definition against this page's question body to
            // get the page's URLs.
            ArrayList<String> images = ParsingUtilities.getArraylistFromStringArray(nodeImageData, dataFromElement);
            GalleryDataHolder galleryDataHolder = new GalleryDataHolder(images);
            // Keyed by page index and this component, which is the key renderView uses in
            // getDataHolder.
            missionStateHelper.setPageDataHolder(i, this, galleryDataHolder);
        }

    }

    @Override
    public void renderView(Context context, LinearLayout linearLayout, LayoutInflater inflater, MissionStateInterface missionStateHelper, MissionContentFragment dataHolderFragment, int pageNumber) {

        // Inflated with no parent, so the layout params must be set by hand before the view is
        // added.
        LinearLayout galleryLayout1 = (LinearLayout) inflater.inflate(R.layout.layout_gallery, null);
        galleryLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final ImageView ivGallery = (ImageView) galleryLayout1.findViewById(R.id.ivGallery);
        final ProgressBar progressBar = (ProgressBar) galleryLayout1.findViewById(R.id.progressBar);

        // Adds pinch zoom to the main image, allowing up to six times magnification.
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(ivGallery);
        photoViewAttacher.setMaximumScale(6);

        final RecyclerView recvGallery = (RecyclerView) galleryLayout1.findViewById(R.id.recvGallery);
        recvGallery.setHasFixedSize(true);
        // The thumbnail strip scrolls sideways, left to right.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recvGallery.setLayoutManager(mLayoutManager);
        recvGallery.setItemAnimator(new DefaultItemAnimator());

        ImageView ivRotateGallery = (ImageView) galleryLayout1.findViewById(R.id.ivRotateGallery);
        // Each tap adds 90 degrees, so the angle grows 90, 180, 270 and so on. The height is
        // pinned to 318 dp, so the turned image keeps a stable box; applyMainImage sets the angle
        // back to 0.
        ivRotateGallery.setOnClickListener(view -> {
            ivGallery.setRotation(ivGallery.getRotation() + 90);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPxDimensionFromDp(context, 318));
            ivGallery.setLayoutParams(layoutParams);
        });


        // Expects extractData to have stored a GalleryDataHolder for this page; otherwise the cast
        // or getImageUrls fails.
        GalleryDataHolder galleryDataHolder = (GalleryDataHolder) missionStateHelper.getDataHolder(pageNumber, this);

        ArrayList<String> imageUrls = galleryDataHolder.getImageUrls();

        // With a null or empty list nothing is loaded, but the empty gallery layout is still added
        // below.
        if (imageUrls != null && imageUrls.size() > 0) {
            try {
                // The strip appears only with two or more images; a single image hides it, since
                // there is nothing to switch to.
                if (imageUrls.size() > 1) {

                    GalleryStripAdapter galleryStripAdapter = new GalleryStripAdapter(imageUrls, context, 0, (url, context1) -> {

                        // A thumbnail tap loads the tapped URL into the main view with the same
                        // request type and forceQ as the first image.
                        applyMainImage(context1, ivGallery, LuigiClient.getUrl(context, url, ImageTypes.REQ_TYPES[1],forceQ), photoViewAttacher, progressBar);

                    });
                    recvGallery.setAdapter(galleryStripAdapter);
                    galleryStripAdapter.notifyDataSetChanged();
                } else {
                    recvGallery.setVisibility(View.GONE);
                }
                // The first URL is always the starting image. Any failure here is swallowed, so
                // the layout is still added.
                String imageUrl = LuigiClient.getUrl(context, imageUrls.get(0), ImageTypes.REQ_TYPES[1],forceQ);
                applyMainImage(context, ivGallery, imageUrl, photoViewAttacher, progressBar);
            } catch (Throwable throwable) {
            }
        }
        linearLayout.addView(galleryLayout1);
    }

    @Override
    public void inflateAndAddViews(final Context context, LinearLayout renderLayout) {
        // Builds the same layout with no data; extractAndApplyData fills it later.
        LinearLayout galleryLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_gallery, null);
        galleryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final ImageView ivGallery = (ImageView) galleryLayout.findViewById(R.id.ivGallery);

        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(ivGallery);
        photoViewAttacher.setMaximumScale(6);
        // Keeps the attacher on the ImageView so extractAndApplyData reuses it instead of making a
        // second one.
        ivGallery.setTag(R.id.ivGallery, photoViewAttacher);

        RecyclerView recvGallery = (RecyclerView) galleryLayout.findViewById(R.id.recvGallery);
        recvGallery.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recvGallery.setLayoutManager(mLayoutManager);
        recvGallery.setItemAnimator(new DefaultItemAnimator());

        ImageView ivRotateGallery = (ImageView) galleryLayout.findViewById(R.id.ivRotateGallery);
        // Same rotate behaviour as in renderView, turning by 90 degrees at a fixed height of 318
        // dp.
        ivRotateGallery.setOnClickListener(view -> {
            ivGallery.setRotation(ivGallery.getRotation() + 90);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPxDimensionFromDp(context, 318));
            ivGallery.setLayoutParams(layoutParams);
        });


        renderLayout.addView(galleryLayout);
    }

    /**
     * The view must be the LinearLayout root built by inflateAndAddViews; it is cast without a
     * check. Unlike extractData, this path parses only the currentQuestion entry.
     */
    @Override
    public void extractAndApplyData(final Context context, JsonObject keyValue, JsonArray questionDataField, int currentQuestion, int plusOffset, View galleryLayout2) {

        // set the query parameter for image type
        try {
            if (keyValue.has(ComponentParser.KEY_FORCE_HQ)) {
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_HQ).getAsBoolean()?"original":"";
            }
        } catch (Exception e) {

        }

        try {
            if (keyValue.has(ComponentParser.KEY_FORCE_Q)) {
                forceQ = keyValue.get(ComponentParser.KEY_FORCE_Q).getAsString();
            }
        } catch (Exception e) {

        }





        LinearLayout linearLayout = (LinearLayout) galleryLayout2;
        final ImageView ivGallery = (ImageView) linearLayout.findViewById(R.id.ivGallery);
        // Reuses the attacher stored by inflateAndAddViews; if the tag is missing, a new one is
        // made and stored.
        PhotoViewAttacher photoViewAttacher = ivGallery.getTag(R.id.ivGallery) instanceof PhotoViewAttacher ? (PhotoViewAttacher) ivGallery.getTag(R.id.ivGallery) : new PhotoViewAttacher(ivGallery);
        ivGallery.setTag(R.id.ivGallery, photoViewAttacher);
        final ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.progressBar);

        RecyclerView recvGallery = (RecyclerView) linearLayout.findViewById(R.id.recvGallery);


        JsonElement dataFromElement = keyValue.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);

        JsonObject nodeImageData = questionDataField.get(currentQuestion).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
        ArrayList<String> images = ParsingUtilities.getArraylistFromStringArray(nodeImageData, dataFromElement);


        if (images != null && images.size() > 0) {
            try {
                // Same rule as renderView: a strip only for two or more images, otherwise it is
                // hidden.
                if (images.size() > 1) {

                    GalleryStripAdapter galleryStripAdapter = new GalleryStripAdapter(images, context, 0, (url, context1) -> {

                        applyMainImage(context1, ivGallery, LuigiClient.getUrl(context, url, ImageTypes.REQ_TYPES[1],forceQ), photoViewAttacher, progressBar);

                    });
                    recvGallery.setAdapter(galleryStripAdapter);
                    galleryStripAdapter.notifyDataSetChanged();
                } else {
                    recvGallery.setVisibility(View.GONE);
                }

                // Shows the first image. Errors in building the strip or loading are swallowed.
                String galleryUrl = images.get(0);
                applyMainImage(context, ivGallery, LuigiClient.getUrl(context, galleryUrl, ImageTypes.REQ_TYPES[1],forceQ), photoViewAttacher, progressBar);
            } catch (Throwable throwable) {
            }


        }
    }

    /**
     * Lifecycle callbacks do nothing; the gallery state lives in its views and in the page
     * holders.
     */
    @Override
    public void onAttach(Context context, int pageNumber) {

    }

    @Override
    public void onDestroy(Context context, int pageNumber) {

    }

    @Override
    public void onDestroyView(Context context, int pageNumber) {

    }

    @Override
    public void onDetach(Context context, int pageNumber) {

    }

    @Override
    public void onPause(Context context, int pageNumber) {

    }

    @Override
    public void onResume(Context context, int pageNumber) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNumber) {

    }

    /**
     * Sets zoom back to 1 and the angle to 0 first, so a zoom or turn from the previous image does
     * not carry over to the new one.
     */
    private void applyMainImage(Context context, final ImageView ivGallery, String imageUrl, final PhotoViewAttacher photoViewAttacher, final ProgressBar progressBar) {

        photoViewAttacher.setScale(1);
        ivGallery.setRotation(0);


        try {
            ImageUtils.setUrlToImageView(context, progressBar, ivGallery, imageUrl, new Callback() {

                @Override
                public void onSuccess() {
                    // Refreshes the attacher after the new drawable arrives so its zoom bounds
                    // match the new image size. The progress bar is hidden on both success and
                    // error.
                    photoViewAttacher.update();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            }, false);
        } catch (Exception ex) {
        }


    }

    /**
     * Converts dp to pixels and truncates; for example, 318 dp at density 2.625 is 834.75, which
     * gives 834 px.
     */
    private int getPxDimensionFromDp(Context context, int dimensionInDp) {
        float density = context.getResources()
                .getDisplayMetrics()
                .density;
        return (int) ((float) dimensionInDp * density);
    }
}
