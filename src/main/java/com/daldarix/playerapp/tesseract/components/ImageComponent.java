/*
 * Shows one image per mission page and opens a zoom gallery when the image is tapped. extractData
 * reads two tags, one naming the small image field and one naming the original, and stores the
 * pair of urls for each page in data. renderView takes the pair for pageNum, inflates an image
 * layout sized from dimension resources, and starts an asynchronous Picasso load of a
 * LuigiClient-built url. It also wires a click that passes both urls to the hosting
 * MissionActivity. extractData must run before renderView, and the fragment's context must be a
 * MissionActivity.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.ImageTracker;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.ImageDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.luigi.ImageTypes;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageComponent extends BaseComponent {

    /**
     * Index i holds the small and original url pair for page i. It is null until extractData runs.
     */
    public ArrayList<ImageDataHolder> data;

    public ImageComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Image;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        // The list is rebuilt on each call. Here the data entry is an object with two fields, each
        // naming the question-body field that holds one url. Both fields must be present as
        // strings, or the get chain throws before any page is read.
        data = new ArrayList<ImageDataHolder>();

        //Get the data key from data json
        String tag_small = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_SMALL).getAsString();
        String tag_large = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_IMAGE_ORIGINAL).getAsString();


        //Iterate over total genginx content json to extract data
        for (int page = 0; page < MissionState.total_mission_pages; page++) {

            //Get content json for this page
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
            // The page is narrowed to its question body once, so both url lookups below read from
            // the same object.
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            //Extract data
            String url_small = ParsingUtilities.getDataForImageLikeInput(jsonPageData, tag_small);
            // Only the small url is checked in renderView before loading; the original url is
            // passed to the gallery as it is.
            String url_large = ParsingUtilities.getDataForImageLikeInput(jsonPageData, tag_large);

            //Add to data
            data.add(new ImageDataHolder(url_small,url_large));
        }
    }

    /**
     * Nothing happens on a page change: the urls are already stored in data, and the image load is
     * started in renderView.
     */
    @Override
    public void onPageSelected(int pageNum) {

    }

    @Override
    public void onResume(Context context, int pageNum) {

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
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum) {

        Context context = fragment.getContext();
        // This cast sits outside the try block, so a context that is not a MissionActivity throws
        // ClassCastException out of renderView. A null context passes the cast and fails at
        // getResources below.
        final PenetratorInterface penetratorInterface = (MissionActivity) context;
        // Both urls are final so the click listener can capture them. They are read once per
        // render, so the listener keeps this page's urls even if data is rebuilt later.
        final String url=data.get(pageNum).getUrlSmall();
        final String urlOriginal=data.get(pageNum).getUrlLarge();
        int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        int left_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);
        int right_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);
        // The image container gets a fixed pixel size. The float from getDimension is truncated,
        // so 180.6 becomes 180.
        final int imageview_width = (int) context.getResources().getDimension(R.dimen.genginx_imageview_width);
        final int imageview_height = (int) context.getResources().getDimension(R.dimen.genginx_imageview_height);

        //Create the linear layout
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The sides use image_side_margin, the top uses linearlayout_margin_side, and the bottom
        // is zero.
        layoutParams.setMargins(left_margin, margin, right_margin, 0);
        linearLayout.setLayoutParams(layoutParams);


        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.CENTER);


        LayoutInflater lf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception while inflating or wiring the image view is caught and dropped. The method
        // still returns the outer layout with an empty RelativeLayout, so the page shows a blank
        // gap rather than failing.
        try{
            // With a null parent, the inflated root gets no layout params from its XML, which is
            // why ll_sdv is sized in code just below.
            View sdv = lf.inflate(R.layout.layout_simple_drawee_view, null);
            LinearLayout ll_sdv=(LinearLayout)sdv.findViewById(R.id.ll_sdv);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(imageview_width, imageview_height);
            ll_sdv.setLayoutParams(layoutParams2);
            ImageView sdv_image = (ImageView)sdv.findViewById(R.id.sdv_image);

            //Image url can be null or empty; load only when present
            if (url != null && url.length() > 0) {
                // Failures in LuigiClient or Picasso are caught here on their own, so the click
                // listener below is still attached. fit waits for the view to be measured and
                // scales the image to its bounds, and centerInside keeps the whole image visible.
                // The same placeholder shows while loading and after an error.
                try {

                    //Prepare the url
                    String luigi_url = LuigiClient.getUrl(context,url, ImageTypes.REQ_TYPES[1]);

                    //Load the image, with a placeholder while loading and on error
                    Picasso.with(context)
                            .load(luigi_url)
                            .fit()
                            .centerInside()
                            .placeholder(R.drawable.picasso_placeholder)
                            .error(R.drawable.picasso_placeholder)
                            .into(sdv_image, new Callback() {
                                // Both outcomes are reported to ImageTracker with the same label,
                                // and the boolean tells success apart from failure.
                                @Override
                                public void onSuccess() {
                                    ImageTracker.push("image",0,true);
                                }

                                @Override
                                public void onError() {
                                    ImageTracker.push("image",0,false);
                                }
                            });


                } catch (Exception e) {
                }
            }


            // The listener is attached whether or not an image was loaded. Each tap builds
            // one-element lists of the small and original urls and asks the activity to open the
            // gallery at index 0, the only entry.
            sdv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ArrayList<String> urlSmall=new ArrayList<String>();
                    urlSmall.add(url);

                    ArrayList<String> urlBig=new ArrayList<String>();
                    urlBig.add(urlOriginal);
                    penetratorInterface.launchZoomGallery("show_zoom_gallery", urlSmall, urlBig, 0, "image");
                }
            });
            // The view is added only if every earlier step in the try block succeeded.
            relativeLayout.addView(sdv);
        }catch (Exception ex){
        }
        //Add the relative layout to the linear layout
        linearLayout.addView(relativeLayout);
        // The layout is returned without a parent. The Picasso load may finish after this returns
        // and fill sdv_image later.
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

}
