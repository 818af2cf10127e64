/*
 * Holds a reply that carries a success flag, a user and an error object, filled by Gson from the
 * keys "success", "user" and "error"; toString chains BuildString appends to print all three.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class AccountEntity {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("user")
    @Expose
    private UserEntity user;

    @SerializedName("error")
    @Expose
    private GeneralErrorEntity error;

    /**
     * Boxed, so it returns null when the reply had no "success" key; unbox only after a null
     * check.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public GeneralErrorEntity getError() {
        return error;
    }

    public void setError(GeneralErrorEntity error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return BuildString.init("AccountEntity{")
            .append("success=").append(success)
            .append(", user='").append(user)
            .append(", error=").append(error)
            .append('}').get();
    }
}
