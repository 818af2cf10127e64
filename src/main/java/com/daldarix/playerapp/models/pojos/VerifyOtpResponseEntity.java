/*
 * Envelope of an OTP verification reply: a success flag plus a details object under response and
 * an error entity under error, each read from its annotated key.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class VerifyOtpResponseEntity {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("response")
    private VerifyOtpDetailsEntity response;

    @Expose
    @SerializedName("error")
    private GeneralErrorEntity error;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public VerifyOtpDetailsEntity getResponse() {
        return response;
    }

    public void setResponse(VerifyOtpDetailsEntity response) {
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
                .append(" success=")
                .append(success)
                .append(" response=")
                .append(response)
                .append(" error=")
                .append(error)
                .append('}')
                .get();
    }

}
