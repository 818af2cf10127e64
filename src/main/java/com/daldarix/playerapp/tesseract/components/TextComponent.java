/*
 * Reads one piece of text per mission page from each page's question body and shows it as
 * centered, HTML-formatted text with tappable links. extractData fills data in page order, and
 * renderView reads data at the page index, so extractData must run first. No response holders are
 * created here; the component only displays.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.TextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class TextComponent extends BaseComponent {

    /**
     * One string holder per page, indexed by page number.
     */
    public ArrayList<TextDataHolder> data;

    public TextComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Text;

    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        // The tag is read as a string. If the data key is missing, Gson returns null and this line
        // throws.
        String tag = componentJson.get(ComponentParser.KEY_DATA).getAsString();


        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonArray jsonContentArray = gEnginXcontent.getAsJsonArray();
            JsonObject jsonPageData = jsonContentArray.get(page).getAsJsonObject();
            // The utility receives the page's question body and the tag and returns this page's
            // text.
            String text = ParsingUtilities.getDataForTextLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), tag);
            data.add(new TextDataHolder(text));
        }

    }


    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Plain text needs nothing on the lifecycle hooks.
     */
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


        int linearlayout_margin_side = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
        LinearLayout textLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lparmas1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left, top and right margins come from linearlayout_margin_side; the bottom margin is 0.
        lparmas1.setMargins(linearlayout_margin_side, linearlayout_margin_side, linearlayout_margin_side, 0);
        textLinearLayout.setLayoutParams(lparmas1);


        // The full-size RelativeLayout with centered gravity keeps the text view centered within
        // the row.
        RelativeLayout textRelativeLayout = new RelativeLayout(context);
        textRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textRelativeLayout.setGravity(Gravity.CENTER);

        SpaceTextView textView = new SpaceTextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(DaldarixApplication.regularTypeface);
        textView.setGravity(Gravity.CENTER);
        // Html.fromHtml turns markup such as bold tags or anchors into styled spans, so the page
        // text may carry HTML.
        textView.setText(Html.fromHtml(data.get(pageNum).getData()));
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.BLUE);
        // LinkMovementMethod makes anchor spans respond to taps. Without it they would only be
        // drawn in blue.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        textRelativeLayout.addView(textView);
        textLinearLayout.addView(textRelativeLayout);

        return textLinearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

}
