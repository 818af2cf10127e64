/*
 * Holds two image strings, left and right, each with a companion value under the Original name,
 * for a double-image component, and reports DoubleImage as its type. All four strings are stored
 * exactly as passed, and none is checked for null or format.
 */
package com.daldarix.playerapp.gEnginX.data_holders;

import com.daldarix.playerapp.gEnginX.ComponentType;

public class DoubleImageDataHolder extends DynamicViewDataHolder {
    private String dataLeftImage;
    private String dataRightImage;
    private String dataLeftImageOriginal;
    private String dataRightImageOriginal;

    /**
     * Argument order is left, right, left original, right original, so both original values come
     * after both main values rather than beside their own side. All four parameters are Strings,
     * so swapping two arguments compiles and silently swaps the images.
     */
    public DoubleImageDataHolder(String dataLeftImage, String dataRightImage, String dataLeftImageOriginal, String dataRightImageOriginal) {
        this.dataLeftImage = dataLeftImage;
        this.dataRightImage = dataRightImage;
        this.dataLeftImageOriginal = dataLeftImageOriginal;
        this.dataRightImageOriginal = dataRightImageOriginal;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.DoubleImage;
    }

    /**
     * The constructor does not call this, so componentType stays null until it is invoked.
     */
    @Override
    void setComponentType() {
        this.componentType = ComponentType.DoubleImage;
    }

    public String getDataLeftImage() {
        return dataLeftImage;
    }

    public void setDataLeftImage(String dataLeftImage) {
        this.dataLeftImage = dataLeftImage;
    }

    public String getDataRightImage() {
        return dataRightImage;
    }

    public void setDataRightImage(String dataRightImage) {
        this.dataRightImage = dataRightImage;
    }

    public String getDataLeftImageOriginal() {
        return dataLeftImageOriginal;
    }

    public void setDataLeftImageOriginal(String dataLeftImageOriginal) {
        this.dataLeftImageOriginal = dataLeftImageOriginal;
    }

    public String getDataRightImageOriginal() {
        return dataRightImageOriginal;
    }

    public void setDataRightImageOriginal(String dataRightImageOriginal) {
        this.dataRightImageOriginal = dataRightImageOriginal;
    }
}
