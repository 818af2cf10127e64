package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;

/**
 * Task log of the user: one entry per project under "response".
 */
public class TaskDetails {

    /**
     * Starts empty, so a reply without the key still gives a non-null list.
     */
    @SerializedName("response")
    @Expose
    private ArrayList<ProjectWiseTaskDetails> response = new ArrayList<>();

    public ArrayList<ProjectWiseTaskDetails> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<ProjectWiseTaskDetails> response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return BuildString.init("TaskDetails{")
            .append("response=").append(response)
            .append('}').get();
    }
}
