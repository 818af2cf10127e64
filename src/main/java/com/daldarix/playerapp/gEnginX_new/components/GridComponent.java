/*
 * Parses a grid component into per-page lists of texts, image URLs and large-image URLs, then
 * renders one page's lists through a StaticGridViewAdapter in a SpaceListView. extractData runs
 * from the constructor and adds one holder per mission page, so renderView can index data by page
 * number. A page is shown as image-only when it has no non-empty text.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrivan.spaceviews.SpaceListView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapters.StaticGridViewAdapter;
import com.daldarix.playerapp.gEnginX_new.data_holders.GridDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;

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
        // Passed as a raw element to each ParsingUtilities lookup below.
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        for(int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData;
            try {
                jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
                ArrayList<String> arrayListText;
                ArrayList<String> arrayListImage;
                ArrayList<String> arrayListImageLarge;

                // Each list has its own try, so one missing type leaves the others parsed.
                try {
                    arrayListText = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, "text");
                } catch (Exception e){
                    arrayListText = new ArrayList<>();
                }
                try {
                    arrayListImage = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, ComponentParser.KEY_IMAGE);
                } catch (Exception e){
                    arrayListImage = new ArrayList<>();
                }
                try {
                    arrayListImageLarge = ParsingUtilities.getGridDataofTypeFromTag(jsonPageData, jTag, ComponentParser.KEY_IMAGE_ORIGINAL);
                } catch (Exception e){
                    // Without large images, the small-image list object itself is reused, so both
                    // fields refer to the same list.
                    arrayListImageLarge = arrayListImage;
                }
                data.add(new GridDataHolder(arrayListText, arrayListImage, arrayListImageLarge));
            }
            catch(Exception e) {
                // A missing page or question body gives three empty lists, which renderView treats
                // as image-only, since no text is non-empty.
                data.add(new GridDataHolder(new ArrayList<String>(),new ArrayList<String>(), new ArrayList<String>()));

            }

        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        // data must hold an entry at pageNum, which extractData ensures for pages below
        // total_mission_pages.
        ArrayList<String> dataList = this.data.get(pageNum).getArrayText();
        ArrayList<String> urlList = this.data.get(pageNum).getArrayImage();
        ArrayList<String> urlOriginalList = this.data.get(pageNum).getArrayLargeImage();

        int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Stays true unless some text is non-null and non-empty; for example texts ["", null] give
        // true and ["", "a"] give false.
        boolean isImageOnly = true;
        for (String i : dataList) {
            if (i != null && i.length() > 0) isImageOnly = false;
        }

        SpaceListView spaceListView = new SpaceListView(context);
        spaceListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        spaceListView.setScrollContainer(false);
        spaceListView.setExpanded(true);
        // An empty StateListDrawable as selector draws nothing, so pressed or focused rows get no
        // highlight.
        spaceListView.setSelector(new StateListDrawable());
        // Transparent cache colour hint, so scrolling does not paint a solid background behind
        // rows.
        spaceListView.setCacheColorHint(Color.parseColor("#00000000"));
        // pageNum is passed on with the three lists, which come straight from the stored holder.
        spaceListView.setAdapter(new StaticGridViewAdapter(context, dataList, urlList, urlOriginalList,
                isImageOnly, pageNum));

        linearLayout.addView(spaceListView);
        return linearLayout;
    }
}
