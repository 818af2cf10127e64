package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Reply of the older force-update check: whether an update is due, the text to show, and whether
 * the user may skip it.
 */
public class ForceUpdateEntity {

    /**
     * Boxed, so it is null when absent; unboxing it directly then throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * True when the update can be skipped.
     */
    @SerializedName("optional")
    @Expose
    private Boolean optional;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    @Override
    public String toString() {
        return BuildString.init("ForceUpdateEntity{")
            .append("success=").append(success)
            .append(", message='").append(message)
            .append(", optional=").append(optional)
            .append('}').get();
    }
}
