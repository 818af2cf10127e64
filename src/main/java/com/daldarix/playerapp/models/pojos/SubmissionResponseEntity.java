package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Reply of the mission submission call: a success flag, the stored submission with its review
 * status, and a message when it failed.
 */
public class SubmissionResponseEntity {

    /**
     * Boxed, so it is null when absent; callers treat null as failure.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("mission_submission")
    @Expose
    private MissionSubmission missionSubmission;

    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public MissionSubmission getMissionSubmission() {
        return missionSubmission;
    }

    public void setMissionSubmission(MissionSubmission missionSubmission) {
        this.missionSubmission = missionSubmission;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return BuildString.init("SubmissionResponseEntity{")
            .append("success=").append(success)
            .append(", missionSubmission=").append(missionSubmission)
            .append(", message=").append(message)
            .append('}').get();
    }

    /**
     * The submission as the server stored it.
     */
    public static class MissionSubmission {

        /**
         * Review status, as the result screen reads it: 0 pending, 1 success, 2 failed, 3 spam,
         * 4 rejected. Boxed, so it is null when absent; unboxing it then throws.
         */
        @SerializedName("status")
        @Expose
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return BuildString.init("MissionSubmission{")
                .append("status=").append(status)
                .append('}').get();
        }
    }
}
