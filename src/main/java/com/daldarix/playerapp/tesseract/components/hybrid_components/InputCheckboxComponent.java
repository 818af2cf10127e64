/*
 * Builds a checkbox question that is either nested or flat, and extractData decides which from the
 * component's JSON. For a flat question, extractData stores an InputCheckboxDataHolder of option
 * strings for each page. initializePageResponseHolder then creates a matching list of false flags,
 * and renderView draws one CheckBox per option; each box's listener writes its checked state into
 * that list and logs an analytics event. For a nested question, this instance keeps one
 * NestedDataHolder per page, keyed by the page's QuestionStateObject. Its response is a
 * NestedResponseHolder wrapping one checkbox list sized to all buckets, and drawing is handed to
 * NestedRenderer. extractData must run before response holders are initialized or views are
 * rendered, because both read the holders it stored and the isNested flag it set.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.adapters.NestedRenderer;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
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

/**
 * |-------------------------------------------|
 * |---------CHECKBOX BASED COMPONENT----------|
 * |---------TEXT------------------------------|
 * |---------NESTED-RESPONSETYPE---------------|
 * |-------------------------------------------|
 */

public class InputCheckboxComponent extends BaseInteractiveComponent {

    /**
     * Set by extractData and read by getPageDataHolder, initializePageResponseHolder and
     * renderView to choose between the nested and flat paths.
     */
    private boolean isNested;

    /**
     * ONLY NESTED
     */
    private HashMap<QuestionStateObject, NestedDataHolder> nestedDataHolders;

    public InputCheckboxComponent(JsonObject dataObject, JsonArray questionBody, String version, MissionStateInterface missionInterface) {
        super(dataObject, questionBody, version, missionInterface);
    }

    public InputCheckboxComponent(Context context, LinearLayout layoutContainer) {
        super(context, layoutContainer);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Checkbox;
    }

