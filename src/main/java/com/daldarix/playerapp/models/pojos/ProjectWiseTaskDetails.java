package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;

/**
 * One project of the task log, with the user's figures for each of its micro tasks.
 */
public class ProjectWiseTaskDetails {

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Whether the project still takes work. A plain boolean, so a missing key reads as false.
     */
    @SerializedName("is_live")
    @Expose
    private boolean live;

    /**
     * The field name matches the JSON key, and the accessors keep the underscores. Starts empty,
     * so a project without the key still gives a non-null list.
     */
    @SerializedName("micro_task_details")
    @Expose
    private ArrayList<PendingTaskDetail> micro_task_details = new ArrayList<>();

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public ArrayList<PendingTaskDetail> getMicro_task_details() {
        return micro_task_details;
    }

    public void setMicro_task_details(ArrayList<PendingTaskDetail> micro_task_details) {
        this.micro_task_details = micro_task_details;
    }

    @Override
    public String toString() {
        return BuildString.init("ProjectWiseTaskDetails{")
            .append("nickname=").append(nickname)
            .append(", live='").append(live)
            .append(", micro_task_details=").append(micro_task_details)
            .append('}').get();
    }
}
