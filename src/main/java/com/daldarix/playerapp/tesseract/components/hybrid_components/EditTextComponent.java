/*
 * Collects a free-text answer on each mission page, with optional preset tiles offered as
 * alternative answers. extractData reads the hint, placeholder, regex, regex error message and
 * error-state list once. It resolves each against every page's question body and stores an
 * EditTextDataHolder per page. initializeResponseHolders gives every page an empty
 * EditTextResponseHolder. renderView restores any saved answer, then wires the tile taps and a
 * TextWatcher to write into that same page response holder, so a tapped tile and typed text
 * replace each other as the answer. inflateAndAddViews and extractAndApplyData instead build a
 * feedback view bound to one page of the mission JSON.
 */
package com.daldarix.playerapp.tesseract.components.hybrid_components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.MissionContentFragment;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.FeedbackInflater;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.EditTextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.EditTextResponseHolder;
import com.daldarix.playerapp.views.customviews.SpaceTextInputEditText;
import com.daldarix.playerapp.views.customviews.SpaceTextInputLayout;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class EditTextComponent extends BaseInteractiveComponent {
    public EditTextComponent(JsonObject dataJsonObject, JsonArray missionJsonArray, String version, MissionStateInterface missionState) {
        super(dataJsonObject, missionJsonArray, version, missionState);
    }

    public EditTextComponent(Context context, LinearLayout ll_components) {
        super(context, ll_components);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    public void extractData(JsonObject dataJsonObject, JsonArray missionJsonArray, boolean newMission, String version, MissionStateInterface missionState) {
        // Each optional field defaults to an empty string. A missing data object, missing key or
        // wrong type is swallowed by the empty catch, so a partly configured component still
        // parses.
        String hintResult = "";
        try {
            hintResult = dataJsonObject.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_HINT).getAsString();
        } catch (Exception e) {
        }

        String placeholder = "";
        try {
            placeholder = dataJsonObject.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_PLACEHOLDER).getAsString();
        } catch (Exception e) {
        }

        String regex = "";
        try {
            regex = dataJsonObject.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX).getAsString();
        } catch (Exception e) {
        }

        String regexErrMsg = "";
        try {
            regexErrMsg = dataJsonObject.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX_ERR_MSG).getAsString();
        } catch (Exception e) {
        }

        // The error states default to JsonNull when they are absent or unreadable.
        JsonElement mainLabel = JsonNull.INSTANCE;
        try {
            mainLabel = dataJsonObject.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_ERROR_STATES);
        } catch (Exception e) {
        }

        for (int j = 0; j < missionState.getTotalMissionPages(); j++) {
            // Like the text component, each value read above is resolved against the question body
            // of page j. As a result, placeholder, regex and labels can differ from page to page.
            JsonObject questionData = missionJsonArray.get(j).getAsJsonObject().get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();

            String pageHint = ParsingUtilities.getDataForTextLikeInput(questionData, hintResult);
            String pagePlaceholder = ParsingUtilities.getDataForTextLikeInput(questionData, placeholder);
            String pageRegex = ParsingUtilities.getDataForTextLikeInput(questionData, regex);
            String pageRegexErrMsg = ParsingUtilities.getDataForTextLikeInput(questionData, regexErrMsg);

            ArrayList<String> errorStates = ParsingUtilities.getArraylistFromStringArray(questionData, mainLabel);

            EditTextDataHolder editTextDataHolder = new EditTextDataHolder(pageHint, pagePlaceholder, pageRegex, pageRegexErrMsg, errorStates);
            editTextDataHolder.setVersion(version);

            // For any version other than "v1", answer_label is required. It is read outside a try,
            // so a missing key makes extractData throw.
            if (!editTextDataHolder.getVersion().equals("v1")) {
                editTextDataHolder.setAnswerLabel(dataJsonObject.get("answer_label").getAsString());
            }

            missionState.setPageDataHolder(j, this, editTextDataHolder);
        }
    }

    @Override
    public void initializeResponseHolders(String version, MissionStateInterface missionState) {
        for (int pageNo = 0; pageNo < missionState.getTotalMissionPages(); pageNo++) {
            initializePageResponseHolder(pageNo, version, missionState);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNo, String version, MissionStateInterface missionState) {
        // Each page starts with a null response, which renderView treats as nothing to restore.
        EditTextResponseHolder editTextResponseHolder = new EditTextResponseHolder(null, version);
        // The response holder is stored by page number only, without this component as a key,
        // unlike setPageDataHolder.
        missionState.setResponseHolder(pageNo, editTextResponseHolder);
    }

    @Override
    public void renderView(Context context, LinearLayout componentLayout, LayoutInflater inflater,
                           MissionStateInterface missionState, MissionContentFragment missionContentFragment,
                           int pageNo) {
        // The hosting context must implement PenetratorInterface, or this cast throws before
        // anything is rendered.
        PenetratorInterface penetratorInterface = (PenetratorInterface) context;
        LinearLayout layTmp = (LinearLayout) inflater.inflate(R.layout.layout_genginx_edittext, null);
        final SpaceTextInputLayout mTilWarning = layTmp.findViewById(R.id.til_genginx_edittext);
        final SpaceTextInputEditText etCorrect = layTmp.findViewById(R.id.tiet_genginx_edittext);
        etCorrect.setTextColor(Color.BLACK);

        final FlowLayout errorFlowLayout = layTmp.findViewById(R.id.errorFlowLayout);

        final EditTextDataHolder dataHolder = (EditTextDataHolder) missionState.getDataHolder(pageNo, this);

        String placeholder = dataHolder.getPlaceholder();
        String regex = dataHolder.getRegex();
        String err_msg = dataHolder.getRegexErrMsg();

        // The stored placeholder is shown as the field's hint text.
        etCorrect.setHint(placeholder);

        EditTextResponseHolder responseHolder = (EditTextResponseHolder) missionState.getPageResponseHolder(pageNo);

        String preSelectedError = null;

        if (responseHolder != null) {
            preSelectedError = responseHolder.getResponse();
        }

        ArrayList<String> errorEntriesList = dataHolder.getErrorEntries();
        int preSelectedIndex = -1;

        // A saved response is restored either as a selected tile or as typed text. For example,
        // with entries ["N/A", "Unknown"], a saved "Unknown" gives index 1 and an empty field,
        // while a saved "42" puts "42" in the field. setText runs before the TextWatcher is
        // attached, so restoring does not trigger validation.
        if (preSelectedError != null) {
            if (errorEntriesList.contains(preSelectedError)) {
                preSelectedIndex = errorEntriesList.indexOf(preSelectedError);
            } else {
                etCorrect.setText(preSelectedError);
            }
        }

        // The page's response holder is fetched again into a final variable so the click listener
        // and TextWatcher can capture it. Both write to this one object.
        final EditTextResponseHolder finalResponseHolder = (EditTextResponseHolder) missionState.getPageResponseHolder(pageNo);

        errorFlowLayout.removeAllViews();

        // The tile row is hidden entirely when the page defines no error states.
        if (errorEntriesList.size() > 0) {
            errorFlowLayout.setVisibility(View.VISIBLE);
        } else {
            errorFlowLayout.setVisibility(View.GONE);
        }

        for (int itemPosition = 0; itemPosition < errorEntriesList.size(); itemPosition++) {
            View tile = inflater.inflate(R.layout.layout_tile, null);

            final SpaceTextView tvTile = tile.findViewById(R.id.tvTile);
            tvTile.setText(errorEntriesList.get(itemPosition));

            // Tapping a tile toggles it as the answer; selecting one moves on to the next question
            tile.setOnClickListener(view -> {
                // Tapping a tile clears the field first, so typed text and a tile are never both
                // the answer. Clearing non-empty text runs the TextWatcher, which blanks the
                // response; the branches below then set the final value.
                etCorrect.getText().clear();
                // A second tap on an already selected tile deselects it and stores an empty,
                // non-holding response.
                if (view.isSelected()) {
                    swapSelector(tile, false);

                    finalResponseHolder.setResponse("");
                    finalResponseHolder.setHoldingResponse(false);
                    missionState.setResponseHolder(pageNo, finalResponseHolder);
                } else {
                    // All tiles are deselected before this one is selected, so at most one tile is
                    // selected at a time.
                    removeAllSelectionsFromFlowLayout(errorFlowLayout);
                    swapSelector(tile, true);

                    finalResponseHolder.setResponse(tvTile.getText().toString());
                    finalResponseHolder.setHoldingResponse(true);
                    missionState.setResponseHolder(pageNo, finalResponseHolder);

                    // Advancing happens only after the tile's label has been stored as the
                    // response.
                    if (penetratorInterface != null) {
                        penetratorInterface.advanceToNextQuestion();
                    }
                }
            });

            // The tile matching the restored response starts out selected.
            if (preSelectedIndex == itemPosition) {
                swapSelector(tile, true);
            }

            errorFlowLayout.addView(tile);

        }

        // Captured once at render time; later tile taps do not change it. With a restored tile,
        // typing deselects it, and blank text then clears the response.
        int finalPreSelectedError = preSelectedIndex;

        etCorrect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any non-empty change deselects tiles. With no restored tile, even an empty
                // change deselects them.
                if (finalPreSelectedError < 0 || charSequence.length() > 0) {
                    removeAllSelectionsFromFlowLayout(errorFlowLayout);
                }

                // Input is trimmed first, so whitespace-only text is treated as blank.
                if (charSequence.toString().trim().length() > 0) {
                    try {
                        // Validation is skipped when the regex is empty or the literal "?STRING".
                        // Otherwise String.matches requires the whole trimmed text to match. With
                        // "[0-9]+", " 42 " stores "42", while "4a" shows the error and stores "".
                        // An invalid pattern throws, and the empty catch leaves the response
                        // unchanged.
                        if (regex.length() > 0 && !regex.equals("?STRING") && !charSequence.toString().trim().matches(regex.trim())) {
                            removeAllSelectionsFromFlowLayout(errorFlowLayout);
                            mTilWarning.setError(err_msg);
                            // Non-matching input blanks the stored response, so only valid text is
                            // kept.
                            finalResponseHolder.setResponse("");
                            missionState.setResponseHolder(pageNo, finalResponseHolder);
                        } else {
                            mTilWarning.setError("");
                            finalResponseHolder.setResponse(charSequence.toString().trim());
                            missionState.setResponseHolder(pageNo, finalResponseHolder);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Blank input clears the response when the tiles were deselected above or text was removed.
                    if (finalPreSelectedError < 0 || charSequence.length() > 0 || i1 > 0) {
                        mTilWarning.setError("");
                        finalResponseHolder.setResponse("");
                        finalResponseHolder.setHoldingResponse(false);
                        missionState.setResponseHolder(pageNo, finalResponseHolder);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        componentLayout.addView(layTmp);

    }

    private void removeAllSelectionsFromFlowLayout(FlowLayout flowLayout) {
        // Every child of the flow layout is reset to the unselected look.
        if (flowLayout.getChildCount() > 0) {
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View viewTmp = flowLayout.getChildAt(i);
                if (viewTmp != null) {
                    swapSelector(viewTmp, false);
                }
            }
        }
    }

    /**
     * Selection lives in two places: the View's selected flag, which the tap handler reads through
     * isSelected, and the tile's background and text colors. This method keeps the two in step.
     */
    private void swapSelector(View viewTMP, boolean select) {
        viewTMP.setSelected(select);
        SpaceTextView tvTile = viewTMP.findViewById(R.id.tvTile);
        if (select) {
            tvTile.setBackgroundResource(R.drawable.rounded_rectangle_selected);
            tvTile.setTextColor(Color.WHITE);
        } else {
            tvTile.setBackgroundResource(R.drawable.rounded_rectangle_regular);
            tvTile.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void inflateAndAddViews(Context context, LinearLayout componentLayout) {
        // Unlike renderView, this path adds a feedback view from FeedbackInflater rather than the
        // input field.
        componentLayout.addView(FeedbackInflater.getFeedbackView(context));
    }

    @Override
    public void extractAndApplyData(Context context, JsonObject dataJsonObject, JsonArray missionJsonArray, int pageNo, int maxRows, View componentView) {
        // The feedback view is bound to the whole page object, not just its question body.
        JsonObject pageQuestionData = missionJsonArray.get(pageNo).getAsJsonObject();
        FeedbackInflater.bindDefaultFeedbackView(componentView, pageQuestionData, this, context, dataJsonObject);
    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNo, MissionState missionState) {
        // The data holder is read from the page's QuestionStateObject. This requires the mission
        // state's list to hold a QuestionStateObject at pageNo.
        return ((QuestionStateObject) missionState.getQuestionStateObjects().get(pageNo)).getDataHolder(this);
    }

    @Override
    public void onDetach(Context context, int pageNo) {

    }

    @Override
    public void onAttach(Context context, int pageNo) {

    }

    @Override
    public void onResume(Context context, int pageNo) {

    }

    @Override
    public void onPause(Context context, int pageNo) {

    }

    @Override
    public void onDestroy(Context context, int pageNo) {

    }

    @Override
    public void onDestroyView(Context context, int pageNo) {

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, Context context, int pageNo) {

    }
}
