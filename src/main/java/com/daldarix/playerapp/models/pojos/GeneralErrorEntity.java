package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The error object of the login, account and OTP envelopes: a machine code such as LG_9999 and a
 * text meant for the user.
 */
public class GeneralErrorEntity {

    /**
     * Null when the key is absent, so compare it only after a null check.
     */
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return BuildString.init("GeneralErrorEntity{")
            .append("code=").append(code)
            .append(", message='").append(message)
            .append('}').get();
    }
}
