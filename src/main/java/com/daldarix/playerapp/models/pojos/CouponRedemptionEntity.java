/*
 * Gson request body for redeeming a coupon. Only the @Expose fields are written, each under its
 * SerializedName key, and with default Gson settings null fields are left out.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Body of the redeem call: how many points to redeem, with which provider, and where the coupon
 * goes.
 */
public class CouponRedemptionEntity {

    /**
     * Points to redeem. Boxed, so a body built without it leaves the key out.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    /**
     * The confirmation dialog fills this from its RedeemCouponID argument.
     */
    @SerializedName("provider_id")
    @Expose
    private String providerId;

    /**
     * The confirmation dialog never sets this, so its request carries no email_id.
     */
    @SerializedName("email_id")
    @Expose
    private String emailId;

    /**
     * Filled from the RedeemNumber argument the user confirmed.
     */
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    /**
     * Taken from the user id saved in shared preferences.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * emailId and mobileNo are left out, so the contact details never show in this string.
     */
    @Override
    public String toString() {
        return BuildString.init("CouponRedemptionEntity{")
                .append("amount=").append(amount)
                .append(", providerId=").append(providerId)
                .append(", userId=").append(userId)
                .append('}').get();
    }
}
