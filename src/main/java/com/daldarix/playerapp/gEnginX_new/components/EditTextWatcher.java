/*
 * Validates an edit-text input on every change and records the result for its page in
 * MissionState.responseHolders, showing or hiding a warning label as it goes.
 */
package com.daldarix.playerapp.gEnginX_new.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldarix.playerapp.gEnginX_new.MissionState;
import com.daldarix.playerapp.gEnginX_new.response_holders.EditTextResponseHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

class EditTextWatcher implements TextWatcher {

    final EditTextComponent editTextComponent;
    /**
     * Regex applied after trimming both it and the input; an empty value means no check.
     */
    final String regex;
    final SpaceTextView tvWarning;
    final String err_msg;
    final int pageNum;

    EditTextWatcher(EditTextComponent editTextComponent, String regex, SpaceTextView tvWarning, String err_msg, int pageNum) {
        this.editTextComponent = editTextComponent;
        this.regex = regex;
        this.tvWarning = tvWarning;
        this.err_msg = err_msg;
        this.pageNum = pageNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new holder replaces the page's entry on every keystroke, storing the trimmed text.
        EditTextResponseHolder editTextResponseHolder = new EditTextResponseHolder(s.toString().trim());

        // matches needs the whole trimmed text to fit, so with regex \d+ the input " 12 " passes
        // but "12a" fails.
        if (regex.length() > 0 && !s.toString().trim().matches(regex.trim())) {

            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(" " + err_msg);
            editTextResponseHolder.setHoldingResponse(false);
            MissionState.responseHolders.set(pageNum, editTextResponseHolder);


        } else {

            // INVISIBLE hides the warning but keeps its space, so the layout does not shift.
            tvWarning.setVisibility(View.INVISIBLE);
            tvWarning.setText("");

            // This checks the trimmed length, so input of only spaces does not count as a response.
            if (s.toString().trim().length() == 0) {
                editTextResponseHolder.setHoldingResponse(false);
                MissionState.responseHolders.set(pageNum, editTextResponseHolder);

            } else {

                editTextResponseHolder.setHoldingResponse(true);
                MissionState.responseHolders.set(pageNum, editTextResponseHolder);

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
