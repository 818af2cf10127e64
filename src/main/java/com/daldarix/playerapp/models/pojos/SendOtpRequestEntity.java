package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Body of the OTP send call. The number is sent as given, with its country prefix.
 */
public class SendOtpRequestEntity {

    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return BuildString.init("SendOtpRequestEntity{")
                .append(" phoneNumber=")
                .append(phoneNumber)
                .append('}')
                .get();
    }

}
