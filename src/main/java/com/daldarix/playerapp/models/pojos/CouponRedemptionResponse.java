/*
 * Wraps the reply to a coupon redemption: a success flag, a RedemptionResponse under "response"
 * and a RedemptionError under "error". The Java field names differ from the JSON keys, so
 * @SerializedName is what ties redemptionResponse to "response" and redemptionError to "error".
 * toString prints all three through BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class CouponRedemptionResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("response")
    @Expose
    private RedemptionResponse redemptionResponse;

    @SerializedName("error")
    @Expose
    private RedemptionError redemptionError;

    /**
     * Null when the reply omits "success"; nothing here checks that the response and error fields
     * agree with this flag.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public RedemptionResponse getRedemptionResponse() {
        return redemptionResponse;
    }

    public void setRedemptionResponse(RedemptionResponse redemptionResponse) {
        this.redemptionResponse = redemptionResponse;
    }

    public RedemptionError getRedemptionError() {
        return redemptionError;
    }

    public void setRedemptionError(RedemptionError redemptionError) {
        this.redemptionError = redemptionError;
    }

    @Override
    public String toString() {
        return BuildString.init("CouponRedemptionResponse{")
                .append(" success=").append(success)
                .append(" redemptionResponse=").append(redemptionResponse)
                .append(" redemptionError=").append(redemptionError)
                .append('}').get();
    }
}
