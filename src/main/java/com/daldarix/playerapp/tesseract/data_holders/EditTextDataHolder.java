package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's text field: hint, placeholder, the regex an answer must match with its message, the
 * error entries offered beside it, and the answer label of a v2 answer.
 */
public class EditTextDataHolder extends DynamicViewDataHolder {

    private String hint;
    private String placeholder;
    private String regex;
    private String regexErrMsg;
    private ArrayList<String> errorEntries;
    private String answerLabel;

    public EditTextDataHolder(String hint, String placeholder, String regex, String regexErrMsg, ArrayList<String> errorEntries) {
        this.hint = hint;
        this.placeholder = placeholder;
        this.regex = regex;
        this.regexErrMsg = regexErrMsg;
        this.errorEntries = errorEntries;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.EditText;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.EditText;
    }

    public String getHint() {
        return hint;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getRegex() {
        return regex;
    }

    public String getRegexErrMsg() {
        return regexErrMsg;
    }

    public ArrayList<String> getErrorEntries() {
        return errorEntries;
    }

    public String getAnswerLabel() {
        return answerLabel;
    }

    public void setAnswerLabel(String answerLabel) {
        this.answerLabel = answerLabel;
    }
}
