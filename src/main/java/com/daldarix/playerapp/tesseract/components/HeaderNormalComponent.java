/*
 * Shows a centered, black header text in the normal header style for one mission page. extractData
 * resolves one data tag from the component JSON and reads that tag from every page's question
 * body, storing one HeaderNormalDataHolder per page in data. renderView later looks up the entry
 * for the page number it receives. extractData has to run before renderView, and pageNum has to be
 * a valid index into data. The remaining lifecycle hooks do nothing because no state is kept
 * beyond data.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.HeaderNormalDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.TextViewHeaderNormal;

import java.util.ArrayList;

public class HeaderNormalComponent extends BaseComponent {
    /**
     * Has one entry per mission page, in page order, so data.get(i) is the header text for page i.
     * It is null before extractData runs.
     */
    public ArrayList<HeaderNormalDataHolder> data;

    public HeaderNormalComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.HeaderNormal;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        // A new list is created on each call, so calling it again replaces the data instead of
        // doubling it. For a mission of 5 pages the loop reads pages 0 to 4 and adds 5 holders.
        // Each page entry must be an object with a question body object, and the array must have
        // at least total_mission_pages entries, or the Gson get calls throw.
        data = new ArrayList<HeaderNormalDataHolder>();

        //Get the data key from data json
        String tag = componentJson.get(ComponentParser.KEY_DATA).getAsString();

        //Iterate over total genginx content json to extract data
        for (int page = 0; page < MissionState.total_mission_pages; page++) {

            //Get content json for this page
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();

            //Extract data
            String text = ParsingUtilities.getDataForTextLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), tag);

            //Add to data
            data.add(new HeaderNormalDataHolder(text));
        }
    }

    /**
     * There is no per-page work to do, since all page texts were stored up front by extractData.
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

    /**
     * A fresh outer LinearLayout, inner centered RelativeLayout and header text view are created
     * on every call; nothing is reused between calls.
     */
    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum) {
        //Get context
        Context context = fragment.getContext();

        //Margin
        int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        //Create the linear layout
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same margin is used on the left, top and right, and the bottom is zero. The float
        // pixel value is truncated by the cast, so 12.9 becomes 12 and gives margins 12, 12, 12,
        // 0.
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);

        //Create the relative layout to add the textview
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.CENTER);

        //Create the textview
        TextViewHeaderNormal textViewHeaderNormal = new TextViewHeaderNormal(context);
        ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewHeaderNormal.setLayoutParams(viewGroupLayoutParams);
        textViewHeaderNormal.setTextColor(Color.BLACK);
        // The text view fills the width, so centering the text depends on this gravity rather than
        // on the RelativeLayout's gravity.
        textViewHeaderNormal.setGravity(Gravity.CENTER);
        // Fails with IndexOutOfBoundsException when pageNum is not below the size data had after
        // extractData.
        textViewHeaderNormal.setText(data.get(pageNum).getData());
        textViewHeaderNormal.setTextColor(Color.BLACK);
        relativeLayout.addView(textViewHeaderNormal);

        //Add the relative layout to the linear layout
        linearLayout.addView(relativeLayout);

        // The layout is returned with no parent attached.
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
