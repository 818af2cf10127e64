package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment options envelope: a success flag and the coupons under "response", active or not.
 */
public class CouponListEntity {

    /**
     * Boxed, so it is null when absent; unboxing it directly then throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Starts empty, so a reply without the key still gives a non-null list.
     */
    @SerializedName("response")
    @Expose
    private List<CouponEntity> couponEntities = new ArrayList<>();

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<CouponEntity> getCouponEntities() {
        return couponEntities;
    }

    public void setCouponEntities(List<CouponEntity> couponEntities) {
        this.couponEntities = couponEntities;
    }

    @Override
    public String toString() {
        return BuildString.init("CouponListEntity{")
                .append("success=").append(success)
                .append(", couponEntities=").append(couponEntities)
                .append('}').get();
    }
}
