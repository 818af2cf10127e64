/*
 * Splits an image-annotation preset JSON object into one input component and a list of other
 * components. It can also prepend a built "checker-unified" image component made from the preset's
 * image and toolbox settings. The constructor does the split and needs a "components" array whose
 * entries each carry a "label". extractDataComponents then changes the same list the getters
 * return, so readers of the extra list see the prepended entry only after that call.
 */
package com.daldarix.playerapp.tesseract.components.preset;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ImageAnnotationPresetParser {

    /**
     * Components not chosen as the input, in preset order. The getters and extractDataComponents
     * share this list, and extractDataComponents inserts at index 0.
     */
    private final List<JsonObject> mExtraDataComponentsArray;
    /**
     * The first component whose label is an input label, or null if none matched.
     */
    private JsonObject mInputComponent;
    private JsonObject mPresetDataObject;

    public List<JsonObject> getExtraDataComponentsArray() {
        return mExtraDataComponentsArray;
    }

    /**
     * Builds a new JsonArray on each call holding the same JsonObject instances, so editing an
     * element still changes the stored component.
     */
    public JsonArray getExtraDataComponentsAsJsonArray() {
        JsonArray jsonArray = new JsonArray();
        for (JsonObject jsonObject : mExtraDataComponentsArray)
            jsonArray.add(jsonObject);
        return jsonArray;
    }

    public JsonObject getInputComponent() {
        return mInputComponent;
    }

    public void setInputComponent(JsonObject inputComponent) {
        mInputComponent = inputComponent;
    }

    public ImageAnnotationPresetParser(JsonObject presetDataArray) {
        this.mPresetDataObject = presetDataArray;
        // JsonObject.get returns null for a missing key, so a preset without "components" throws
        // an exception here.
        JsonArray componentsArray = presetDataArray.get("components").getAsJsonArray();

        mExtraDataComponentsArray = new ArrayList<>();

        //List of input data keys from backend
        List<String> inputDataLabels = new ArrayList<>();
        inputDataLabels.add("input-radiobutton-v2");
        inputDataLabels.add("input-edit-text-v2");

        // Every component needs a "label" string. Only the first input-labelled component is
        // taken, because the null check fails once one is stored, and later input components fall
        // into the extra list. Example: labels [a, input-edit-text-v2, input-radiobutton-v2] make
        // the second entry the input, and the first and third become extras.
        for (int i = 0; i < componentsArray.size(); i++) {
            JsonObject component = componentsArray.get(i).getAsJsonObject();
            if (inputDataLabels.contains(component.get("label")
                    .getAsString()) && mInputComponent == null) {
                mInputComponent = component;
            } else {
                mExtraDataComponentsArray.add(component);
            }
        }
    }

    /**
     * Changes the object in place: it copies the value under newKey, then removes oldKey. Passing
     * the same key for both therefore leaves the property removed.
     */
    private JsonObject renameObject(JsonObject dataObject, String oldKey, String newKey) {
        dataObject.add(newKey, dataObject.get(oldKey));
        dataObject.remove(oldKey);
        return dataObject;
    }

    /**
     * This method is to extract all kinds of data. Whether it is tool box data, image data or general data
     */
    public List<JsonObject> extractDataComponents() {
        // Without a "toolbox" key nothing is built and the list is returned unchanged. Each call
        // with a toolbox prepends another checker-unified entry, so calling twice puts two of them
        // at the front.
        if (mPresetDataObject.has("toolbox")) {

            JsonObject toolbox = mPresetDataObject.get("toolbox").getAsJsonObject();

            JsonObject checkerUnifiedComponent = new JsonObject();
            checkerUnifiedComponent.addProperty("label", "checker-unified");
            // force_quality here, and the image value set further down, both need preset.image to
            // hold string "quality" and "url" fields.
            checkerUnifiedComponent.addProperty("force_quality", mPresetDataObject.get("image").getAsJsonObject().get("quality").getAsString());

            if (toolbox.has("effects")) {
                // Brightness is added only when effects exist, and in that case
                // effects.brightness.state must be present.
                checkerUnifiedComponent.addProperty("brightness", toolbox.get("effects").getAsJsonObject().get("brightness").getAsJsonObject().get("state").getAsString());
            }

            //Constructing all possible shapes the tool box may have
            JsonObject dataJsonObject = new JsonObject();
            dataJsonObject.addProperty("image", mPresetDataObject.get("image").getAsJsonObject().get("url").getAsString());

            JsonObject shapes = toolbox.get("shapes").getAsJsonObject();

            // Rectangle, polygon, cuboid and line each overwrite this value, so the last shape
            // present in that order supplies label_data. With rectangle and polygon both present,
            // polygon's labels win. Each of these shapes must carry label_options.data as an
            // array.
            JsonArray labelDataArray = null;

            if (shapes.has("rectangle")) {
                labelDataArray = shapes.get("rectangle").getAsJsonObject().get("label_options").getAsJsonObject().get("data").getAsJsonArray();

                // Shape data is copied only when state equals "non_editable", ignoring case.
                // Editable shapes still supply labels but add no shape data.
                if (shapes.get("rectangle").getAsJsonObject().has("state")
                        && shapes.get("rectangle").getAsJsonObject().get("state").getAsString().equalsIgnoreCase("non_editable")) {

                    JsonElement boxElement = shapes.get("rectangle").getAsJsonObject().get("data");

                    // The data may be a JSON array or a single string, and either is kept under
                    // the shape's key in its own form.
                    if (boxElement.isJsonArray()) {
                        dataJsonObject.add("rectangle",
                                boxElement.getAsJsonArray());
                    } else {
                        dataJsonObject.addProperty("rectangle",
                                boxElement.getAsString());
                    }
                }
            }
            if (shapes.has("polygon")) {
                labelDataArray = shapes.get("polygon").getAsJsonObject().get("label_options").getAsJsonObject().get("data").getAsJsonArray();

                if (shapes.get("polygon").getAsJsonObject().has("state") && shapes.get("polygon").getAsJsonObject().get("state").getAsString().equalsIgnoreCase("non_editable")) {

                    JsonElement polygonElement = shapes.get("polygon").getAsJsonObject().get("data");

                    if (polygonElement.isJsonArray()) {
                        dataJsonObject.add("polygon",
                                polygonElement.getAsJsonArray());
                    } else {
                        dataJsonObject.addProperty("polygon",
                                polygonElement.getAsString());
                    }
                }
            }
            if (shapes.has("cuboid")) {
                labelDataArray = shapes.get("cuboid").getAsJsonObject().get("label_options").getAsJsonObject().get("data").getAsJsonArray();

                if (shapes.get("cuboid").getAsJsonObject().has("state") && shapes.get("cuboid").getAsJsonObject().get("state").getAsString().equalsIgnoreCase("non_editable")) {

                    JsonElement cuboidElement = shapes.get("cuboid").getAsJsonObject().get("data");

                    if (cuboidElement.isJsonArray())
                        dataJsonObject.add("cuboid", cuboidElement.getAsJsonArray());
                    else
                        dataJsonObject.addProperty("cuboid", cuboidElement.getAsString());
                }
            }
            if (shapes.has("line")) {
                labelDataArray = shapes.get("line").getAsJsonObject().get("label_options").getAsJsonObject().get("data").getAsJsonArray();

                if (shapes.get("line").getAsJsonObject().has("state") && shapes.get("line").getAsJsonObject().get("state").getAsString().equalsIgnoreCase("non_editable")) {

                    JsonElement lineElement = shapes.get("line").getAsJsonObject().get("data");

                    if (lineElement.isJsonArray())
                        dataJsonObject.add("line", lineElement.getAsJsonArray());
                    else
                        dataJsonObject.addProperty("line", lineElement.getAsString());
                }
            }
            // Landmark reads no label options, so it never affects label_data. Its data is copied
            // only in the non-editable case.
            if (shapes.has("landmark") && shapes.get("landmark").getAsJsonObject().has("state") && shapes.get("landmark").getAsJsonObject().get("state").getAsString().equalsIgnoreCase("non_editable")) {

                JsonElement landmarkElement = shapes.get("landmark").getAsJsonObject().get("data");

                if (landmarkElement.isJsonArray())
                    dataJsonObject.add("landmark", landmarkElement.getAsJsonArray());
                else
                    dataJsonObject.addProperty("landmark", landmarkElement.getAsString());
            }

            // An empty label array is left out rather than written as an empty array.
            if (labelDataArray != null && labelDataArray.size() > 0)
                dataJsonObject.add("label_data", labelDataArray.getAsJsonArray());

            // At this point the data object holds the image URL, any non-editable shapes and
            // label_data.
            checkerUnifiedComponent.add("data", dataJsonObject);
            //Adding checker unified component ( This is the image component, so making it 0 index)
            mExtraDataComponentsArray.add(0, checkerUnifiedComponent);
        }
        return mExtraDataComponentsArray;
    }

    /**
     * Returns a new one-element array on every call. If no input component was found, Gson stores
     * JsonNull in place of the null.
     */
    public JsonArray extractInputComponent() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(mInputComponent);
        return jsonArray;
    }

}
