/*
 * Wraps a reply with a success flag, a SendOtpTransEntity under "response" and a
 * GeneralErrorEntity under "error", each filled by Gson. toString prints all three through
 * BuildString, with a space before each label.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class SendOtpResponseEntity {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("response")
    @Expose
    private SendOtpTransEntity response;

    @SerializedName("error")
    @Expose
    private GeneralErrorEntity error;

    /**
     * Boxed Boolean that is null when the key is missing, so compare with Boolean.TRUE instead of
     * unboxing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public SendOtpTransEntity getResponse() {
        return response;
    }

    public void setResponse(SendOtpTransEntity response) {
        this.response = response;
    }

    public GeneralErrorEntity getError() {
        return error;
    }

    public void setError(GeneralErrorEntity error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return BuildString.init("SendOtpResponseEntity{")
            .append(" success=").append(success)
            .append(" response=").append(response)
            .append(" error=").append(error)
            .append('}').get();
    }
}
