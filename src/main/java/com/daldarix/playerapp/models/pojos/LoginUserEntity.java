/*
 * Holds the login payload: the user, whether phone verification is still needed, and a token
 * string, each mapped by Gson from its snake_case key. toString prints all three fields, token
 * included.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class LoginUserEntity {

    @SerializedName("user")
    @Expose
    private UserEntity user;

    @SerializedName("phone_verification_required")
    @Expose
    private Boolean phoneVerificationRequired;

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * Sets phoneVerificationRequired to false and leaves token null; any other value for either
     * comes from the setters or from JSON.
     */
    public LoginUserEntity(UserEntity user) {
        this.user = user;
        this.phoneVerificationRequired = false;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Boxed, so it can be null if null was passed to the setter or read from JSON.
     */
    public Boolean getPhoneVerificationRequired() {
        return phoneVerificationRequired;
    }

    public void setPhoneVerificationRequired(Boolean phoneVerificationRequired) {
        this.phoneVerificationRequired = phoneVerificationRequired;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return BuildString.init("LoginUserEntity{")
            .append("user=").append(user)
            .append(", phoneVerificationRequired='").append(phoneVerificationRequired)
            .append(", token=").append(token)
            .append('}').get();
    }
}
