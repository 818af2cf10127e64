package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the mark-read call: the ids of the notifications to mark, under a camelCase key like
 * the other read-state bodies and counts of the notification calls.
 */
public class NotificationReadIds {

    /**
     * Starts empty, so a body built without ids still serializes as an empty list.
     */
    @SerializedName("notificationIds")
    @Expose
    private List<String> notificationIds = new ArrayList<>();

    public List<String> getNotificationIds() {
        return notificationIds;
    }

    public void setNotificationIds(List<String> notificationIds) {
        this.notificationIds = notificationIds;
    }

    @Override
    public String toString() {
        return BuildString.init("NotificationReadIds{")
            .append("notificationIds=").append(notificationIds)
            .append('}').get();
    }
}
