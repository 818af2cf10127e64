package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The "response" part of a successful redemption.
 */
public class RedemptionResponse {

    /**
     * Points left after the redemption. A Double, since balances need not be whole; boxed, so it
     * is null when absent.
     */
    @SerializedName("balance")
    @Expose
    private Double balance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return BuildString.init("RedemptionResponse{")
                .append("balance=").append(balance)
                .append('}').get();
    }
}
