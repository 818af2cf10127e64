/*
 * Request body for submitting one tutorial question's answer: mission and question identifiers, a
 * free-form Gson JSON answer, and a flag marking the final question, each serialized under its
 * annotated key.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialSubmissionRequestEntity {

    @SerializedName("mission_id")
    @Expose
    private String mission_id;

    @SerializedName("question_id")
    @Expose
    private String question_id;

    @SerializedName("answer")
    @Expose
    private JsonObject answer;

    /**
     * Primitive boolean, so it defaults to false and is always written by Gson, unlike the
     * nullable answer.
     */
    @SerializedName("is_last_question")
    @Expose
    private boolean is_last_question;

    /**
     * The answer is not taken here and stays null until setAnswer is called; Gson leaves null
     * fields out of the JSON by default.
     */
    public TutorialSubmissionRequestEntity(String mission_id, String question_id, boolean is_last_question) {
        this.mission_id = mission_id;
        this.question_id = question_id;
        this.is_last_question = is_last_question;
    }

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public JsonObject getAnswer() {
        return answer;
    }

    public void setAnswer(JsonObject answer) {
        this.answer = answer;
    }

    public boolean isIs_last_question() {
        return is_last_question;
    }

    public void setIs_last_question(boolean is_last_question) {
        this.is_last_question = is_last_question;
    }



}
