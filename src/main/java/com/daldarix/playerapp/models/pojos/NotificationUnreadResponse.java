/*
 * Holds a success flag and an unread notification count from a reply such as
 * {"success":true,"unreadCount":3}, which gives getUnreadCount() == 3.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationUnreadResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Unlike most keys in these models this one is camelCase; a missing key leaves null, not 0.
     */
    @SerializedName("unreadCount")
    @Expose
    private Integer unreadCount;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
