/*
 * Holds the details part of an OTP verification reply: the verified phone number, whether the
 * phone is linked, and a token, each mapped from its annotated JSON key.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class VerifyOtpDetailsEntity {

    @Expose
    @SerializedName("verified_phone_number")
    private String verifiedPhoneNumber;

    @Expose
    @SerializedName("phone_linked")
    private Boolean phoneLinked;

    @Expose
    @SerializedName("token")
    private String token;

    public String getVerifiedPhoneNumber() {
        return verifiedPhoneNumber;
    }

    public void setVerifiedPhoneNumber(String verifiedPhoneNumber) {
        this.verifiedPhoneNumber = verifiedPhoneNumber;
    }

    public Boolean getPhoneLinked() {
        return phoneLinked;
    }

    public void setPhoneLinked(Boolean phoneLinked) {
        this.phoneLinked = phoneLinked;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The debug text joins the three fields after the label, separating them with single
        // spaces.
        return BuildString.init("SendOtpResponseEntity{")
                .append(" verifiedPhoneNumber=")
                .append(verifiedPhoneNumber)
                .append(" phoneLinked=")
                .append(phoneLinked)
                .append(" token=")
                .append(token)
                .append('}')
                .get();
    }

}
