/*
 * Renders a per-page grid of text and image cells as a non-scrolling list inside a vertical
 * layout. extractData reads three parallel lists per page from the question body: text, image URLs
 * and original image URLs. It uses the component's whole data element as the tag and stores the
 * lists as one GridDataHolder per page. renderView works out from the text list whether the page
 * is image-only and passes all three lists to StaticGridViewAdapter.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrivan.spaceviews.SpaceListView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.StaticGridViewAdapter;
import com.daldarix.playerapp.tesseract.data_holders.GridDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;

import java.util.ArrayList;

public class GridComponent extends BaseComponent {

    public ArrayList<GridDataHolder> data;

    public GridComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Grid;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        //Extracting tags

        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        //Extracting values

        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            ArrayList<String> arrayListText, arrayListImage, arrayListImageLarge;

            // The text and image lists fall back to empty lists when their lookup throws, so a
            // page missing either one still produces a holder.
            try {
                arrayListText = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "text");
            } catch (Exception e) {
                arrayListText = new ArrayList<>();
            }

            try {
                arrayListImage = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, ComponentParser.KEY_IMAGE);
            } catch (Exception e) {
                arrayListImage = new ArrayList<>();
            }

            try {
                arrayListImageLarge = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, ComponentParser.KEY_IMAGE_ORIGINAL);
            } catch (Exception e) {
                // When there are no original images, the image list itself is reused. Both holder
                // fields then point at the same ArrayList, and the adapter receives the same URLs
                // for both sizes.
                arrayListImageLarge = arrayListImage;
            }

            data.add(new GridDataHolder(arrayListText, arrayListImage, arrayListImageLarge));
        }
    }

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
        ArrayList<String> dataList, urlList, urlOriginalList;

        dataList = data.get(pageNum).getArrayText();
        urlList = data.get(pageNum).getArrayImage();
        urlOriginalList = data.get(pageNum).getArrayLargeImage();

        //Resizing the dimensions according to screen size

        final int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        //Creating LayoutComponent:

        LinearLayout linearLayout = new LinearLayout(context);
        // Left, top and right margins come from one dimension resource, truncated to whole pixels;
        // the bottom margin is zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The page counts as image-only only when every text entry is null or empty; an empty text
        // list also leaves it true.
        boolean isImageOnly = true;
        for(String s: dataList){
            if(s != null && s.length() > 0)
                isImageOnly = false;
        }

        final SpaceListView dataListview = new SpaceListView(context);
        dataListview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // setScrollContainer(false) stops the window from treating this list as a region to shrink
        // when the soft keyboard opens.
        dataListview.setScrollContainer(false);
        dataListview.setExpanded(true);
        // An empty StateListDrawable as selector draws nothing in any state, so pressed or focused
        // rows get no highlight; the cache colour hint is fully transparent.
        StateListDrawable sd = new StateListDrawable();
        dataListview.setSelector(sd);
        dataListview.setCacheColorHint(Color.parseColor("#00000000"));
        // Besides the three lists and the image-only flag, the adapter receives the page number
        // and the label "grid".
        dataListview.setAdapter(new StaticGridViewAdapter(context, dataList, urlList, urlOriginalList, isImageOnly, pageNum, "grid"));

        linearLayout.addView(dataListview);

        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
