package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The response part of SendOtpResponseEntity. The transaction id is sent back with the code in
 * VerifyOtpRequestEntity.
 */
public class SendOtpTransEntity {

    @Expose
    @SerializedName("transaction_id")
    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        return BuildString.init("SendOtpTransEntity{")
                .append(" transactionId=")
                .append(transactionId)
                .append('}')
                .get();
    }

}
