/*
 * Shows one block of formatted text per mission page. extractData takes the component's data key
 * as a tag and looks up the matching text in each page's question body, storing an empty string
 * when a page fails. renderView parses the page's text as HTML into a centered black text view
 * whose links can be tapped.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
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
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.data_holders.TextDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class TextComponent extends BaseComponent {
    public ArrayList<TextDataHolder> data;

    public TextComponent(JsonObject componentJson,JsonArray gEnginXcontent){
        super(componentJson,gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Text;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        // Read outside the per-page try, so a missing data key fails the whole extraction instead
        // of yielding empty pages.
        String tag = componentJson.get(ComponentParser.KEY_DATA).getAsString();

        for(int i=0; i < MissionState.total_mission_pages; i++){
            // Each page gets exactly one holder, text or empty string, so data.get(pageNum)
            // matches page numbers.
            try {
                /* raw data of page number i */
                JsonObject pageRaw = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
                String text = ParsingUtilities.getDataForTextLikeInput(pageRaw.get
                        (ComponentParser.KEY_QUESTION_BODY).
                        getAsJsonObject(),tag);
                data.add(new TextDataHolder(text));
            }
            catch (Throwable t){
                /* In case of an error page's data is just the empty string */
                data.add(new TextDataHolder(""));
            }
        }
    }

    @Override
    public LinearLayout renderView(Context context, int pageNum) {
        int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The profile-image height dimension serves as the left, top and right margin; the bottom
        // margin is zero.
        params.setMargins(iv_height, iv_height, iv_height, 0);
        layout.setLayoutParams(params);

        RelativeLayout outer_layout = new RelativeLayout(context);
        outer_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        outer_layout.setGravity(Gravity.CENTER);

        SpaceTextView inner_tv = new SpaceTextView(context);
        inner_tv.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        inner_tv.setTextColor(Color.BLACK);
        inner_tv.setTypeface(DaldarixApplication.regularTypeface);
        inner_tv.setGravity(Gravity.CENTER);
        // Html.fromHtml turns the page text's markup, such as links and bold, into styled text; a
        // page stored as "" renders as an empty view.
        inner_tv.setText(Html.fromHtml(data.get(pageNum).getData()));
        inner_tv.setLinksClickable(true);
        inner_tv.setLinkTextColor(Color.BLUE);

        // LinkMovementMethod makes links parsed from the HTML respond to taps; without it they
        // show as blue text but do nothing.
        inner_tv.setMovementMethod(LinkMovementMethod.getInstance());
        outer_layout.addView(inner_tv);

        layout.addView(outer_layout);
        return layout;
    }
}
