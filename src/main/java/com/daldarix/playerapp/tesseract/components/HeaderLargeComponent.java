/*
 * Shows one large, centered, black heading per mission page. extractData treats the component's
 * data field as a plain string tag and resolves it against each page's question body. It stores
 * the text in one HeaderLargeDataHolder per page, indexed by page number. renderView puts a
 * full-width TextViewHeaderLarge with that text into a centering RelativeLayout inside a
 * LinearLayout with margins.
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
import com.daldarix.playerapp.tesseract.data_holders.HeaderLargeDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.TextViewHeaderLarge;

import java.util.ArrayList;

public class HeaderLargeComponent extends BaseComponent {

    /**
     * Indexed by page number; renderView reads data.get(pageNum), so extractData must have covered
     * that page first.
     */
    public ArrayList<HeaderLargeDataHolder> data;

    public HeaderLargeComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.HeaderLarge;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        //Extracting tags

        String tag = componentJson.get(ComponentParser.KEY_DATA).getAsString();

        //Extracting values

        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            // The tag was read with getAsString on the data field, with no try block around it, so
            // a data value that cannot be read as a string stops extraction before this loop.
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            String text = ParsingUtilities.getDataForTextLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), tag);
            data.add(new HeaderLargeDataHolder(text));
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

        //Resizing the dimensions according to screen size

        final int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        //Creating LayoutComponent:

        LinearLayout linearLayout = new LinearLayout(context);
        // The margin dimension is truncated to whole pixels and applied to the left, top and right
        // sides only, leaving no bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(params);

        //Creating the actual textView

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Gravity on the RelativeLayout centers its child, and gravity on the text view centers
        // the text across its full width, so both short and wrapped headings appear centered.
        relativeLayout.setGravity(Gravity.CENTER);

        TextViewHeaderLarge dataEntryTextView = new TextViewHeaderLarge(context);
        dataEntryTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dataEntryTextView.setTextColor(Color.BLACK);
        dataEntryTextView.setGravity(Gravity.CENTER);
        // The text comes from this page's holder. The whole layout is built anew on each call, so
        // nothing here carries state from one render to the next.
        dataEntryTextView.setText(data.get(pageNum).getData());
        dataEntryTextView.setTextColor(Color.BLACK);

        relativeLayout.addView(dataEntryTextView);
        linearLayout.addView(relativeLayout);

        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
