/*
 * Wraps a MissionMicroTaskPayloadEntity under the "mission" key, so Gson reads or writes the
 * nested form {"mission":{"micro_task_id":...}}; toString prints the inner object via BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class MissionPayloadEntity {

    @SerializedName("mission")
    @Expose
    private MissionMicroTaskPayloadEntity mission;

    public MissionMicroTaskPayloadEntity getMission() {
        return mission;
    }

    public void setMission(MissionMicroTaskPayloadEntity mission) {
        this.mission = mission;
    }

    public String toString() {
        return BuildString.init("MissionPayloadEntity{")
            .append("mission=").append(mission)
            .append('}').get();
    }

}
