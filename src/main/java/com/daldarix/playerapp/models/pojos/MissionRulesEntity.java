/*
 * Holds a mission's rule details, which Gson maps from the "resource" array into
 * MissionRuleDetailEntity items; toString prints the list.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

public class MissionRulesEntity {

    @SerializedName("resource")
    @Expose
    private List<MissionRuleDetailEntity> missionRuleDetailEntities = new ArrayList<>();

    public List<MissionRuleDetailEntity> getMissionRuleDetailEntities() {
        return missionRuleDetailEntities;
    }

    /**
     * The setter is named after the JSON key rather than the field, yet it assigns
     * missionRuleDetailEntities directly and replaces the empty default list.
     */
    public void setResource(List<MissionRuleDetailEntity> missionRuleDetailEntities) {
        this.missionRuleDetailEntities = missionRuleDetailEntities;
    }

    public String toString() {
        return BuildString.init("MissionRulesEntity{")
            .append("missionRuleDetailEntities=").append(missionRuleDetailEntities)
            .append('}').get();
    }

}
