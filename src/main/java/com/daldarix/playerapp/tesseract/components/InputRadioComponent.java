/*
 * Shows a single-choice question as a radio group and stores the chosen option text, or hands off
 * to NestedRenderer when the component's data is marked nested. extractData picks the mode by
 * setting isNested. In nested mode it fills nestedDataHolders, one per page, from a small map of
 * component keys. Otherwise it fills data with each page's option strings. getPageDataHolder,
 * initializePageResponseHolder and renderView all branch on isNested, giving a page either a
 * NestedResponseHolder that wraps a RadioButtonResponseHolder or a plain
 * RadioButtonResponseHolder. In flat mode each button's view id encodes the page and option index,
 * and the checked-change listener decodes it to find the option text to store and log.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.NestedRenderer;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.RadioButtonResponseHolder;
import com.daldarix.playerapp.views.space.SpaceRadioButton;

import java.util.ArrayList;
import java.util.HashMap;

public class InputRadioComponent extends BaseInteractiveComponent {
    // abstract_mission_data
    public ArrayList<InputRadioDataHolder> data;


    /**
     * Set in extractData and used to choose between the nested and flat paths everywhere else.
     */
    public boolean isNested;
    /**
     * Per-page nested holders, filled only when isNested is true.
     */
    private ArrayList<NestedDataHolder> nestedDataHolders;
    /**
     * The component keys that are passed, unchanged, to createNestedDHfromRaw for every page.
     */
    private HashMap<String, JsonElement> mapTag;

    public InputRadioComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        // to check if the tag (data) for this component is nested
        if (componentJson.has(ComponentParser.KEY_IS_NESTED) && componentJson.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true")) {
            isNested = true;

            mapTag = new HashMap<>();
            mapTag.put(ComponentParser.KEY_NESTED_TYPE, componentJson.get(ComponentParser.KEY_NESTED_TYPE));
            try {
                // JsonObject.get returns null for a missing key, and that null is stored in the
                // map as the value.
                mapTag.put(ComponentParser.KEY_RESPONSE_TYPE, componentJson.get(ComponentParser.KEY_RESPONSE_TYPE));
            } catch (Exception e) {
                // Nothing to do
            }

            try {
                mapTag.put(ComponentParser.KEY_DATA, componentJson.get(ComponentParser.KEY_DATA));
                mapTag.put(ComponentParser.KEY_BUCKETS, componentJson.get(ComponentParser.KEY_BUCKETS));
            } catch (Exception e) {
                mapTag.put(ComponentParser.KEY_DATA, new JsonNull());
                mapTag.put(ComponentParser.KEY_BUCKETS, new JsonNull());
            }


            nestedDataHolders = new ArrayList<>();
            NestedDataHolder nestedDataHolder = new NestedDataHolder();
            for (int page = 0; page < MissionState.total_mission_pages; page++) {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();

                // Each page's holder is built from the whole page object and the shared tag map;
                // the flat branch below reads the question body instead.
                nestedDataHolder = NestedDataHolder.createNestedDHfromRaw(mapTag, jsonPageData);
                nestedDataHolders.add(nestedDataHolder);
            }
        } else {
            // tag is not nested
            isNested = false;
            JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
            for (int page = 0; page < MissionState.total_mission_pages; page++) {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                // Flat mode reads the data tag from the page's question body, one option string
                // per radio button.
                ArrayList<String> pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);

                data.add(new InputRadioDataHolder(pageData));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        // The returned holder type follows the mode: a NestedDataHolder in nested mode, otherwise
        // an InputRadioDataHolder.
        if (isNested)

            return nestedDataHolders.get(pageNum);
        else return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Appends one response holder per page, with no adapter state list to reset.
        for (int page = 0; page < MissionState.total_mission_pages; page++)
            initializePageResponseHolder(page);
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if (isNested)
            MissionState.responseHolders.add(new NestedResponseHolder(new RadioButtonResponseHolder(null), "", ComponentType.RadioButton));
        else
            MissionState.responseHolders.add(new RadioButtonResponseHolder(null));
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
        LinearLayout linearLayout;
        if (isNested) {
            NestedDataHolder nestedDataHolder = nestedDataHolders.get(pageNum);
            int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
            int left_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);
            int right_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);

            linearLayout = new LinearLayout(context);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(left_margin, margin, right_margin, 0);
            linearLayout.setLayoutParams(linearLayoutParams);

            // Nested rendering is left entirely to NestedRenderer, which receives the page's
            // holder, 0 and the page number.
            linearLayout.addView(NestedRenderer.getNestedView(nestedDataHolder, context, 0, pageNum));
        } else {
            final ArrayList<String> optionList = data.get(pageNum).getData();
            int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);
            int left_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);
            int right_margin = (int) context.getResources().getDimension(R.dimen.image_side_margin);

            // Linearlayout to be returned

            linearLayout = new LinearLayout(context);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(left_margin, margin, right_margin, 0);
            linearLayout.setLayoutParams(linearLayoutParams);

            // set Radio group heavy lifting code here

            RadioGroup radioRadioGroup = new RadioGroup(context);
            radioRadioGroup.setOrientation(LinearLayout.VERTICAL);
            radioRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            radioRadioGroup.setPadding(10, 10, 10, 10);


            for (int index = 0; index < optionList.size(); index++) {
                final SpaceRadioButton radioButton = new SpaceRadioButton(context);

                // The id encodes both page and option as pageNum * 50 + 1000 + index, e.g. page 2,
                // option 3 gives 1103. The listener reverses this, so ids stay distinct only while
                // a page has fewer than 50 options.
                radioButton.setId(pageNum * 50 + 1000 + index);
                radioButton.setTypeface(DaldarixApplication.regularTypeface);
                radioButton.setTextColor(Color.BLACK);
                radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setButtonDrawable(R.drawable.apptheme_btn_radio_holo_light);
                radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radiobutton_state_background));
                // This color state list replaces the black set just above, so text color follows
                // the checked state.
                radioButton.setTextColor(context.getResources().getColorStateList(R.color.statelist_radio_check_text_color));
                radioButton.setText(optionList.get(index));

                final int currentApiVersion = Build.VERSION.SDK_INT;
                final float scale = context.getResources().getDisplayMetrics().density;
                // On API 16 and below, about 6 dp is added to the existing left padding. Later
                // versions use 10 dp on all sides: at density 2.0 that is 20 px, while the older
                // path adds (int) 12.5 = 12 px.
                if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.setPadding(radioButton.getPaddingLeft() + (int) (6.0f * scale + 0.5f),
                            radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
                } else {
                    radioButton.setPadding(Math.round(10.0f * scale), Math.round(10.0f * scale), Math.round(10.0f * scale), Math.round(10.0f * scale));
                }

                {
                    // Update UI according to its defined state
                    String resp = ((RadioButtonResponseHolder) MissionState.responseHolders.get(pageNum)).getResponse();

                    // An earlier answer is restored by matching option text while ignoring case; a
                    // null response leaves every button unchecked.
                    if (resp != null && resp.equalsIgnoreCase(optionList.get(index)))
                        radioButton.setChecked(true);
                    else radioButton.setChecked(false);
                }
                radioRadioGroup.addView(radioButton);
            }

            // The listener is attached after the restored check states are set, so restoring an
            // answer neither overwrites the response nor logs a tap.
            radioRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    // Decodes the view id back to an option index: 1103 - 1000 - 2 * 50 = 3 on
                    // page 2.
                    String optionSelected = optionList.get(checkedId - 1000 - pageNum * 50);
                    ((RadioButtonResponseHolder) MissionState.responseHolders.get(pageNum)).setResponse(optionSelected);

                    // The question id is looked up with mission_current_page - 1, and the chosen
                    // option text is sent as both the tapped item and the response.
                    EventMissionTap.Builder.getBuild().setMicroTaskId(MissionState.microTaskId)
                            .setMissionId(MissionState.missionId)
                            .setAction("select")
                            .setComponentLabel("input_radio_button")
                            .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page - 1))
                            .setTappedOn(optionSelected)
                            .setResponse(optionSelected)
                            .push();
                }
            });

            linearLayout.addView(radioRadioGroup);
        }
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }
}
