/*
 * Reads one list of radio options per mission page from the mission JSON, shows them as a vertical
 * radio group, and writes the picked option into that page's response holder. extractData fills
 * exactly one of two per-page lists, nestedDataHolders or data, depending on whether the component
 * JSON flags itself as nested. renderView and getPageDataHolder read from whichever list that flag
 * chose. Selections live in MissionState.responseHolders at index pageNum, filled one page at a
 * time by initializeResponseHolders. Nested pages are drawn by NestedRenderer, not by the radio
 * group built here.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.gEnginX_new.ComponentType;
import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.adapters.NestedRenderer;
import com.daldarix.playerapp.gEnginX_new.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.RadioButtonResponseHolder;
import com.daldarix.playerapp.views.space.SpaceRadioButton;

import java.util.ArrayList;
import java.util.HashMap;

public class InputRadioComponent extends BaseInteractiveComponent {

    /* Boolean checking for nested or not */
    public boolean isNested;
    /* ArrayList of nested data holders */
    private ArrayList<NestedDataHolder> nestedDataHolders;
    /* tag for Nested Data */
    private HashMap<String, JsonElement> mapTag;

    /* ArrayList of radio button data holders item */
    public ArrayList<InputRadioDataHolder> data;

    public InputRadioComponent(JsonObject componentJson,JsonArray gEnginXcontent){
        super(componentJson,gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();
        try{
            // The flag is compared as text, ignoring case, so both a JSON string "TRUE" and a JSON
            // boolean true, whose getAsString is "true", mark the component as nested.
            if(componentJson.has(ComponentParser.KEY_IS_NESTED) && componentJson.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true")){
                isNested = true;
                mapTag = new HashMap<String, JsonElement>();
                // Gson's JsonObject.get returns null for a missing key, so an absent entry is
                // stored as a null value, not skipped.
                mapTag.put(ComponentParser.KEY_NESTED_TYPE,componentJson.get(ComponentParser.KEY_NESTED_TYPE));
                try{
                    mapTag.put(ComponentParser.KEY_RESPONSE_TYPE,componentJson.get(ComponentParser.KEY_RESPONSE_TYPE));}
                catch (Exception e){

                }

                try{
                    mapTag.put(ComponentParser.KEY_DATA,componentJson.get(ComponentParser.KEY_DATA));
                    mapTag.put(ComponentParser.KEY_BUCKETS,componentJson.get(ComponentParser.KEY_BUCKETS));
                }
                catch (Exception e){
                    mapTag.put(ComponentParser.KEY_DATA,new JsonNull());
                    mapTag.put(ComponentParser.KEY_BUCKETS,new JsonNull());
                }

                    /* assigning nested datas*/
                nestedDataHolders = new ArrayList<NestedDataHolder>();
                new NestedDataHolder();
                // Page i of gEnginXcontent must exist for every i below total_mission_pages; here
                // a missing or non-object page throws, and since isNested is already true the
                // outer catch rethrows it.
                for(int i=0;i<MissionState.total_mission_pages;i++){

                    JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();

                    NestedDataHolder singleHolder = NestedDataHolder.createNestedDHfromRaw(mapTag, jsonPageData);
                    nestedDataHolders.add(singleHolder);

                }

                // Returning here skips the flat parse, so in nested mode data stays empty and only
                // nestedDataHolders is read later.
                return;

            }else
                isNested = false;
        }catch (Exception e){
            // Any failure while reading the flag leaves the component flat and continues to the
            // flat parse below. A failure after the flag marked the component nested is rethrown.
            if(isNested){
                throw new RuntimeException(e);
            }
            isNested = false;

        }
        /* field for the item tag in the topside */
        JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);

        /* going to process the data from each page */
        JsonObject jsonPageData;
        ArrayList<String> pageData;

        // A page whose question body or tagged array can't be read still gets a holder with an
        // empty list, so data.get(pageNum) lines up with page numbers for every page.
        for(int i=0;i<MissionState.total_mission_pages;i++){
           try {
               jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
               pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
               data.add(new InputRadioDataHolder(pageData));
           }
           catch (Exception e){
               data.add(new InputRadioDataHolder(new ArrayList<String>()));
           }

        }
    }

    @Override
    public LinearLayout renderView(final Context context,final int pageNum){
        LinearLayout layout;
        if(isNested){
            NestedDataHolder nestedDataHolder = nestedDataHolders.get(pageNum);
            int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
            int left_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            int right_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);

            layout = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(left_margin, iv_height, right_margin, 0);
            layout.setLayoutParams(params);

            layout.addView(NestedRenderer.getNestedView(nestedDataHolder, context, 0, pageNum));

        }else {

            // Held in a final local so the listener below can map a checked id back to its option
            // text.
            final ArrayList<String> optionList = data.get(pageNum).getData();

            int iv_height = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
            int left_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            int right_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);

            layout = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(left_margin, iv_height, right_margin, 0);
            layout.setLayoutParams(params);

            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            radioGroup.setLayoutParams(parames);
            radioGroup.setPadding(10, 10, 10, 10);

            for (int i = 0; i < optionList.size(); i++) {
                final SpaceRadioButton radioButton = new SpaceRadioButton(context);

                // Encodes page and option index into the view id, for example page 2, option 3
                // gives 2*50+1000+3 = 1103; ids on different pages stay apart while a page has
                // fewer than 50 options.
                radioButton.setId(pageNum * 50 + 1000 + i);
                radioButton.setTypeface(DaldarixApplication.regularTypeface);
                radioButton.setTextColor(Color.BLACK);
                radioButton.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // set button
                radioButton.setButtonDrawable(R.drawable.apptheme_btn_radio_holo_light);
                radioButton.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.radiobutton_selected_state));
                radioButton.setTextColor(context.getResources().getColorStateList(
                        R.color.statelist_radio_check_text_color));

                radioButton.setText(optionList.get(i));

                // padding
                final int sdk = Build.VERSION.SDK_INT;
                final float scale = context.getResources().getDisplayMetrics().density;
                // On JELLY_BEAN and older, 6dp is added to the existing left padding and rounded
                // with +0.5; at density 2.0 that is (int)12.5 = 12px. Newer versions get 10dp on
                // all four sides, here 20px each.
                if (sdk <= Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.setPadding(radioButton.getPaddingLeft() + (int) (6.0f * scale + 0.5f),
                            radioButton.getPaddingTop(), radioButton.getPaddingRight(),
                            radioButton.getPaddingBottom());
                } else {
                    radioButton.setPadding(Math.round(10 * scale), Math.round(10 * scale), Math.round(10 * scale), Math.round(10 * scale));
                }

                // Restores an earlier choice when the page is drawn again: the button whose text
                // equals the stored response, ignoring case, starts checked. A null response
                // leaves every button unchecked.
                String resp = ((RadioButtonResponseHolder)MissionState.responseHolders.get(pageNum)).getResponse();
                if(resp!=null && resp.equalsIgnoreCase(optionList.get(i))){
                    radioButton.setChecked(true);
                }
                else {
                    radioButton.setChecked(false);
                }
                radioGroup.addView(radioButton);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reverses the id encoding, for example 1103 - 1000 - 2*50 = 3, and stores
                    // that option's text as the page's response.
                    String optionSelected = optionList.get(checkedId - 1000 - pageNum * 50);
                    ((RadioButtonResponseHolder) MissionState.responseHolders.get(pageNum)).setResponse(optionSelected);
                }
            });
            layout.addView(radioGroup);
        }
        return layout;
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        // Returns the entry from the list that extractData filled for the current mode.
        return isNested ? nestedDataHolders.get(pageNum) : data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        for(int i=0;i<MissionState.total_mission_pages;i++){
            initializePageResponseHolder(i);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum){
        // renderView reads MissionState.responseHolders by pageNum and casts it to
        // RadioButtonResponseHolder, so the append made here for each page must end up at that
        // page's index.
        if(isNested){
            // In nested mode the radio response, still empty, is wrapped in a NestedResponseHolder
            // together with an empty string and the radio component type.
            MissionState.responseHolders.add(new NestedResponseHolder(new RadioButtonResponseHolder(null), "", ComponentType.RadioButton));

        }else {
            MissionState.responseHolders.add(new RadioButtonResponseHolder(null));

        }
    }

}
