/*
 * Builds a per-page text input whose placeholder, validation pattern and error message come from
 * mission JSON, and keeps the typed answer in the shared MissionState.responseHolders list.
 * extractData reads four tag names once from the component's data object. It then resolves them
 * against each page's question body, giving one EditTextDataHolder per page, so data is indexed by
 * page number. initializeResponseHolders has to run before renderView, because renderView reads
 * the holder at pageNum to restore earlier text. Once rendered, every text change replaces that
 * page's holder with a new one carrying the trimmed text and a flag saying whether it counts as an
 * answer.
 */
package com.daldarix.playerapp.tesseract.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.data_holders.EditTextDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.tesseract.response_holders.EditTextResponseHolder;
import com.daldarix.playerapp.views.space.SpaceEditText;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class EditTextComponent extends BaseInteractiveComponent {

    /**
     * One holder per mission page, in page order. It is filled by extractData and read by
     * getPageDataHolder and renderView with the page number as index.
     */
    public ArrayList<EditTextDataHolder> data;

    public EditTextComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson, gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    public void extractData(JsonObject componentJson, JsonArray gEnginXcontent) {

        data = new ArrayList<>();

        //Extracting tags

        String tag_hint, tag_placeholder, tag_regex, tag_err_msg;

        // Each tag is looked up in its own try block, so a missing data object, a missing key or a
        // non-string value blanks only that one tag to "" instead of aborting parsing.
        try {
            tag_hint = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_HINT).getAsString();
        } catch (Exception e) {
            tag_hint = "";
        }

        try {
            tag_placeholder = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_PLACEHOLDER).getAsString();
        } catch (Exception e) {
            tag_placeholder = "";
        }

        try {
            tag_regex = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX).getAsString();
        } catch (Exception e) {
            tag_regex = "";
        }

        try {
            tag_err_msg = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get(ComponentParser.KEY_REGEX_ERR_MSG).getAsString();
        } catch (Exception e) {
            tag_err_msg = "";
        }

        //Extracting values:

        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            // Expects the content array to have at least total_mission_pages entries; a shorter
            // array makes get(i) throw and stops extraction for this component.
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(i).getAsJsonObject();
            jsonPageData = jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).getAsJsonObject();
            String hint = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_hint);
            String placeholder = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_placeholder);
            String regex = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_regex);
            String err_msg = ParsingUtilities.getDataForTextLikeInput(jsonPageData, tag_err_msg);
            data.add(new EditTextDataHolder(hint, placeholder, regex, err_msg));
        }
    }

    @Override
    public void onPageSelected(int pageNum) {

    }

    @Override
    public DynamicViewDataHolder getPageDataHolder(int pageNum) {
        return data.get(pageNum);
    }

    @Override
    public void initializeResponseHolders() {
        for (int i = 0; i < MissionState.total_mission_pages; i++) {
            initializePageResponseHolder(i);
        }
    }

    @Override
    public void initializePageResponseHolder(int pageNum) {
        // pageNum is not used here: the holder is appended. Its list position equals the page
        // number only if pages are initialized in ascending order and nothing else is appended in
        // between.
        MissionState.responseHolders.add(new EditTextResponseHolder(null));
    }

    @Override
    public void onResume(Context context, final int pageNum) {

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
    public LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, final int pageNum) {

        Context context = fragment.getContext();
        String data_entry_hint, data_entry_placeholder, data_entry_regex, data_entry_err_msg;

        data_entry_placeholder = data.get(pageNum).getPlaceholder();
        data_entry_hint = data.get(pageNum).getHint();
        data_entry_regex = data.get(pageNum).getRegex();
        data_entry_err_msg = data.get(pageNum).getRegexErrMsg();


        //Resizing the dimensions of UI based on the screen size

        final int margin = (int) context.getResources().getDimension(R.dimen.linearlayout_margin_side);

        //Creating LayoutComponent:

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(params);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.layout_genginx_edittext, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        //Creating the actual Edittext

        final SpaceTextView tvWarning = (SpaceTextView) view.findViewById(R.id.tv_genginx_edittext);
        final SpaceEditText data_entry = (SpaceEditText) view.findViewById(R.id.genginx_edittext);

        // The page's placeholder text is shown as the Android hint, with one leading space.
        data_entry.setHint(" " + data_entry_placeholder);
        data_entry.setHintTextColor(Color.GRAY);
        data_entry.setTextColor(Color.BLACK);

        //Retain text during rotation
        String state = ((EditTextResponseHolder) MissionState.responseHolders.get(pageNum)).getResponse();
        // The stored response is applied before the TextWatcher is attached, so restoring it does
        // not fire onTextChanged and leaves the existing holder and its flag untouched. Null means
        // nothing has been stored for this page since initialization.
        if(state != null) {
            data_entry.setText(state);
        }
        data_entry.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // A fresh holder is built on every change and written into the page's slot, so the
                // slot always holds the latest trimmed text, even when that text fails validation.
                EditTextResponseHolder responseHolder = new EditTextResponseHolder(s.toString().trim());

                // An empty regex turns validation off. String.matches needs the whole trimmed
                // input to match. For example, with regex "[0-9]+" the input " 42 " becomes "42"
                // and passes, while "4a" shows the error message and is stored with holding set to
                // false. Empty input is tested too, so "" fails "[0-9]+" and shows the warning.
                if (data_entry_regex.length() > 0 && !s.toString().trim().matches(data_entry_regex.trim())) {
                    tvWarning.setVisibility(View.VISIBLE);
                    tvWarning.setText(" " + data_entry_err_msg);
                    responseHolder.setHoldingResponse(false);
                    MissionState.responseHolders.set(pageNum, responseHolder);
                } else {
                    // INVISIBLE rather than GONE keeps the warning's space reserved, so the layout
                    // does not shift as the input switches between valid and invalid.
                    tvWarning.setVisibility(View.INVISIBLE);
                    tvWarning.setText("");
                    // Length is taken after trimming. Whitespace-only input such as "   " is
                    // stored as "" and flagged as not holding a response.
                    if (s.toString().trim().length() == 0) {
                        responseHolder.setHoldingResponse(false);
                        MissionState.responseHolders.set(pageNum, responseHolder);
                    } else {
                        responseHolder.setHoldingResponse(true);
                        MissionState.responseHolders.set(pageNum, responseHolder);
                    }
                }

            }
        });

        linearLayout.addView(view);
        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, Context context, final int pageNum) {

    }

    @Override
    public void onAttach(Context context, final int pageNum) {

    }
}