    /**
     * Nesting is turned on only when the nested key is present and its string value equals "true"
     * in any case; a missing key or any other value takes the flat path.
     */
    @Override
    public void extractData(final JsonObject dataObject, final JsonArray questionBody, final boolean bUpdateTesseract, final String version, final MissionStateInterface missionInterface) {
        /**
         * 2 Extract Data a.Nested b.Non-Nested
         */
        if (dataObject.has(ComponentParser.KEY_IS_NESTED) && dataObject.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true")) {
            isNested = true;
            /**
             * a. Nested Data Provide Buckets & Data
             */
            final HashMap<String, JsonElement> buckets = new HashMap<>();
            /**
             * 1. Extract Nested_TYPE
             */
            buckets.put(ComponentParser.KEY_NESTED_TYPE, dataObject.get(ComponentParser.KEY_NESTED_TYPE));
            /**
             * 2. Extract RESPONSE_TYPE
             */
            try {
                // JsonObject.get returns null for an absent key, so a question without a response
                // type stores null under that key.
                buckets.put(ComponentParser.KEY_RESPONSE_TYPE, dataObject.get(ComponentParser.KEY_RESPONSE_TYPE));
            } catch (Exception e) {
                // Not Needed For This Nested
            }
            /**
             * 3. Extract Data & Buckets
             */
            /**
             * IF Nested Data Provided
             * YES- Put
             * NO- Put JsonNull.
             */
            try {
                // Data and buckets are stored as a pair; if a put throws, the catch puts JsonNull
                // under both keys so NestedDataHolder still receives both entries.
                buckets.put(ComponentParser.KEY_DATA, dataObject.get(ComponentParser.KEY_DATA));
                buckets.put(ComponentParser.KEY_BUCKETS, dataObject.get(ComponentParser.KEY_BUCKETS));
            } catch (Exception e) {
                buckets.put(ComponentParser.KEY_DATA, JsonNull.INSTANCE);
                buckets.put(ComponentParser.KEY_BUCKETS, JsonNull.INSTANCE);
            }
            // Created fresh on every call, so running extractData again replaces the nested
            // holders of all pages.
            nestedDataHolders = new HashMap<>();
            // Page i reads element i of questionBody, so questionBody must hold at least
            // getTotalMissionPages() entries.
            for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
                /**
                 * 4. Extract Data According to Question Body .PAGEWISE.
                 */
                final JsonElement questionData = questionBody.getAsJsonArray().get(missionPage).getAsJsonObject();
                /**
                 * Nested Input Checkbox . NOT CHECKBOX LAYOUT. JustBuckets
                 */
                /**
                 * 5 Make New Set of Nested Data
                 */
                final NestedDataHolder nestedDataHolder = NestedDataHolder.createNestedDHfromRaw(buckets, questionData.getAsJsonObject());
                // Keyed by the page's QuestionStateObject rather than the page index, so every
                // later lookup goes through getQuestionStateObjects().get(page); the same buckets
                // map is reused for each page while questionData changes.
                nestedDataHolders.put(missionInterface.getQuestionStateObjects().get(missionPage), nestedDataHolder);
            }
        } else {
            isNested = false;
            /**
             * b. Non-Nested Data InputCheckboxDataHolder
             */
            /**
             * 2. Extract Data.
             */
            final JsonElement dataElements = dataObject.get(ComponentParser.KEY_DATA);
            // Each page's option labels come from resolving that page's question body against the
            // shared data element. The holder is stored in mission state rather than in this
            // instance, so the flat path reads it back from there.
            for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
                /**
                 * 4. Extract Data According to Question Body .PAGEWISE.
                 * InputCheckboxDataHolder
                 */
                ArrayList<String> arrayList = ParsingUtilities.getArraylistFromStringArray(questionBody.getAsJsonArray().get(missionPage).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject(), dataElements);
                /**
                 * 5. SET DATAHOLDER
                 */
                missionInterface.setPageDataHolder(missionPage, this, new InputCheckboxDataHolder(arrayList));
            }
        }
    }

    /**
     * Adds only the shared feedback view; the checkboxes themselves are added later by renderView.
     */
    @Override
    public void inflateAndAddViews(final Context context, final LinearLayout layoutContainer) {
        layoutContainer.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(final Context context, final JsonObject dataObject, final JsonArray questionBody, final int missionPage, final int version, final View view) {
        // Fills the feedback view from this page's entry in questionBody.
        FeedbackInflater.bindListFeedbackView(context, view, questionBody.get(missionPage).getAsJsonObject(), this,false);
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(final int missionPage, final MissionState missionState) {
        // The lookup must match how extractData stored the holder: nested holders come from this
        // instance's map, flat ones from the page's QuestionStateObject.
        if (isNested) {
            return nestedDataHolders.get(missionState.getQuestionStateObjects().get(missionPage));
        }
        return missionState.getQuestionStateObjects().get(missionPage).getDataHolder(this);
    }

    @Override
    public void initializeResponseHolders(final String version, final MissionStateInterface missionInterface) {
        // Pages are initialized in order from 0, one response holder per page.
        for (int missionPage = 0; missionPage < missionInterface.getTotalMissionPages(); missionPage++) {
            initializePageResponseHolder(missionPage, version, missionInterface);
        }
    }

    @Override
    public void initializePageResponseHolder(final int missionPage, final String version, final MissionStateInterface missionInterface) {
        if (isNested) {
            final NestedDataHolder allNestedDataHolder = nestedDataHolders.get(missionInterface.getQuestionStateObjects().get(missionPage));
            // Example: three cells with bucket sizes 2, 3 and 1 give a single list of 6 false
            // flags that covers all cells of the page.
            int bucketSize = 0;
            /**
             * Sum the bucket sizes of all cells
             */
            for (final NestedCellDataHolder cellDataHolder : allNestedDataHolder.getNestedCellDataHolders()) {
                bucketSize += cellDataHolder.getBucketSize();
            }
            /**
             * 3a. Wrap the CheckboxResponseHolder Inside Single NESTED RESPONSE HOLDER.
             */
            final NestedResponseHolder nestedResponseHolder = new NestedResponseHolder(new CheckboxResponseHolder(new ArrayList<Boolean>(Collections.nCopies(bucketSize, false))), "", ComponentType.Checkbox);
            nestedResponseHolder.setVersion(version);
            missionInterface.setResponseHolder(missionPage, nestedResponseHolder);
        } else {
            // Requires extractData to have stored an InputCheckboxDataHolder for this page; the
            // cast throws on any other holder type.
            final InputCheckboxDataHolder inputCheckboxDataHolder = (InputCheckboxDataHolder) missionInterface.getDataHolder(missionPage, this);
            // One false per option keeps indexes aligned with option order; for example, 4 options
            // give four false entries, which renderView indexes by optionIndex.
            CheckboxResponseHolder checkboxResponseHolder = new CheckboxResponseHolder(new ArrayList<Boolean>(Collections.nCopies(inputCheckboxDataHolder.getData().size(), false)));
            checkboxResponseHolder.setVersion(version);
            missionInterface.setResponseHolder(missionPage, checkboxResponseHolder);
        }
    }

    @Override
    public void renderView(final Context context, final LinearLayout layoutContainer, final LayoutInflater inflater, final MissionStateInterface missionInterface,final MissionContentFragment mQuestionFragmentInstance,final int missionPage) {
        if (isNested) {
            final ExpandableListView expandableListView = NestedRenderer.getNestedView(context);
            layoutContainer.addView(expandableListView);
            // The Context is cast to PenetratorInterface, so the hosting context must implement it
            // or a ClassCastException is thrown.
            NestedRenderer.applyPropertiesToNestedView(context, expandableListView, missionInterface, missionPage, nestedDataHolders.get(missionInterface.getQuestionStateObjects().get(missionPage)), (PenetratorInterface) context);
        } else {
            final InputCheckboxDataHolder inputCheckboxDataHolder = (InputCheckboxDataHolder) missionInterface.getDataHolder(missionPage, this);
            final ArrayList<String> stringArrayList = inputCheckboxDataHolder.getData();
            // Read once to set the initial checked states; the page's response holder must be a
            // CheckboxResponseHolder with at least as many entries as there are options.
            final ArrayList<Boolean> checkSelections = ((CheckboxResponseHolder) missionInterface.getPageResponseHolder(missionPage)).getCheckSelections();
            /*Now Set The Data*/
            for (int optionIndex = 0; optionIndex < stringArrayList.size(); optionIndex++) {
                // A final copy of the loop index lets the listener look up this option's label for
                // analytics.
                final int index = optionIndex;
                final CheckBox buttonCheck = new CheckBox(context);
                // The id encodes page and option: page 2, option 3 gives 2*1000+1000+3 = 3003, and
                // the listener recovers (3003-1000)-2000 = 3. Ids stay distinct across pages only
                // while a page has fewer than 1000 options.
                buttonCheck.setId(missionPage * 1000 + 1000 + optionIndex);
                buttonCheck.setText(stringArrayList.get(optionIndex));
                buttonCheck.setTextColor(Color.BLACK);
                buttonCheck.setTypeface(TypefaceManager.getTypeface(context, 0));
                buttonCheck.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                final int apiLevel = Build.VERSION.SDK_INT;
                final float scale = context.getResources().getDisplayMetrics().density;
                // On API 16 and below, only the left padding grows, by 6dp converted to pixels
                // (density 2.0 gives 12.5, truncated to 12). Newer versions use 10dp on all sides
                // (density 2.0 gives 20px).
                if (apiLevel <= Build.VERSION_CODES.JELLY_BEAN) {
                    buttonCheck.setPadding(buttonCheck.getPaddingLeft() + (int) ((6.0f * scale) + 0.5f), buttonCheck.getPaddingTop(), buttonCheck.getPaddingRight(), buttonCheck.getPaddingBottom());
                } else {
                    float dpi = ((10.0f * scale));
                    buttonCheck.setPadding(Math.round(dpi), Math.round(dpi), Math.round(dpi), Math.round(dpi));
                }
                buttonCheck.setText(stringArrayList.get(optionIndex));
                buttonCheck.setButtonDrawable(R.drawable.apptheme_btn_check_holo_light);
                // setBackground exists from API 16 on; older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    buttonCheck.setBackground(ContextCompat.getDrawable(context, R.drawable.radiobutton_state_background));
                } else {
                    buttonCheck.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_state_background));
                }
                // Replaces the plain black set above with a color state list, so the text color
                // follows the box's state.
                buttonCheck.setTextColor(ContextCompat.getColorStateList(context, R.color.statelist_radio_check_text_color));
                // The saved selection is restored before the listener is attached, so these
                // setChecked calls neither write to the response holder nor log an event.
                if (checkSelections.get(optionIndex)) {
                    buttonCheck.setChecked(true);
                } else {
                    buttonCheck.setChecked(false);
                }
                buttonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                        // Recovers the option index from the view id using the same formula that
                        // built it.
                        final int checkOption = (buttonCheck.getId() - 1000) - missionPage * 1000;
                        if (isChecked) {
                            // The list is fetched again from the current holder, not the one
                            // captured at render time, because the page's holder may have been
                            // replaced since render.
                            final CheckboxResponseHolder responseHolder = (CheckboxResponseHolder) missionInterface.getPageResponseHolder(missionPage);
                            final ArrayList<Boolean> checkSelections = responseHolder.getCheckSelections();
                            checkSelections.set(checkOption, true);
                            // The list is changed in place, and the holder is then set back on the
                            // page.
                            missionInterface.setResponseHolder(missionPage, responseHolder);
                        } else {
                            final CheckboxResponseHolder responseHolder = (CheckboxResponseHolder) missionInterface.getPageResponseHolder(missionPage);
                            final ArrayList<Boolean> checkSelections = responseHolder.getCheckSelections();
                            checkSelections.set(checkOption, false);
                            missionInterface.setResponseHolder(missionPage, responseHolder);
                        }
                        // Logged for both select and deselect, with the option label, this page's
                        // question ID and the page currently shown.
                        Bundle params = new Bundle();
                        params.putString(context.getString(R.string.event_prop_answer_value), stringArrayList.get(index));
                        params.putString(context.getString(R.string.event_prop_click_intent), isChecked ? "select" : "deselect");
                        params.putString(context.getString(R.string.event_prop_question_id), missionInterface.getQuestionIDforPage(missionPage));
                        params.putInt(context.getString(R.string.event_prop_page_number), missionInterface.getCurrentPage());
                        params.putString(context.getString(R.string.event_prop_component_type), "InputCheckbox");
                        FirebaseAnalyticsManager.logEvent(context, FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission), context.getString(R.string.event_item_value_answer), context.getString(R.string.event_action_value_clicked), params));
                    }
                });
                layoutContainer.addView(buttonCheck);
            }
        }
    }

    @Override
    public void onPause(final Context context, final int missionPage) {

    }

    @Override
    public void onResume(final Context context, final int missionPage) {

    }

    @Override
    public void onDestroy(final Context context, final int missionPage) {

    }

    @Override
    public void onDestroyView(final Context context, final int missionPage) {

    }

    @Override
    public void onDetach(final Context context, final int missionPage) {

    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final Context context, final int missionPage) {

    }

    @Override
    public void onAttach(final Context context, final int missionPage) {

    }
}
