/*
 * Request body for OTP verification that pairs the entered code with the transaction identifier it
 * belongs to; both are set at construction and serialized under otp and transaction_id.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class VerifyOtpRequestEntity {

    @Expose
    @SerializedName("otp")
    private Integer otp;

    @Expose
    @SerializedName("transaction_id")
    private String transactionId;

    public VerifyOtpRequestEntity(Integer otp, String transactionId) {
        this.otp = otp;
        this.transactionId = transactionId;
    }

    public Integer getOtp() {
        return otp;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        return BuildString.init("SendOtpRequestEntity{")
                .append(" otp=")
                .append(otp)
                .append(" transactionId=")
                .append(transactionId)
                .append('}')
                .get();
    }

}
