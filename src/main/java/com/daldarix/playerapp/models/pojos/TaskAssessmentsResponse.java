package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Reply of the assessments call. The "response" part is kept as raw JSON; callers read its
 * "assessments" array (and grammar elements) by name.
 */
public class TaskAssessmentsResponse {

    /**
     * Boxed, so it is null when absent; unboxing it directly then throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("response")
    @Expose
    private JsonElement response;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public JsonElement getResponse() {
        return response;
    }

    public void setResponse(JsonElement response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return BuildString.init("TaskAssessmentsResponse{")
            .append("success=").append(success)
            .append(", response=").append(response)
            .append('}').get();
    }
}
