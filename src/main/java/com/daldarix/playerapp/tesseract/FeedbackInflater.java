/*
 * Builds feedback rows that show a player's answer beside the correct answer for one question.
 * getFeedbackView inflates an empty row. One of the two bind methods then clears the row's two
 * flow layouts and refills them from the feedback JSON's user_answer and correct_answer objects,
 * picking the key to read from the component's runtime class. bindDefaultFeedbackView adds at most
 * one chip per side, for single-value answers; bindListFeedbackView adds one chip per entry of a
 * selections array. getUserAnswerListItemView builds each chip, styling correct answers as correct
 * and the user's answers always as wrong.
 */
package com.daldarix.playerapp.tesseract;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.DataEntryComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.EditTextComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputCheckboxComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputGridComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputRadioComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.InputTilesComponent;
import com.daldarix.playerapp.tesseract.components.hybrid_components.NLevelComponent;
import com.daldarix.playerapp.tesseract.data_holders.InputRadioDataHolder;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

@Instrumented
public class FeedbackInflater {

    /**
     * With no parent, the root's XML layout parameters are not applied, and the caller must attach
     * the returned view itself.
     */
    public static View getFeedbackView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_list_feedback, null);
    }

    public static void bindDefaultFeedbackView(View view, JsonObject jsonObjectFeedbackData, BaseInteractiveComponent baseComponent, Context context, JsonObject jsonObjectMicrotaskData) {
        FlowLayout flUserAnswer = (FlowLayout) view.findViewById(R.id.yourAnswerFL);
        FlowLayout flCorrectAnswer = (FlowLayout) view.findViewById(R.id.correctAnswerFL);
        // A recycled row still holds the answers of the assessment it showed before.
        flUserAnswer.removeAllViews();
        flCorrectAnswer.removeAllViews();
        // Both keys must hold JSON objects. Gson returns null for an absent key, so a missing one
        // makes this chain throw.
        JsonObject jsonObjectUserData = jsonObjectFeedbackData.get("user_answer").getAsJsonObject();
        JsonObject jsonObjectCorrectAnswerData = jsonObjectFeedbackData.get("correct_answer").getAsJsonObject();
        JsonElement userAnswerText = null;
        JsonElement correctAnswerText = null;
        // The branch is chosen by runtime class. A component that matches none of them leaves both
        // answers null, and the row stays empty.
        if (baseComponent instanceof DataEntryComponent) {
            userAnswerText = jsonObjectUserData.get("text");
            correctAnswerText = jsonObjectCorrectAnswerData.get("text");
        } else if (baseComponent instanceof InputRadioComponent) {
            // v2 answers store an option value rather than the text the player saw, so the value
            // is mapped back to its text through the microtask's option list.
            if(jsonObjectUserData.has("version") && jsonObjectUserData.get("version").getAsString().equalsIgnoreCase("v2")) {
                // The microtask's "data" array must deserialize into radio options, and
                // "answer_label" names the entry under "answers" that holds this question's
                // choice.
                ArrayList<InputRadioDataHolder.RadioButtonOption> optionList = new Gson().fromJson(jsonObjectMicrotaskData.get("data").getAsJsonArray(), new TypeToken<ArrayList<InputRadioDataHolder.RadioButtonOption>>() {
                }.getType());
                for (InputRadioDataHolder.RadioButtonOption option : optionList) {
                    try {
                        // The path is answers, then the answer_label key, then data, then value,
                        // compared without case. For example, with answer_label "color" and a user
                        // value "RED", an option with value "red" and text "Red" shows "Red". Any
                        // missing key on the path throws, is caught, and leaves the answer unset.
                        if (option.getValue().equalsIgnoreCase(jsonObjectUserData.get("answers").getAsJsonObject().get(jsonObjectMicrotaskData.get("answer_label").getAsString()).getAsJsonObject().get("data").getAsJsonObject().get("value").getAsString())) {
                            // The option text is wrapped as a JSON string primitive so it renders
                            // through getAsString like the other answer types.
                            userAnswerText = new JsonPrimitive(option.getText());
                        }
                    } catch (Exception e) {

                    }
                    // The correct answer is looked up in its own try, so a broken user answer does
                    // not hide it. If several options match, the last one wins.
                    try {
                        if (option.getValue().equalsIgnoreCase(jsonObjectCorrectAnswerData.get("answers").getAsJsonObject().get(jsonObjectMicrotaskData.get("answer_label").getAsString()).getAsJsonObject().get("data").getAsJsonObject().get("value").getAsString())) {
                            correctAnswerText = new JsonPrimitive(option.getText());
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                // Older radio answers carry the displayed choice directly under "choice".
                userAnswerText = jsonObjectUserData.get("choice");
                correctAnswerText = jsonObjectCorrectAnswerData.get("choice");
            }
        } else if (baseComponent instanceof EditTextComponent) {
            userAnswerText = jsonObjectUserData.get("text");
            correctAnswerText = jsonObjectCorrectAnswerData.get("text");
        } else if (baseComponent instanceof InputTilesComponent) {
            userAnswerText = jsonObjectUserData.get("choice");
            correctAnswerText = jsonObjectCorrectAnswerData.get("choice");
        } else if (baseComponent instanceof NLevelComponent){
            userAnswerText = jsonObjectUserData.get("value");
            correctAnswerText = jsonObjectCorrectAnswerData.get("value");
        }

        // Only an absent answer is skipped; a present value must be readable as a string by the
        // chip.
        if (userAnswerText != null) {
            flUserAnswer.addView(getUserAnswerListItemView(context, userAnswerText, false, false));
        }

        if (correctAnswerText != null) {
            flCorrectAnswer.addView(getUserAnswerListItemView(context, correctAnswerText, false, true));
        }
    }

    /**
     * Both bind methods pass false for the user's side, so the player's answers always get the
     * wrong-answer background and red text, and correct answers get the green style.
     */
    private static View getUserAnswerListItemView(Context context, JsonElement itemData, boolean isImageBased, boolean isCorrectSelection) {
        if (isImageBased) {
            View result = LayoutInflater.from(context).inflate(R.layout.item_image_feedback_entry, null, false);
            SpaceTextView itemText = (SpaceTextView) result.findViewById(R.id.itemText);
            itemText.setBackgroundDrawable(ContextCompat.getDrawable(context, isCorrectSelection ? R.drawable.rounded_rectangle_correct_answer : R.drawable.rounded_rectangle_wrong_answer));
            itemText.setTextColor(ContextCompat.getColor(context, isCorrectSelection ? R.color.success_more_green : R.color.error_more_red));
            // Image-based entries must be JSON objects with a "text" member; that text is shown
            // instead of an image.
            itemText.setText(itemData.getAsJsonObject().get("text").getAsString());
            return result;
        } else {
            View result = LayoutInflater.from(context).inflate(R.layout.item_text_feedback_entry, null, false);
            SpaceTextView itemText = (SpaceTextView) result.findViewById(R.id.itemText);
            itemText.setBackgroundDrawable(ContextCompat.getDrawable(context, isCorrectSelection ? R.drawable.rounded_rectangle_correct_answer : R.drawable.rounded_rectangle_wrong_answer));
            itemText.setTextColor(ContextCompat.getColor(context, isCorrectSelection ? R.color.success_more_green : R.color.error_more_red));
            // Text entries must be plain values readable through getAsString.
            itemText.setText(itemData.getAsString());
            return result;
        }
    }

    /**
     * Renders multi-select answers as one chip per selection. isImageBased applies to both sides
     * and decides whether each array entry is read as an object or as a plain value.
     */
    public static void bindListFeedbackView(Context context, View view, JsonObject jsonObjectFeedbackData, BaseComponent baseComponent, boolean isImageBased) {
        FlowLayout flUserAnswer = (FlowLayout) view.findViewById(R.id.yourAnswerFL);
        FlowLayout flCorrectAnswer = (FlowLayout) view.findViewById(R.id.correctAnswerFL);
        // A recycled row still holds the answers of the assessment it showed before.
        flUserAnswer.removeAllViews();
        flCorrectAnswer.removeAllViews();
        JsonObject jsonObjectUserData = jsonObjectFeedbackData.get("user_answer").getAsJsonObject();
        JsonObject jsonObjectCorrectAnswerData = jsonObjectFeedbackData.get("correct_answer").getAsJsonObject();
        JsonArray jsonArrayUserData = null;
        JsonArray jsonArrayCorrectAnswer = null;
        // All three component types read the same "selections" arrays; any other type leaves both
        // arrays null and adds no chips.
        if (baseComponent instanceof InputCheckboxComponent) {
            jsonArrayUserData = jsonObjectUserData.get("selections").getAsJsonArray();
            jsonArrayCorrectAnswer = jsonObjectCorrectAnswerData.get("selections").getAsJsonArray();
        } else if (baseComponent instanceof InputTilesComponent) {
            jsonArrayUserData = jsonObjectUserData.get("selections").getAsJsonArray();
            jsonArrayCorrectAnswer = jsonObjectCorrectAnswerData.get("selections").getAsJsonArray();
        } else if (baseComponent instanceof InputGridComponent) {
            jsonArrayUserData = jsonObjectUserData.get("selections").getAsJsonArray();
            jsonArrayCorrectAnswer = jsonObjectCorrectAnswerData.get("selections").getAsJsonArray();
        }
        if (jsonArrayUserData != null) {
            for (int index = 0; index < jsonArrayUserData.size(); index++) {
                // The layout was just cleared, so its child count equals the index on every pass.
                // The check therefore always passes: three selections add three chips, and the
                // count never exceeds the array size.
                if (flUserAnswer.getChildCount() != jsonArrayUserData.size()) {
                    flUserAnswer.addView(getUserAnswerListItemView(context, jsonArrayUserData.get(index), isImageBased, false));
                }
            }
        }
        if (jsonArrayCorrectAnswer != null) {
            for (int index = 0; index < jsonArrayCorrectAnswer.size(); index++) {
                if (flCorrectAnswer.getChildCount() != jsonArrayCorrectAnswer.size()) {
                    // The correct side follows the same rule, with the correct-answer style.
                    flCorrectAnswer.addView(getUserAnswerListItemView(context, jsonArrayCorrectAnswer.get(index), isImageBased, true));
                }
            }
        }
    }
}
