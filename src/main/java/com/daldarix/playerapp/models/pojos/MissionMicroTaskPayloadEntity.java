/*
 * Carries a single micro task id under the "micro_task_id" key and is nested inside
 * MissionPayloadEntity as its "mission" object, e.g. {"mission":{"micro_task_id":"42"}}.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class MissionMicroTaskPayloadEntity {

    /**
     * Kept as a String, so the id is passed through unparsed.
     */
    @SerializedName("micro_task_id")
    @Expose
    private String microTaskId;

    public String getMicroTaskId() {
        return microTaskId;
    }

    public void setMicroTaskId(String microTaskId) {
        this.microTaskId = microTaskId;
    }

    public String toString() {
        return BuildString.init("MissionMicroTaskPayloadEntity{")
            .append("microTaskId=").append(microTaskId)
            .append('}').get();
    }

}
