package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The "error" part of a failed redemption. The message may be null, in which case the screen
 * shows its own text.
 */
public class RedemptionError {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return BuildString.init("RedemptionError{")
                .append("message=").append(message)
                .append('}').get();
    }
}
