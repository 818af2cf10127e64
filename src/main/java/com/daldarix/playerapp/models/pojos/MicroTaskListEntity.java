/*
 * Holds a list of micro tasks under "micro_task", a success flag, and an error given as a plain
 * string rather than an error object. toString prints all three through BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

public class MicroTaskListEntity {
    /**
     * Starts as an empty ArrayList, so when the JSON omits "micro_task" getMicroTask() returns an
     * empty list, not null; the setter replaces the list outright.
     */
    @SerializedName("micro_task")
    @Expose
    private List<MicroTaskEntity> microTask = new ArrayList<MicroTaskEntity>();
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("error")
    @Expose
    private String error;

    public List<MicroTaskEntity> getMicroTask() {
        return microTask;
    }

    public void setMicroTask(List<MicroTaskEntity> microTask) {
        this.microTask = microTask;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return BuildString.init("MicroTaskListEntity{")
            .append("microTask=").append(microTask)
            .append(", success='").append(success)
            .append(", error=").append(error)
            .append('}').get();
    }
}
