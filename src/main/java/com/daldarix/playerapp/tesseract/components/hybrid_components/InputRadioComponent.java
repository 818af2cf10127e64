/*
 * Renders a single-choice question, either as a radio group or as a nested expandable list, and
 * records the chosen option for each mission page. extractData runs first: it builds one data
 * holder per page and registers it with the mission state handler. initializeResponseHolders then
 * registers a matching empty response holder per page. renderView reads both back for one page,
 * builds buttons whose ids encode the page, and restores any stored answer. On each check it
 * writes the answer into the page's response holder, logs an analytics event and advances to the
 * next question; an optional search field maps a picked suggestion back to its button id.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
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
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder.RadioButtonOption;
import com.daldarix.playerapp.tesseract.data_holders.NestedDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.NestedResponseHolder;
import com.daldarix.playerapp.tesseract.response_holders.RadioButtonResponseHolder;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.adapters.SearchableComponentAdapter;
import com.daldarix.playerapp.views.space.SearchAutoCompleteTextView;
import com.daldarix.playerapp.views.space.SpaceRadioButton;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"Convert2streamapi", "Convert2Lambda"})
@Instrumented
public class InputRadioComponent extends BaseInteractiveComponent{

    // Read from the component JSON in extractData; when true, renderView shows the autocomplete
    // field and wires it through setUpContentSearch.
    private boolean isSearch;
    // When true, extractData, getPageDataHolder, initializePageResponseHolder and renderView each
    // take their nested branch and return early, so the radio-group code is not reached.
    private boolean isNested;
    // Keyed by each page's QuestionStateObject and filled only when isNested is set; otherwise it
    // stays null and is read only under isNested.
    private HashMap<QuestionStateObject, NestedDataHolder> nestedDataHolders;

    public InputRadioComponent(JsonObject totalComponentData,
                               JsonArray totalMissionData,
                               String version, MissionStateInterface missionStateHandler) {
        super(totalComponentData, totalMissionData, version, missionStateHandler);
    }

    public InputRadioComponent(Context context, LinearLayout containerView) {
        super(context, containerView);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    public void extractData(JsonObject totalComponentData, JsonArray totalMissionData, boolean isRestricted, String rendererVersion, MissionStateInterface missionStateHandler) {

        // Both flags are true only when the key exists and its string form equals "true" ignoring
        // case; a missing key gives false.
        isSearch = totalComponentData.has(ComponentParser.KEY_IS_SEARCH) &&
                totalComponentData.get(ComponentParser.KEY_IS_SEARCH).getAsString().equalsIgnoreCase("true");

        isNested = totalComponentData.has(ComponentParser.KEY_IS_NESTED)
                && totalComponentData.get(ComponentParser.KEY_IS_NESTED).getAsString().equalsIgnoreCase("true");

        if (isNested) {
            // Built once from the component JSON and handed to every page's createNestedDHfromRaw
            // along with that page's own question JSON.
            HashMap<String, JsonElement> rawNestedJsonMap = new HashMap<>();

            rawNestedJsonMap.put(ComponentParser.KEY_NESTED_TYPE, totalComponentData.get(ComponentParser.KEY_NESTED_TYPE));

            try {
                // JsonObject.get returns null for an absent key, so a missing response type is
                // stored as null rather than skipped.
                rawNestedJsonMap.put(ComponentParser.KEY_RESPONSE_TYPE, totalComponentData.get(ComponentParser.KEY_RESPONSE_TYPE));
            } catch (Exception ex) {
            }

            try {
                rawNestedJsonMap.put(ComponentParser.KEY_DATA, totalComponentData.get(ComponentParser.KEY_DATA));
                rawNestedJsonMap.put(ComponentParser.KEY_BUCKETS, totalComponentData.get(ComponentParser.KEY_BUCKETS));
            } catch (Exception ex) {
                // If reading data or buckets throws, both keys fall back to JsonNull together.
                rawNestedJsonMap.put(ComponentParser.KEY_DATA, JsonNull.INSTANCE);
                rawNestedJsonMap.put(ComponentParser.KEY_BUCKETS, JsonNull.INSTANCE);
            }

            nestedDataHolders = new HashMap<>();

            // Assumes totalMissionData holds at least getTotalMissionPages entries and that the
            // question state list is in the same page order.
            for (int page = 0; page < missionStateHandler.getTotalMissionPages(); page++) {

                JsonObject currentQuestionJson = totalMissionData.getAsJsonArray().get(page).getAsJsonObject();
                NestedDataHolder nestedDataHolder = NestedDataHolder.createNestedDHfromRaw(rawNestedJsonMap, currentQuestionJson);
                nestedDataHolders.put(missionStateHandler.getQuestionStateObjects().get(page), nestedDataHolder);
                // The holder goes both into the local map, used by getPageDataHolder and
                // renderView, and into the handler.
                missionStateHandler.setPageDataHolder(page, this, nestedDataHolder);
            }

            return;
        }

        // One data element is shared by all pages; each page resolves it against its own question
        // body.
        JsonElement dataElement = totalComponentData.get(ComponentParser.KEY_DATA);

        for (int i = 0; i < missionStateHandler.getTotalMissionPages(); i++) {
            JsonArray missionData = totalMissionData.getAsJsonArray();
            JsonObject filteredJsonObjectForCurrentQuestion = missionData.get(i).getAsJsonObject();
            // The question body must be a JSON object, since getAsJsonObject is called on it
            // directly.
            JsonObject questionDescription = filteredJsonObjectForCurrentQuestion.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            InputRadioDataHolder inputRadioDataHolder = new InputRadioDataHolder();
            inputRadioDataHolder.setVersion(rendererVersion);
            ArrayList<InputRadioDataHolder.RadioButtonOption> objectArraylistFromJsonArray;

            // Version "v1" stores a plain string list; any other version stores option objects and
            // the component's answer_label read as a string.
            if (inputRadioDataHolder.getVersion().equals("v1")) {
                inputRadioDataHolder.setData(ParsingUtilities.getArraylistFromStringArray(questionDescription, dataElement));
            } else {
                objectArraylistFromJsonArray = ParsingUtilities.getObjectArraylistFromJsonArray(questionDescription, dataElement);
                // A fresh holder replaces the one whose version was just set, which is why the
                // version is applied again below.
                inputRadioDataHolder = new InputRadioDataHolder();
                inputRadioDataHolder.setOptions(objectArraylistFromJsonArray);
                inputRadioDataHolder.setAnswerLabel(totalComponentData.get("answer_label").getAsString());
            }

            inputRadioDataHolder.setVersion(rendererVersion);
            missionStateHandler.setPageDataHolder(i, this, inputRadioDataHolder);
        }

    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout containerLayout) {
        // Adds only the shared feedback view; the radio buttons themselves are built later in
        // renderView.
        containerLayout.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject totalComponentData, JsonArray totalMissionData, int viewKey, int pageNumber, View containerView) {
        // Binds the feedback view using the mission entry at viewKey, not at pageNumber.
        FeedbackInflater.bindDefaultFeedbackView(containerView, totalMissionData.get(viewKey).getAsJsonObject(), this, context, totalComponentData);
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int page, MissionState missionState) {

        // Nested pages are looked up by question state object; flat pages read the holder that
        // extractData registered on that state object.
        if (isNested)
            return nestedDataHolders.get(missionState.getQuestionStateObjects().get(page));

        return missionState.getQuestionStateObjects().get(page).getDataHolder(this);
    }

    @Override
    public void initializeResponseHolders(String rendererVersion, MissionStateInterface missionStateHandler) {
        for (int page = 0; page < missionStateHandler.getTotalMissionPages(); page++)
            initializePageResponseHolder(page, rendererVersion, missionStateHandler);
    }

    @Override
    public void initializePageResponseHolder(int page, String rendererVersion, MissionStateInterface missionStateHandler) {
        if (isNested) {
            // Nested pages wrap an empty radio response holder with an empty string and the
            // RadioButton type.
            NestedResponseHolder nestedResponseHolder = new NestedResponseHolder(new RadioButtonResponseHolder(null), "", ComponentType.RadioButton);
            nestedResponseHolder.setVersion(rendererVersion);
            missionStateHandler.setResponseHolder(page, nestedResponseHolder);
            return;
        }

        // A null response means no answer yet; renderView checks isHoldingResponse before reading
        // it.
        RadioButtonResponseHolder radioButtonResponseHolder = new RadioButtonResponseHolder(null);
        radioButtonResponseHolder.setVersion(rendererVersion);
        missionStateHandler.setResponseHolder(page, radioButtonResponseHolder);
    }

    @Override
    public void renderView(Context context, LinearLayout containingLayout, LayoutInflater inf, MissionStateInterface missionStateHandler, MissionContentFragment fragment, int page) {

        // The context must be a MissionActivity, used to advance after an answer; the nested
        // branch also casts it to PenetratorInterface.
        MissionActivity missionActivity = (MissionActivity)context;

        if (isNested) {

            ExpandableListView nestedView = NestedRenderer.getNestedView(context);
            containingLayout.addView(nestedView);
            NestedRenderer.applyPropertiesToNestedView(
                    context,
                    nestedView,
                    missionStateHandler,
                    page,
                    nestedDataHolders.get(missionStateHandler.getQuestionStateObjectForPage(page)),
                    (PenetratorInterface) context);

            return;
        }

        // Inflated without a parent and added to the containing layout right after lookup of its
        // children.
        final LinearLayout radioLayout = (LinearLayout) inf.inflate(R.layout.layout_radiobutton, null);
        final RadioGroup rgComponent = radioLayout.findViewById(R.id.rgComponent);
        final SearchAutoCompleteTextView sactvRadioGroupSearch = radioLayout.findViewById(R.id.sactvRadioButton);
        containingLayout.addView(radioLayout);

        ArrayList<RadioButtonOption> options = null;
        ArrayList<String> data = null;

        // populate radio buttons
        final InputRadioDataHolder inputRadioDataHolder = (InputRadioDataHolder) missionStateHandler.getDataHolder(page,this);

        // Only "v2" (any case) uses option objects; every other version uses the string list, so
        // exactly one of options and data is non-null below.
        if (inputRadioDataHolder.getVersion().equalsIgnoreCase("v2")) {
            options = ((InputRadioDataHolder) missionStateHandler.getDataHolder(page,this)).getOptions();
        } else {
            data = ((InputRadioDataHolder) missionStateHandler.getDataHolder(page,this)).getData();
        }

        int optionsLength = options != null ? options.size() : data.size();
        final ArrayList<Integer> radioButtonIdsList = new ArrayList<>();
        final Gson gson = new Gson();
        // Worked id example: on page 2 the fourth button (i = 3) gets 1000 + 2000 + 3 = 4003, and
        // the listener subtracts 1000 + 2 * 1000 to get back index 3.
        for (int i = 0; i < optionsLength; i++) {
            SpaceRadioButton rbSpace = new SpaceRadioButton(context);
            // ids are unique per page so the checked option index can be derived from the id
            rbSpace.setId(1000 + page * 1000 + i);
            radioButtonIdsList.add(rbSpace.getId());
            String option;
            if (data != null) {
                option = data.get(i);
            } else {
                // A v2 option is round-tripped through Gson into a RadioButtonOption and its
                // display text used as the label.
                JsonElement radioOptionJsonElement = gson.toJsonTree(options.get(i));
                JsonObject radioOptionJsonObject = radioOptionJsonElement.getAsJsonObject();
                RadioButtonOption fromJson = GsonInstrumentation.fromJson(gson, radioOptionJsonObject, RadioButtonOption.class);
                option = fromJson.getText();
            }
            setUpRadioButtonUi(rbSpace, option, context);
            rgComponent.addView(rbSpace);

        }
        // populate radio buttons ends

        String existingResponse = "";
        // A stored answer is read only when the page's holder reports one, so a fresh page leaves
        // existingResponse empty.
        if (missionStateHandler.getPageResponseHolder(page).isHoldingResponse()) {
            existingResponse = ((RadioButtonResponseHolder) missionStateHandler.getPageResponseHolder(page)).getResponse();
        }

        if (!TextUtils.isEmpty(existingResponse)) {
            // The stored value is mapped back to an option index. Checking a button fires the
            // listener, so the INIT tag lets it store the value but skip analytics and advancing;
            // FRESH is then restored for user clicks.
            int indexOfExistingResponse = ((InputRadioDataHolder) missionStateHandler.getDataHolder(page, this)).getIndexForValue(existingResponse);
            rgComponent.setTag(R.string.radio_group_state, "INIT");
            rgComponent.check(radioButtonIdsList.get(indexOfExistingResponse));
            rgComponent.setTag(R.string.radio_group_state, "FRESH");
        } else {
            rgComponent.setTag(R.string.radio_group_state, "FRESH");
            // With no stored answer the group starts unchecked and ready for user clicks.
            rgComponent.clearCheck();
        }

        // Effectively final copy so the listener lambda can read the option list.
        final ArrayList<RadioButtonOption> finalOptions = options;

        // clearCheck fires this listener with id -1. The derived index is then negative, the list
        // lookup throws IndexOutOfBoundsException, and it is swallowed below, so clearing never
        // overwrites the stored answer.
        rgComponent.setOnCheckedChangeListener((group, checkedId) -> {
            try {
                RadioButton radioButton = rgComponent.findViewById(checkedId);
                boolean isChecked = false;
                // isChecked stays false if the button lookup fails, which labels the event as a
                // deselect.
                try {
                    isChecked = radioButton.isChecked();
                }
                catch (Exception ignored){}
                String value = null;
                if (((InputRadioDataHolder) missionStateHandler.getDataHolder(page,this)).getVersion().equals("v1")) {
                    // The option index is recovered from the id, for example 4003 on page 2 gives
                    // 3, and v1 stores the option's text itself.
                    value = ((InputRadioDataHolder) missionStateHandler.getDataHolder(page,this)).getData().get(checkedId - 1000 - page * 1000);
                } else {
                    // For v2 the stored answer is the option's value, not the text shown on the
                    // button.
                    if (finalOptions != null) {
                        JsonElement radioOptionJsonElement = gson.toJsonTree(finalOptions.get(checkedId - 1000 - page * 1000));
                        JsonObject radioOptionJsonObject = radioOptionJsonElement.getAsJsonObject();
                        RadioButtonOption fromJson = GsonInstrumentation.fromJson(gson, radioOptionJsonObject, RadioButtonOption.class);
                        value = fromJson.getValue();
                    }
                }

                // The flat response holder created in initializePageResponseHolder is updated in
                // place and then re-registered for the page.
                RadioButtonResponseHolder existingRadioButtonResponseHolder = (RadioButtonResponseHolder) missionStateHandler.getPageResponseHolder(page);
                existingRadioButtonResponseHolder.setResponse(value);
                missionStateHandler.setResponseHolder(page, existingRadioButtonResponseHolder);

                // Only user-driven changes, not the INIT restore, log the event with the current
                // page's question id and move on.
                if (!(group.getTag(R.string.radio_group_state).equals("INIT"))) {
                    Bundle params = new Bundle();
                    params.putString(context.getString(R.string.event_prop_answer_value), value);
                    params.putString(context.getString(R.string.event_prop_click_intent),isChecked?"select": "deselect");
                    params.putString(context.getString(R.string.event_prop_question_id),missionStateHandler.getQuestionIDforPage(missionStateHandler.getCurrentPage()));
                    params.putInt(context.getString(R.string.event_prop_page_number), missionStateHandler.getCurrentPage());
                    params.putString(context.getString(R.string.event_prop_component_type), "InputRadioButton");
                    Bundle bundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission), context.getString(R.string.event_item_value_answer), context.getString(R.string.event_action_value_clicked), params);
                    FirebaseAnalyticsManager.logEvent(context, bundle);
                    // Every non-INIT selection advances immediately, so picking an option also
                    // ends the question.
                    missionActivity.advanceToNextQuestion();
                }
            } catch (IndexOutOfBoundsException e) {

            }
        });

        // search bar for options
        if (isSearch) {
            sactvRadioGroupSearch.setVisibility(View.VISIBLE);
            // The suggestion list comes from getOptionsList on the page's data holder.
            setUpContentSearch(context, sactvRadioGroupSearch, radioButtonIdsList, rgComponent, page, missionStateHandler, inputRadioDataHolder.getOptionsList(),fragment);
        } else {
            sactvRadioGroupSearch.setVisibility(View.GONE);
        }
        // search bar for options ends

    }

    private void setUpContentSearch(Context context, final SearchAutoCompleteTextView sactv, final ArrayList<Integer> radioButtonIdsList,
                                    final RadioGroup radioGroup, final int page, MissionStateInterface missionStateHandler,
                                    ArrayList<String> options,MissionContentFragment fragment) {

        // The search field id is offset per page, for example page 1 gives 101005.
        sactv.setId(100005 + page * 1000);

        // After the adapter is built, the holder's data is replaced with the adapter's option
        // list, so the index found on item click lines up with the button ids list.
        final SearchableComponentAdapter componentAdapterSearch = new SearchableComponentAdapter(context,
                R.layout.layout_autocomplete_basic,
                R.id.tv_autocomplete,
                options);

        ((InputRadioDataHolder) missionStateHandler.getDataHolder(page,this)).setData(componentAdapterSearch.getOptions());

        sactv.setAdapter(componentAdapterSearch);
        sactv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are filtered only after more than two characters; shorter input
                // clears them.
                if (s.length() > 2) {
                    componentAdapterSearch.getFilter().filter(s);
                } else {
                    componentAdapterSearch.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sactv.setOnItemClickListener((parent, view, position, id) -> {
            // Clearing first fires the radio listener with -1, which stores nothing. The later
            // setChecked then fires it again, so a search pick logs both this InputRadioSearch
            // event and the radio event, then advances.
            radioGroup.clearCheck();
            String radioButtonText = ((TextView) view.findViewById(R.id.tv_autocomplete)).getText().toString();
            // The clicked text's position in the adapter's full option list selects the matching
            // button id.
            int clickedId = radioButtonIdsList.get(componentAdapterSearch.getOptions().indexOf(radioButtonText));
            // The button is found through the activity's view tree; if it is absent, no event is
            // logged and nothing is checked.
            RadioButton radioButton = ((MissionActivity)context).findViewById(clickedId);
            if (radioButton != null) {
                Bundle params = new Bundle();
                params.putString(context.getString(R.string.event_prop_answer_value), radioButtonText);
                params.putString(context.getString(R.string.event_prop_click_intent),"select");
                params.putString(context.getString(R.string.event_prop_question_id),missionStateHandler.getQuestionIDforPage(missionStateHandler.getCurrentPage()));
                params.putInt(context.getString(R.string.event_prop_page_number), missionStateHandler.getCurrentPage());
                params.putString(context.getString(R.string.event_prop_component_type), "InputRadioSearch");
                Bundle bundle = FirebaseAnalyticsManager.getEventBundle(context, context.getString(R.string.event_object_value_mission), context.getString(R.string.event_item_value_answer), context.getString(R.string.event_action_value_clicked), params);
                FirebaseAnalyticsManager.logEvent(context, bundle);
                radioButton.setChecked(true);
                radioButton.requestFocus();
                fragment.scrollBy();
            }
            // The query is cleared and the keyboard hidden whether or not a button was found.
            sactv.setText("");
            GlobalUtils.hideSoftKeyBoard((Activity)context);
            radioGroup.requestChildFocus(radioButton,radioButton);

        });

    }

    // Applies typeface, colours, state background and padding to one option button before it is
    // added to the group.
    private void setUpRadioButtonUi(SpaceRadioButton rbSpace, String option, Context mContext) {
        rbSpace.setTypeface(TypefaceManager.getTypeface(mContext, 0));
        rbSpace.setTextColor(Color.BLACK);
        rbSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rbSpace.setButtonDrawable(R.drawable.apptheme_btn_radio_holo_light);
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            rbSpace.setBackground(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_state_background));
        else
            rbSpace.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_state_background));
        rbSpace.setTextColor(ContextCompat.getColorStateList(mContext, R.color.statelist_radio_check_text_color));
        rbSpace.setText(option);

        // Up to API 16, 6dp is added to the existing left padding, rounded by adding 0.5 before
        // truncation; at density 2 that is (int) 12.5 = 12px.
        if (Build.VERSION.SDK_INT <= 16) {
            float px = 6 * (mContext.getResources().getDisplayMetrics().density);
            int paddingRadioText = (int) (px + 0.5f);
            rbSpace.setPadding(rbSpace.getPaddingLeft() + paddingRadioText, rbSpace.getPaddingTop(), rbSpace.getPaddingRight(), rbSpace.getPaddingBottom());
        } else {
            // Newer devices get 5dp left and 10dp on the other sides, rounded; at density 3 that
            // is 15px and 30px.
            float paddingleft = 5 * mContext.getResources().getDisplayMetrics().density;
            float paddingrest = 10 * mContext.getResources().getDisplayMetrics().density;
            int pl = Math.round(paddingleft);
            int pr = Math.round(paddingrest);
            int pt = Math.round(paddingrest);
            int pb = Math.round(paddingrest);
            rbSpace.setPadding(pl, pt, pr, pb);
        }
    }

    // Answers live in the mission state handler's response holders, so this and the lifecycle
    // callbacks below have empty bodies.
    @Override
    public void onAttach(Context context, int sharedPreferenceIdentifier) {

    }

    @Override
    public void onDetach(Context context, int sharedPreferenceIdentifier) {

    }

    @Override
    public void onPause(Context context, int sharedPreferenceIdentifier) {

    }

    @Override
    public void onResume(Context context, int sharedPreferenceIdentifier) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, int sharedPreferenceIdentifier) {

    }

    // Nothing is released here; views built in renderView belong to the containing layout passed
    // in.
    @Override
    public void onDestroyView(Context context, int sharedPreferenceIdentifier) {

    }

    @Override
    public void onDestroy(Context context, int sharedPreferenceIdentifier) {

    }
}
