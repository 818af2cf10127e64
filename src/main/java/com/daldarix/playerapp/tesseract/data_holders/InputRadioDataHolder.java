package com.daldarix.playerapp.tesseract.data_holders;

import com.daldarix.playerapp.tesseract.ComponentType;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * One page's radio options: plain strings (v1, data) or text/value options (v2, options) with the
 * answer label that the response is filed under.
 */
public class InputRadioDataHolder extends DynamicViewDataHolder {

    private ArrayList<String> data;
    private ArrayList<RadioButtonOption> options;
    private String answerLabel;

    public InputRadioDataHolder() {
    }

    public InputRadioDataHolder(ArrayList<String> data) {
        this.data = data;
    }

    @Override
    ComponentType getComponentType() {
        return ComponentType.RadioButton;
    }

    @Override
    void setComponentType() {
        componentType = ComponentType.RadioButton;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<RadioButtonOption> getOptions() {
        return options;
    }

    /**
     * The parser hands the options over as parsed JSON maps; they are read into RadioButtonOption
     * here.
     */
    public void setOptions(ArrayList<RadioButtonOption> options) {
        Gson gson = new Gson();
        this.options = gson.fromJson(gson.toJsonTree(options), new TypeToken<ArrayList<RadioButtonOption>>() {
        }.getType());
    }

    public String getAnswerLabel() {
        return answerLabel;
    }

    public void setAnswerLabel(String answerLabel) {
        this.answerLabel = answerLabel;
    }

    /**
     * The texts the user sees: the strings of v1, the option texts of v2.
     */
    public ArrayList<String> getOptionsList() {
        if (options == null) return data;
        ArrayList<String> texts = new ArrayList<>();
        for (RadioButtonOption option : options) texts.add(option.getText());
        return texts;
    }

    /**
     * Position of a response among the options (by option value in v2, by string in v1), -1 when
     * it is none of them.
     */
    public int getIndexForValue(String value) {
        if (options == null) return data == null ? -1 : data.indexOf(value);
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getValue() != null && options.get(i).getValue().equals(value)) return i;
        }
        return -1;
    }

    public static class RadioButtonOption {
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("value")
        @Expose
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
