/*
 * Wraps the list of update entities returned under the notifications key, with accessors and a
 * debug string.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.List;

public class UpdateResultEntity {

    @SerializedName("notifications")
    @Expose
    private List<UpdateEntity> notifications = null;

    public List<UpdateEntity> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<UpdateEntity> notifications) {
        this.notifications = notifications;
    }

    @Override
    public String toString() {
        return BuildString.init("UpdateResultEntity{")
                .append("notifications=")
                .append(notifications)
                .append('}')
                .get();
    }
}
