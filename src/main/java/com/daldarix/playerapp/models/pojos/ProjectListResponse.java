/*
 * Holds the list of projects under "response" and a success flag; getProjects and setProjects read
 * or replace that list.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectListResponse {
    @SerializedName("response")
    @Expose
    private ArrayList<ProjectListEntity> response;

    /**
     * Primitive boolean, so a reply without "success" reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    public ProjectListResponse() {

    }

    public ArrayList<ProjectListEntity> getProjects() {
        return response;
    }

    public void setProjects(ArrayList<ProjectListEntity> response) {
        this.response = response;
    }

    public boolean isSucess() {
        return success;
    }

    public void setSucess(boolean success) {
        this.success = success;
    }

}
