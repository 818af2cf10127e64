/*
 * Describes one project: an id, a nickname, a notice board, an icon string and its micro tasks,
 * read by Gson from snake_case keys. The constructor builds an entry with an empty micro task
 * list, and plain getters and setters read or replace each field. toString prints the micro tasks,
 * nickname and icon through BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;

public class ProjectListEntity {
    @SerializedName("id")
    @Expose
    private String id ;

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("notice_board")
    @Expose
    private NoticeBoard notice_board;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("micro_tasks")
    @Expose
    private ArrayList<MicroTaskEntity> microTasks;

    /**
     * The name argument is stored as nickname, and microTasks starts empty, so getMicroTask()
     * returns a list rather than null for objects built here.
     */
    public ProjectListEntity(String id, String name, NoticeBoard notice_board,String icon) {
        this.id = id;
        this.nickname = name;
        this.notice_board = notice_board;
        this.icon = icon;
        microTasks = new ArrayList<>();
    }

    public ArrayList<MicroTaskEntity> getMicroTask() {
        return microTasks;
    }

    /**
     * Stores the list reference instead of copying it, so later changes to the passed list show
     * through getMicroTask().
     */
    public void setMicroTask(ArrayList<MicroTaskEntity> microTask) {
        this.microTasks = microTask;
    }

    public String getSuccess() {
        return id;
    }

    public void setSuccess(String success) {
        this.id = success;
    }

    @Override
    public String toString() {
        return BuildString.init("MicroTaskListEntity{")
            .append("microTask=").append(microTasks)
            .append(", nickname='").append(nickname)
            .append(", icon=").append(icon)
            .append('}').get();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public NoticeBoard getNotice_board() {
        return notice_board;
    }

    public void setNotice_board(NoticeBoard notice_board) {
        this.notice_board = notice_board;
    }
}
