/*
 * Builds a multiple-choice checkbox input for each mission page, in one of two modes read from the
 * component JSON. In nested mode each page becomes a NestedDataHolder and NestedRenderer draws it;
 * in flat mode each page gets a list of option strings and one CheckBox per option.
 * initializePageResponseHolder appends a list of false selections to the shared
 * MissionState.responseHolders. In nested mode that list's length is the sum of the bucket sizes;
 * in flat mode it is the option count. In flat mode each check listener writes its flag into that
 * list by index, stores a fresh holder at the page's index and logs a select or unselect event.
 * extractData must run before the response holders are built and before renderView.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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
import com.daldarix.playerapp.tesseract.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.NestedDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.CheckboxResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.NestedResponseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class InputCheckboxComponent extends BaseInteractiveComponent {

    /**
     * Filled only in flat mode. When isNested is true it stays empty and nestedDataHolders is used
     * instead.
     */
    public ArrayList<InputCheckboxDataHolder> data;
    /**
     * Set by extractData. getPageDataHolder, initializePageResponseHolder and renderView all
     * branch on it, so it must be set before any of them runs.
     */
    public boolean isNested;
    private ArrayList<NestedDataHolder> nestedDataHolders;
    /**
     * Component-level JSON values shared by every page's nested holder. Used only in nested mode.
     */
    private HashMap<String, JsonElement> mapTag;

    public InputCheckboxComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<InputCheckboxDataHolder>();

        // Nested mode needs the flag to be present with the string value "true", in any letter
        // case. Gson also returns "true" for a boolean true. A missing flag or any other value
        // gives flat mode.
        if (componentJson.has(ComponentParser.KEY_IS_NESTED) && componentJson.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true")) {
            isNested = true;

            mapTag = new HashMap<String, JsonElement>();
            mapTag.put(ComponentParser.KEY_NESTED_TYPE, componentJson.get(ComponentParser.KEY_NESTED_TYPE));
            try{
                mapTag.put(ComponentParser.KEY_RESPONSE_TYPE, componentJson.get(ComponentParser.KEY_RESPONSE_TYPE));
            }catch (Exception e){}
            // If either lookup throws, both data and buckets are replaced with JsonNull, so the
            // two keys are always set together.
            try {
                mapTag.put(ComponentParser.KEY_DATA, componentJson.get(ComponentParser.KEY_DATA));
                mapTag.put(ComponentParser.KEY_BUCKETS, componentJson.get(ComponentParser.KEY_BUCKETS));
            }catch (Exception e){
                mapTag.put(ComponentParser.KEY_DATA, new JsonNull());
                mapTag.put(ComponentParser.KEY_BUCKETS, new JsonNull());
            }

            nestedDataHolders = new ArrayList<NestedDataHolder>();
            new NestedDataHolder();
            // Each page gets its own NestedDataHolder, built from the same mapTag and that page's
            // object in the content array.
            for (int page = 0; page < MissionState.total_mission_pages; page++) {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                NestedDataHolder singleHolder =  NestedDataHolder.createNestedDHfromRaw(mapTag, jsonPageData);
                nestedDataHolders.add(singleHolder);
            }
        } else {
            isNested = false;
            // The component's data element is resolved against each page's question body to give
            // that page's option strings.
            JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
            for (int page = 0; page < MissionState.total_mission_pages; page++) {
                JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                ArrayList<String> pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData
                                .get(ComponentParser.KEY_QUESTION_BODY)
                                .getAsJsonObject()
                        , jTag);
                data.add(new InputCheckboxDataHolder(pageData));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        // Reads from whichever list extractData filled, based on the mode it chose.
        return isNested ? nestedDataHolders.get(pageNum) : data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {

        // The selection list has one entry per bucket slot across all cells. For example, cells
        // with bucket sizes 3 and 2 give five false entries, wrapped in a NestedResponseHolder
        // with an empty string and the Checkbox type.
        if (isNested) {
            int num_data = 0;
            for (NestedCellDataHolder cell : nestedDataHolders.get(pageNum).getNestedCellDataHolders())
                num_data += cell.getBucketSize();

            MissionState.responseHolders.add(
                    new NestedResponseHolder(
                            new CheckboxResponseHolder(new ArrayList<Boolean>(Collections.nCopies(num_data, false)))
                            , "", ComponentType.Checkbox));
        } else {
            // One false per option, so 4 options give [false, false, false, false]. renderView
            // reads this list back with get(pageNum), so holders must be appended in page order.
            int num_data = data.get(pageNum).getData().size();
            ArrayList<Boolean> initialSelections = new ArrayList<>();
            for (int i = 0; i < num_data; i++) {
                initialSelections.add(false);
            }
            MissionState.responseHolders.add(new CheckboxResponseHolder(initialSelections));
        }

    }

    @Override
    public void onResume(Context context, final int pageNum) {

    }

    @Override
    public void onPause(Context context, final int pageNum) {

    }

    @Override
    public void onDetach(Context context, final int pageNum) {

    }

    @Override
    public void onDestroy(Context context, final int pageNum) {
    }

    @Override
    public void onDestroyView(Context context, final int pageNum) {

    }

    @Override
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, final int pageNum) {
        View innerView;
        final Context context = fragment.getContext();
        if (isNested) {
            NestedDataHolder nestedDataHolder = nestedDataHolders.get(pageNum);

            Context mContext = context;
            int margin = (int) mContext.getResources().getDimension(R.dimen.linearlayout_margin_side);
            int left_margin = (int) mContext.getResources().getDimension(R.dimen.image_side_margin);
            int right_margin = (int) mContext.getResources().getDimension(R.dimen.image_side_margin);
            LinearLayout container = new LinearLayout(mContext);
            LinearLayout.LayoutParams paramsTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTemp.setMargins(left_margin, margin, right_margin, 0);
            container.setLayoutParams(paramsTemp);
            // The nested layout is built entirely by NestedRenderer from the page's holder, with 0
            // and the page number passed through.
            container.addView(NestedRenderer.getNestedView(nestedDataHolder, mContext, 0, pageNum));

            innerView = container;
        } else {
            final ArrayList<String> optionList = data.get(pageNum).getData();

            Context mContext = context;
            int margin = (int) mContext.getResources().getDimension(R.dimen.linearlayout_margin_side);
            int left_margin = (int) mContext.getResources().getDimension(R.dimen.image_side_margin);
            int right_margin = (int) mContext.getResources().getDimension(R.dimen.image_side_margin);
            LinearLayout container = new LinearLayout(mContext);
            LinearLayout.LayoutParams paramsTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTemp.setMargins(left_margin, margin, right_margin, 0);
            container.setLayoutParams(paramsTemp);
            container.setOrientation(LinearLayout.VERTICAL);

            // Used to restore checked states, so it needs at least as many entries as there are
            // options, which initializePageResponseHolder guarantees for flat mode.
            final ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
            for (int i = 0; i < optionList.size(); i++) {
                final CheckBox checkBox = new CheckBox(mContext);
                // The id encodes page and option index: page 2, option 3 gives 2*50+2000+3 = 2103.
                // The listener reverses this, 2103-2000-100 = 3, which works for up to 50 options
                // per page before ids reach the next page's range.
                checkBox.setId(pageNum * 50 + 2000 + i);
                checkBox.setText(optionList.get(i));
                checkBox.setTextColor(Color.BLACK);
                checkBox.setTypeface(DaldarixApplication.regularTypeface);
                checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // At or below API 16 the code adds 6 dp to the left padding, rounding by adding
                // 0.5 and truncating, so density 2 adds 12 px. Newer versions set 10 dp on every
                // side with Math.round, so density 1.5 gives 15 px.
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                final float scale = mContext.getResources().getDisplayMetrics().density;
                if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN) {
                    checkBox.setPadding(checkBox.getPaddingLeft() + (int) (6.0f * scale + 0.5f),
                            checkBox.getPaddingTop(),
                            checkBox.getPaddingRight(),
                            checkBox.getPaddingBottom());
                } else {
                    checkBox.setPadding(Math.round(10.0f * scale),
                            Math.round(10.0f * scale),
                            Math.round(10.0f * scale),
                            Math.round(10.0f * scale));
                }

                checkBox.setText(optionList.get(i));

                // The themed check drawable, background and state-list text color replace the
                // plain black text color set above.
                checkBox.setButtonDrawable(R.drawable.apptheme_btn_check_holo_light);
                checkBox.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.radiobutton_state_background));
                checkBox.setTextColor(mContext.getResources().getColorStateList(R.color.statelist_radio_check_text_color));

                // The checked state is restored before the listener is attached, so restoring a
                // page neither fires the listener nor logs a tap.
                if (currentCheckBoxSelections.get(i)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Recovers the option index from the view id, so the listener does not
                        // depend on the captured loop variable.
                        int checkbox_position_in_group = checkBox.getId() - 2000 - pageNum * 50;
                        if (isChecked) {
                            // Rereads the list from the shared holder and sets the flag. It then
                            // stores a new CheckboxResponseHolder wrapping that same list at the
                            // page's index.
                            ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
                            currentCheckBoxSelections.set(checkbox_position_in_group, true);

                            MissionState.responseHolders.set(pageNum, new CheckboxResponseHolder(currentCheckBoxSelections));

                            // Logs a select event with the option's text. The question id treats
                            // mission_current_page as one-based.
                            EventMissionTap.Builder.getBuild()
                                    .setMicroTaskId(MissionState.microTaskId)
                                    .setMissionId(MissionState.missionId)
                                    .setAction("select")
                                    .setComponentLabel("input_checkbox")
                                    .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page-1))
                                    .setTappedOn(optionList.get(checkbox_position_in_group))
                                    .push();

                        } else {
                            // Unchecking mirrors the checked path: it clears the flag, stores the
                            // holder again and logs an unselect event with the option's text.
                            ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
                            currentCheckBoxSelections.set(checkbox_position_in_group, false);

                            MissionState.responseHolders.set(pageNum, new CheckboxResponseHolder(currentCheckBoxSelections));

                            EventMissionTap.Builder.getBuild()
                                    .setMicroTaskId(MissionState.microTaskId)
                                    .setMissionId(MissionState.missionId)
                                    .setAction("unselect")
                                    .setComponentLabel("input_checkbox")
                                    .setQuestionId(MissionState.missionQuestionIds.get(MissionState.mission_current_page-1))
                                    .setTappedOn(optionList.get(checkbox_position_in_group))
                                    .push();
                        }
                    }
                });
                container.addView(checkBox);
            }
            innerView = container;
        }
        // Both branches build a LinearLayout container, so the cast always succeeds.
        return (LinearLayout) innerView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, final int pageNum) {

    }

    @Override
    public void onAttach(Context context, final int pageNum) {

    }
}
