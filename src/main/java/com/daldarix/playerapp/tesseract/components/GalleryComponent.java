/*
 * Shows a per-page image gallery: a zoomable main image, a horizontal strip of images below it,
 * and a button that rotates the main image and logs the rotation. extractData turns the
 * component's image-list tag into one list of URLs per page, stored in data by page number.
 * renderView passes a single PhotoViewAttacher both to the main image and to GalleryStripAdapter.
 * It loads the first URL into the main image once the view has been measured and reports the load
 * result to ImageTracker. The componentLabel "gallery" tags both the adapter and every analytics
 * event.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.analytics.eventbook.ImageTracker;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventPhotoRotate;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.GalleryStripAdapter;
import com.daldarix.playerapp.tesseract.data_holders.GalleryDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.ResizableImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryComponent extends BaseComponent {

    public ArrayList<GalleryDataHolder> data;
    private String componentLabel = "gallery";

    public GalleryComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Gallery;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        //Extracting tags

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_LIST);

        //Extracting values

        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            // The same image-list tag element is resolved against every page's question body. The
            // resulting list becomes that page's GalleryDataHolder.
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            ArrayList<String> images = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
            data.add(new GalleryDataHolder(images));
        }
    }

    @Override
    public void onPageSelected(int pageNum) {

    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating. For example, 318
     * dp at density 2.75 gives 874.5 and returns 874.
     */
    public int getPxDimensionFromDp(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    @Override
    public void onResume(Context context, final int pageNum) {

    }

    @Override
    public void onPause(Context context, int pageNum) {

    }

    @Override
    public void onDetach(Context context, int pageNum) {

    }

    @Override
    public void onDestroy(Context context, int pageNum) {

    }

    @Override
    public void onDestroyView(Context context, int pageNum) {

    }

    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, final int pageNum) {

        final Context context = fragment.getContext();
        ArrayList<String> urls = data.get(pageNum).getImageUrls();

        //Resizing the dimensions according to screen size

        final int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        //Creating LayoutComponent:

        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(params);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.layout_gallery, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //apply photoviewattacher on imageview

        final ResizableImageView ivDataEntry = (ResizableImageView) view.findViewById(R.id.ivGallery);
        // This attacher instance is also passed to GalleryStripAdapter below. It is refreshed
        // after the first image finishes loading.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivDataEntry);

        //setup the recyclerview for the image strip
        final RecyclerView recvDataEntry = (RecyclerView) view.findViewById(R.id.recvGallery);
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its own
        // size, so it can skip a full relayout on item updates.
        recvDataEntry.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recvDataEntry.setLayoutManager(layoutManager);
        recvDataEntry.setItemAnimator(new DefaultItemAnimator());

        //attach the images with the recyclerview through GalleryStripAdapter
        final GalleryStripAdapter adapter = new GalleryStripAdapter(urls, context, view, mAttacher, 0, componentLabel);
        // The rotate listener below reads adapter.getCurrentPosition(), so this same instance is
        // captured there for as long as the button holds its listener.
        recvDataEntry.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Only the first URL is loaded into the main image here; a null or empty list leaves the
        // main image unloaded, while the strip still gets its adapter. Any Throwable from building
        // the URL or registering the listener is caught and ignored, so the rest of the view still
        // renders.
        if (urls != null && urls.size() > 0) {
            try{
                final String luigi_url = LuigiClient.getUrl(context, urls.get(0), ImageTypes.REQ_TYPES[2]);
                ViewTreeObserver vto = ivDataEntry.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Pre-draw can fire before layout has given the image a size. Loading
                        // therefore waits until both dimensions are positive, and the listener
                        // then removes itself so the image is requested once.
                        if (ivDataEntry.getHeight() > 0 && ivDataEntry.getWidth() > 0) {
                            ivDataEntry.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The target size is the view size times the attacher's maximum zoom,
                            // so the image keeps detail when fully zoomed. For example, a 400 x
                            // 300 px view with maximum scale 3 asks for at most 1200 x 900.
                            // onlyScaleDown keeps smaller sources at their own size, and
                            // centerInside fits the image within those bounds.
                            Picasso.with(context).load(luigi_url).resize((int)(ivDataEntry.getWidth() * mAttacher.getMaximumScale()),(int)(ivDataEntry.getHeight() * mAttacher.getMaximumScale())).onlyScaleDown().centerInside().error(R.drawable.picasso_placeholder).into(ivDataEntry, new Callback() {
                                @Override
                                public void onSuccess() {
                                    /**
                                     * for pinch zoom using photoview
                                     * we need to first load the image and then initiate the PhotoView with this method
                                     **/
                                    if (mAttacher != null) {
                                        mAttacher.update();
                                    }

                                    // Reports success for index 0, the first image, under the
                                    // component label; onError reports the same index with false.
                                    ImageTracker.push(componentLabel, 0, true);
                                }

                                @Override
                                public void onError() {
                                    ImageTracker.push(componentLabel, 0, false);
                                }
                            });
                        }
                        // Returning true lets the current draw pass proceed whether or not the
                        // load has started.
                        return true;
                    }
                });
            }catch (Throwable e){

            }
        }

        /**
         *
         * OnClick for rotating the image by 90 degrees and logging the rotation
         *
         **/
        ImageView ivRotateDataEntry = (ImageView) view.findViewById(R.id.ivRotateGallery);
        ivRotateDataEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation accumulates in 90-degree steps and is never wrapped, so after five taps
                // the angle sent to analytics is 450.
                ivDataEntry.setRotation(ivDataEntry.getRotation() + 90);
                // After each rotation the image gets full parent width and a fixed height of 318
                // dp converted to pixels, replacing whatever layout params it had before.
                ivDataEntry.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPxDimensionFromDp(context, 318)));

                // Instantiating an EventPhotoRotate object and pushing the rotate event
                final EventPhotoRotate.Builder eBuilder = new EventPhotoRotate.Builder();
                eBuilder
                        .setComponentLabel(componentLabel)
                        .setMicroTaskId(MissionState.microTaskId)
                        .setMissionId(MissionState.missionId)
                        .setAngle(ivDataEntry.getRotation())
                        .setTappedOn("image_navigation")
                        .setArrayItemNumber(adapter.getCurrentPosition());

                // Question ids are looked up one position behind the current page. Page 1 uses the
                // first id, and page 0 sends the event without a question id.
                if(MissionState.mission_current_page > 0)
                    eBuilder.setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1));

                eBuilder.push();
            }
        });

        linearLayout.addView(view);


        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, final int pageNum) {

    }

    @Override
    public void onAttach(Context context, final int pageNum) {

    }
}
