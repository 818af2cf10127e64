/*
 * Carries a list of strings under the JSON key userActivities, with accessors and a debug string.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

public class UpdateSeenEntity {

    @SerializedName("userActivities")
    @Expose
    private List<String> userActivities = new ArrayList<>();

    public List<String> getUserActivities() {
        return userActivities;
    }

    public void setUserActivities(List<String> userActivities) {
        this.userActivities = userActivities;
    }

    @Override
    public String toString() {
        return BuildString.init("UpdateSeenEntity{")
                .append("userActivities=")
                .append(userActivities)
                .append('}')
                .get();
    }
}
