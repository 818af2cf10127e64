/*
 * Describes an image annotation preset and reports ComponentType.ImageAnnotationPreset. It
 * declares no constructor and no setters, so its fields are filled by Gson when JSON is
 * deserialized into it.
 */
package com.daldarix.playerapp.tesseract.data_holders;

import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.models.pojos.ImagePresetObject;
import com.daldarix.playerapp.models.pojos.ToolBoxObject;
import com.daldarix.playerapp.tesseract.ComponentType;

public class ImagePresetDataHolder extends DynamicViewDataHolder {


    @Override
    ComponentType getComponentType() {
        return ComponentType.ImageAnnotationPreset;
    }

    @Override
    void setComponentType() {
        this.componentType = ComponentType.ImageAnnotationPreset;
    }

    /*
        Variables from the data tag
     */
    @SerializedName("image")
    private ImagePresetObject image;
    /**
     * SerializedName ties each field to the JSON key Gson reads, so renaming a field does not
     * change the key it expects.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("toolbox")
    private ToolBoxObject toolbox;

}
