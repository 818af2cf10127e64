/*
 * Describes one update payload: points awarded, mission, micro-task and mission-submission
 * identifiers, micro-task name and description, and a list of coupons, each mapped to the JSON key
 * in its annotation. Points is a boxed Integer, so an absent value stays null rather than becoming
 * zero. The coupon list starts empty, so it is non-null unless a setter or a JSON null assigns
 * null.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

public class UpdateBodyEntity {

    @SerializedName("points")
    @Expose
    private Integer points;

    @SerializedName("mission_id")
    @Expose
    private String missionId;

    @Expose
    @SerializedName("micro_task_id")
    private String microTaskId;

    @Expose
    @SerializedName("micro_task_name")
    private String microTaskName;

    @Expose
    @SerializedName("mission_submission_id")
    private String missionSubmissionId;

    @Expose
    @SerializedName("micro_task_description")
    private String microTaskDescription;

    @SerializedName("coupons")
    @Expose
    private List<Coupon> coupons = new ArrayList<>();

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getMicroTaskId() {
        return microTaskId;
    }

    public void setMicroTaskId(String microTaskId) {
        this.microTaskId = microTaskId;
    }

    public String getMicroTaskName() {
        return microTaskName;
    }

    public void setMicroTaskName(String microTaskName) {
        this.microTaskName = microTaskName;
    }

    public String getMissionSubmissionId() {
        return missionSubmissionId;
    }

    public void setMissionSubmissionId(String missionSubmissionId) {
        this.missionSubmissionId = missionSubmissionId;
    }

    public String getMicroTaskDescription() {
        return microTaskDescription;
    }

    public void setMicroTaskDescription(String microTaskDescription) {
        this.microTaskDescription = microTaskDescription;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this entity and what it later
     * serializes.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Replaces the list reference outright; passing null makes getCoupons return null from then
     * on.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public String toString() {
        // The debug text lists every field in declaration order, each as a label followed by the
        // appended value.
        return BuildString.init("UpdateBodyEntity{")
                .append("points=")
                .append(points)
                .append(", missionId='")
                .append(missionId)
                .append(", microTaskId=")
                .append(microTaskId)
                .append(", microTaskName=")
                .append(microTaskName)
                .append(", missionSubmissionId='")
                .append(missionSubmissionId)
                .append(", microTaskDescription=")
                .append(microTaskDescription)
                .append(", coupons='")
                .append(coupons)
                .append('}')
                .get();
    }
}
