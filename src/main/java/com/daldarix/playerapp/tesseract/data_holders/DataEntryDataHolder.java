package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;

import java.util.ArrayList;

/**
 * One page's data entry (or date) field: a text field's hint, placeholder, regex with its message
 * and error entries, plus the images to read from and the grammar version.
 */
public class DataEntryDataHolder extends EditTextDataHolder {

    private ArrayList<String> imageUrls;

    public DataEntryDataHolder(String hint, String placeholder, String regex, String regexErrMsg,
                               ArrayList<String> imageUrls, ArrayList<String> errorEntries, String version) {
        super(hint, placeholder, regex, regexErrMsg, errorEntries);
        this.imageUrls = imageUrls;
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

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
