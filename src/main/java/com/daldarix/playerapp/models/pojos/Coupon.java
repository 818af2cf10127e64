/*
 * Describes one coupon as Gson reads it: a name, coin and count values, and three string
 * identifiers for the coupon, its transaction and an integration provider. All fields are boxed,
 * so any key missing from the JSON leaves its getter returning null. toString chains BuildString
 * appends of every field in declaration order.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class Coupon {
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Integer rather than int, so a missing "coins" value stays null instead of 0; check for null
     * before arithmetic such as coins * count.
     */
    @SerializedName("coins")
    @Expose
    private Integer coins;

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("coupon_id")
    @Expose
    private String couponId;

    @SerializedName("coupon_transaction_id")
    @Expose
    private String couponTransactionId;

    @SerializedName("integration_provider_id")
    @Expose
    private String integrationProviderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponTransactionId() {
        return couponTransactionId;
    }

    public void setCouponTransactionId(String couponTransactionId) {
        this.couponTransactionId = couponTransactionId;
    }

    public String getIntegrationProviderId() {
        return integrationProviderId;
    }

    public void setIntegrationProviderId(String integrationProviderId) {
        this.integrationProviderId = integrationProviderId;
    }

    @Override
    public String toString() {
        return BuildString.init("Coupon{")
                .append("name=").append(name)
                .append(", coins='").append(coins)
                .append(", count=").append(count)
                .append(", couponId=").append(couponId)
                .append(", couponTransactionId='").append(couponTransactionId)
                .append(", integrationProviderId=").append(integrationProviderId)
                .append('}').get();
    }
}
