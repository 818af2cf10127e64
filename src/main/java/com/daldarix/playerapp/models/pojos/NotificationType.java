package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One entry of the notification types list. Updates refer to it by id; its type name and icon
 * are copied onto each stored update.
 */
public class NotificationType {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * URL of the icon shown next to updates of this type.
     */
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return BuildString.init("NotificationType{")
            .append("id=").append(id)
            .append(", type='").append(type)
            .append(", icon=").append(icon)
            .append('}').get();
    }
}
