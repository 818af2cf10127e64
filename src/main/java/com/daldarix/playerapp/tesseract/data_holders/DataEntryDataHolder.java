package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's data entry (or date) field: hint, placeholder, regex with its message, the images to
 * read from, the error entries offered beside it, and the grammar version.
 */
public class DataEntryDataHolder extends DynamicViewDataHolder {

    private String hint;
    private String placeholder;
    private String regex;
    private String regexErrMsg;
    private ArrayList<String> imageUrls;
    private ArrayList<String> errorEntries;
    private String answerLabel;

    public DataEntryDataHolder(String hint, String placeholder, String regex, String regexErrMsg,
                               ArrayList<String> imageUrls, ArrayList<String> errorEntries, String version) {
        this.hint = hint;
        this.placeholder = placeholder;
        this.regex = regex;
        this.regexErrMsg = regexErrMsg;
        this.imageUrls = imageUrls;
        this.errorEntries = errorEntries;
        setVersion(version);
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.DataEntry;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.DataEntry;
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

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getErrorEntries() {
        return errorEntries;
    }

    public String getAnswerLabel() {
        return answerLabel;
    }
}
