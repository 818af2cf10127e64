/*
 * Describes one pending task: task and project identity, micro task id, nickname, counts of
 * pending, correct and incorrect shapes, pending questions, points per unit, and a pending payout.
 * Every field is a String mapped by @SerializedName without @Expose, so numeric values reach
 * callers as text to be parsed. The getters and setters only read and assign the fields.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.SerializedName;

public class PendingTaskDetail {

    @SerializedName("task_name")
    private String taskName;

    @SerializedName("nickname")
    private String nickname;

    /**
     * The key "micro_task_id" fills microtaskId, spelled with a lower-case t, unlike microTaskId
     * in the payload classes.
     */
    @SerializedName("micro_task_id")
    private String microtaskId;

    @SerializedName("pending_shapes")
    private String pendingShapes;

    @SerializedName("project_id")
    private String projectId;

    @SerializedName("correct_shapes")
    private String correctShapes;

    /**
     * Gson's String adapter accepts a JSON number here as its text, so "points_per_unit": 5 yields
     * "5"; callers must parse before arithmetic, e.g. Integer.parseInt("5") gives 5, and a
     * non-numeric value throws NumberFormatException.
     */
    @SerializedName("points_per_unit")
    private String pointsPerUnit;

    @SerializedName("incorrect_shapes")
    private String incorrectShapes;

    /**
     * Also held as text; a missing key leaves null, so check before parsing.
     */
    @SerializedName("pending_payout")
    private String pendingPayout;

    @SerializedName("pending_questions")
    private String pendingQuestions;

    public String getMicrotaskId() {
        return microtaskId;
    }

    public void setMicrotaskId(String microtaskId) {
        this.microtaskId = microtaskId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPendingPayout() {
        return pendingPayout;
    }

    public void setPendingPayout(String pendingPayout) {
        this.pendingPayout = pendingPayout;
    }

    public String getPendingQuestions() {
        return pendingQuestions;
    }

    public void setPendingQuestions(String pendingQuestions) {
        this.pendingQuestions = pendingQuestions;
    }

    public String getPendingShapes() {
        return pendingShapes;
    }

    public void setPendingShapes(String pendingShapes) {
        this.pendingShapes = pendingShapes;
    }

    public String getCorrectShapes() {
        return correctShapes;
    }

    public void setCorrectShapes(String correctShapes) {
        this.correctShapes = correctShapes;
    }

    public String getIncorrectShapes() {
        return incorrectShapes;
    }

    public void setIncorrectShapes(String incorrectShapes) {
        this.incorrectShapes = incorrectShapes;
    }

    public String getPointsPerUnit() {
        return pointsPerUnit;
    }

    public void setPointsPerUnit(String pointsPerUnit) {
        this.pointsPerUnit = pointsPerUnit;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
