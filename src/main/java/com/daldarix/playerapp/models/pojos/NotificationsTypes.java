/*
 * Holds the list of notification types that Gson reads from the "notification_types" array;
 * toString prints that list through BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.List;

public class NotificationsTypes {
    /**
     * Starts as null, unlike the other list holders, so getNotificationType() returns null when
     * the key is absent; check before iterating.
     */
    @SerializedName("notification_types")
    @Expose
    private List<NotificationType> notificationType = null;

    public List<NotificationType> getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(List<NotificationType> notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public String toString() {
        return BuildString.init("NotificationsTypes{")
            .append("notificationType=").append(notificationType)
            .append('}').get();
    }
}
