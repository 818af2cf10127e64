/*
 * Wraps a login reply: a success flag, a LoginUserEntity under "response" and a GeneralErrorEntity
 * under "error", all filled by Gson. Callers reach the user and token through getResponse().
 * toString prints the three fields via BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class LoginResponseEntity {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("response")
    @Expose
    private LoginUserEntity response;

    @SerializedName("error")
    @Expose
    private GeneralErrorEntity error;

    /**
     * Boxed Boolean, null if the reply had no "success" key, so check for null before unboxing.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public LoginUserEntity getResponse() {
        return response;
    }

    public void setResponse(LoginUserEntity response) {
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
        return BuildString.init("LoginResponseEntity{")
            .append("success=").append(success)
            .append(", response='").append(response)
            .append(", error=").append(error)
            .append('}').get();
    }
}
