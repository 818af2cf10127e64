package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Body of the track-error call for a micro task: the mission that failed, if one was created,
 * and what went wrong.
 */
public class MissionErrorRequestEntity {

    /**
     * Null when no mission was created. Gson leaves null fields out, so the key is then absent.
     */
    @SerializedName("mission_id")
    @Expose
    private String missionId;

    @SerializedName("error")
    @Expose
    private ErrorEntity error;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return BuildString.init("MissionErrorRequestEntity{")
            .append("missionId=").append(missionId)
            .append(", error=").append(error)
            .append('}').get();
    }
}
