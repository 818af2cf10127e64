/*
 * Builds and renders a checkbox question for each page of a paged mission, in either a nested form
 * or a flat list of options. extractData reads the component JSON and the content array, and
 * builds one data holder per page: NestedDataHolder objects from a tag map, or
 * InputCheckboxDataHolder option lists. initializeResponseHolders then appends one response holder
 * per page to the shared MissionState.responseHolders, sized to that page's selectable items. In
 * the flat form, renderView draws one checkbox per option, pre-checked from the stored selections,
 * and each toggle writes back into that shared list. extractData must run first, and flat pages
 * need their response holders before they are rendered, because renderView casts and indexes them.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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
import com.daldarix.playerapp.gEnginX_new.data_holders.InputCheckboxDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedCellDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_holders.NestedDataHolder;
import com.daldarix.playerapp.gEnginX_new.data_parser.ComponentParser;
import com.daldarix.playerapp.gEnginX_new.data_parser.ParsingUtilities;
import com.daldarix.playerapp.gEnginX_new.response_holders.CheckboxResponseHolder;
import com.daldarix.playerapp.gEnginX_new.response_holders.NestedResponseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class InputCheckboxComponent extends BaseInteractiveComponent {

    /**
     * Set by extractData. It decides whether renderView, getPageDataHolder and
     * initializePageResponseHolder use nestedDataHolders or data.
     */
    public boolean isNested;
    /**
     * Holds the nested-type, response-type, data and bucket entries copied from the component
     * JSON. The same map is passed to NestedDataHolder.createNestedDHfromRaw for every page.
     * JsonObject.get returns null for an absent key, so a missing key is stored as a null value.
     */
    private HashMap<String, JsonElement> mapTag;

    /**
     * In the flat form, holds one option list per page, indexed by page number. It is always
     * allocated, but it stays empty when the component is nested.
     */
    public ArrayList<InputCheckboxDataHolder> data;
    /**
     * In the nested form, holds one holder per page, indexed by page number. It stays null when
     * the nested flag is absent.
     */
    private ArrayList<NestedDataHolder> nestedDataHolders;

    public InputCheckboxComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {
        data = new ArrayList<>();

        try {
            // The flag is compared to "true" case-insensitively. Any exception thrown in this
            // block, including one from the page loop below, reaches the outer catch, which sets
            // the flat form.
            if (componentJson.has(ComponentParser.KEY_IS_NESTED) && componentJson.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true")) {
                isNested = true;
                mapTag = new HashMap<>();
                mapTag.put(ComponentParser.KEY_NESTED_TYPE, componentJson.get(ComponentParser.KEY_NESTED_TYPE));
                try {
                    mapTag.put(ComponentParser.KEY_RESPONSE_TYPE, componentJson.get(ComponentParser.KEY_RESPONSE_TYPE));
                } catch (Exception e) {
                }
                try {
                    mapTag.put(ComponentParser.KEY_DATA, componentJson.get(ComponentParser.KEY_DATA));
                    mapTag.put(ComponentParser.KEY_BUCKETS, componentJson.get(ComponentParser.KEY_BUCKETS));
                } catch (Exception e) {
                    // If reading data or buckets throws, both entries are set to JsonNull
                    // together, so createNestedDHfromRaw always sees both keys.
                    mapTag.put(ComponentParser.KEY_DATA, new JsonNull());
                    mapTag.put(ComponentParser.KEY_BUCKETS, new JsonNull());
                }


                nestedDataHolders = new ArrayList<>();
                NestedDataHolder singleHolder = new NestedDataHolder();
                // Appends one holder per page in page order, so list index equals page number. The
                // holder created before the loop is overwritten on the first pass.
                for (int page = 0; page < MissionState.total_mission_pages; page++) {
                    JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                    singleHolder = NestedDataHolder.createNestedDHfromRaw(mapTag, jsonPageData);
                    nestedDataHolders.add(singleHolder);
                }

            } else {
                isNested = false;
            }
        } catch (Exception e) {
            isNested = false;
        }

        // This is also reached when nested parsing failed, so a malformed nested setup falls back
        // to flat option lists.
        if (!isNested) {


            // The data tag tells ParsingUtilities where the option strings sit inside each page's
            // question body.
            JsonElement jTag = componentJson.get(ComponentParser.KEY_DATA);
            for (int page = 0; page < MissionState.total_mission_pages; page++) {
                try {
                    JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
                    ArrayList<String> pageData = ParsingUtilities.getArraylistFromStringArray(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), jTag);
                    data.add(new InputCheckboxDataHolder(pageData));
                } catch (Exception e) {
                    // A page that fails to parse gets an empty option list. The list stays aligned
                    // with page numbers, and that page renders no checkboxes.
                    data.add(new InputCheckboxDataHolder(new ArrayList<String>()));
                }
            }
        }

    }

    @Override
    public LinearLayout renderView(Context context, final int pageNum) {

        if (isNested) {
            // All nested drawing and any response handling are delegated to NestedRenderer. This
            // branch only wraps the result in a margined layout.
            final NestedDataHolder nestedDataHolder = nestedDataHolders.get(pageNum);
            int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
            int left_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            int right_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin comes from one dimension resource and both side margins from another;
            // the bottom margin is 0.
            layoutParams.setMargins(left_margin, margin, right_margin, 0);
            layout.setLayoutParams(layoutParams);

            View nestedView = NestedRenderer.getNestedView(nestedDataHolder, context, 0, pageNum);
            layout.addView(nestedView);

            return layout;
        } else {

            final ArrayList<String> optionList = data.get(pageNum).getData();
            int margin = (int) context.getResources().getDimension(R.dimen.iv_profile_height);
            int left_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            int right_margin = (int) context.getResources().getDimension(R.dimen.hotline_voting_view_divider_height);
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(left_margin, margin, right_margin, 0);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            // This must be a CheckboxResponseHolder with at least one entry per option. Otherwise
            // the cast or get(index) below throws. Flat initialization sizes it to the option
            // count.
            final ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
            for (int index = 0; index < optionList.size(); index++) {
                final CheckBox checkBox = new CheckBox(context);
                // The ID encodes page and position as pageNum*50+2000+index. For example, page 1,
                // option 3 gets 2053, and the listener reverses this as 2053-2000-50 = 3. IDs stay
                // distinct across pages only while a page has fewer than 50 options.
                checkBox.setId(pageNum * 50 + 2000 + index);
                checkBox.setText(optionList.get(index));
                checkBox.setTextColor(Color.BLACK);
                checkBox.setTypeface(DaldarixApplication.regularTypeface);

                LinearLayout.LayoutParams linearLayout_Params;
                linearLayout_Params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                checkBox.setLayoutParams(linearLayout_Params);

                //To set paddings
                int sdk = Build.VERSION.SDK_INT;
                float scale = context.getResources().getDisplayMetrics().density;
                // On API 16 or older, 6dp is added to the existing left padding only. Newer
                // versions set 10dp on every side. At density 2.0 this is 12 extra pixels on the
                // left (6*2+0.5 = 12.5, truncated to 12) versus 20 pixels per side.
                if (sdk <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    checkBox.setPadding(checkBox.getPaddingLeft() + (int) (6.0f * scale + 0.5f),
                            checkBox.getPaddingTop(),
                            checkBox.getPaddingRight(),
                            checkBox.getPaddingBottom());
                } else {
                    checkBox.setPadding(Math.round(10.0f * scale), Math.round(10.0f * scale),
                            Math.round(10.0f * scale), Math.round(10.0f * scale));
                }

                checkBox.setText(optionList.get(index));
                checkBox.setButtonDrawable(R.drawable.apptheme_btn_check_holo_light);
                checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radiobutton_selected_state));
                // This state-list colour replaces the plain black set earlier.
                checkBox.setTextColor(context.getResources().getColorStateList(R.color.statelist_radio_check_text_color));

                // The stored state is restored before the listener is attached, so this setChecked
                // call does not trigger a write-back.
                if (currentCheckBoxSelections.get(index)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }


                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Recovers the option position from the view ID rather than from the loop
                        // variable.
                        int checkbox_position_in_group = checkBox.getId() - 2000 - pageNum * 50;
                        if (isChecked) {
                            // Re-reads the page's selections at toggle time, so the update applies
                            // to whatever is currently stored. It then replaces the page's holder
                            // with a new CheckboxResponseHolder built from the updated list.
                            ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
                            currentCheckBoxSelections.set(checkbox_position_in_group, true);
                            MissionState.responseHolders.set(pageNum, new CheckboxResponseHolder(currentCheckBoxSelections));
                        } else {
                            ArrayList<Boolean> currentCheckBoxSelections = ((CheckboxResponseHolder) MissionState.responseHolders.get(pageNum)).getCheckSelections();
                            currentCheckBoxSelections.set(checkbox_position_in_group, false);
                            MissionState.responseHolders.set(pageNum, new CheckboxResponseHolder(currentCheckBoxSelections));
                        }
                    }
                });

                layout.addView(checkBox);
            }
            return layout;
        }
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return isNested ? nestedDataHolders.get(pageNum) : data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        // Each call appends one holder, so holders line up with pages only if the shared list had
        // no entries for this component beforehand.
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            initializePageResponseHolder(page);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        if (isNested) {

            // The nested selection count is the sum of bucket sizes over all cells on the page.
            // For example, cells with bucket sizes 3 and 2 give five unchecked entries, wrapped in
            // a NestedResponseHolder with an empty string and the Checkbox type.
            int num_data = 0;
            for (NestedCellDataHolder cell : nestedDataHolders.get(pageNum).getNestedCellDataHolders()) {
                num_data += cell.getBucketSize();
            }

            MissionState.responseHolders.add(
                    new NestedResponseHolder(
                            new CheckboxResponseHolder(
                                    new ArrayList<Boolean>(
                                            Collections.nCopies(num_data, false)
                                    )
                            ),
                            "",
                            ComponentType.Checkbox
                    )
            );


        } else {

            // One unchecked entry per option; a page with no options gets an empty list.
            int num_data = data.get(pageNum).getData().size();
            ArrayList<Boolean> initialSelections = new ArrayList<Boolean>();
            for (int i = 0; i < num_data; i++) initialSelections.add(false);
            MissionState.responseHolders.add(new CheckboxResponseHolder(initialSelections));
        }
    }
}
