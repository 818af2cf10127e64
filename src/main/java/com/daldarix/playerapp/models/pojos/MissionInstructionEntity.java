/*
 * Holds the instruction resources of a mission, which Gson reads from the "resource" array into a
 * list of MissionInstructionResourceEntity; toString prints that list.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

public class MissionInstructionEntity {

    /**
     * Initialized empty, so without a "resource" key the getter returns an empty list; the setter
     * swaps in the given list itself, which may be null.
     */
    @SerializedName("resource")
    @Expose
    private List<MissionInstructionResourceEntity> missionInstructionResourceEntities = new ArrayList<>();

    public List<MissionInstructionResourceEntity> getMissionInstructionResourceEntities() {
        return missionInstructionResourceEntities;
    }

    public void setMissionInstructionResourceEntities(List<MissionInstructionResourceEntity> missionInstructionResourceEntities) {
        this.missionInstructionResourceEntities = missionInstructionResourceEntities;
    }

    public String toString() {
        return BuildString.init("MissionInstructionEntity{")
            .append("missionInstructionResourceEntities=").append(missionInstructionResourceEntities)
            .append('}').get();
    }

}
