/*
 * Describes a coupon offer from the server: its id, minimum points, logo URL, and flags for active
 * state and downtime, with a downtime message. Gson fills each field from its snake_case key, and
 * all fields are boxed, so absent keys read back as null. toString lists every field through
 * BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

public class CouponEntity {

    @SerializedName("id")
    @Expose
    private String id;
    
    /**
     * Threshold held as Integer: a JSON "min_points": 500 yields getMinPoints() == 500, while a
     * missing key yields null.
     */
    @SerializedName("min_points")
    @Expose
    private Integer minPoints;
    
    @SerializedName("logo_url")
    @Expose
    private String logoUrl;
    
    @SerializedName("active")
    @Expose
    private Boolean active;
    
    /**
     * Boolean wrapper that is null when absent, so test Boolean.TRUE.equals(getDowntime()) rather
     * than unboxing; downtimeMsg is read independently of this flag.
     */
    @SerializedName("downtime")
    @Expose
    private Boolean downtime;
    
    @SerializedName("downtime_msg")
    @Expose
    private String downtimeMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMinPoints() {
        return minPoints;
    }

    public void setMinPoints(Integer minPoints) {
        this.minPoints = minPoints;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getDowntime() {
        return downtime;
    }

    public void setDowntime(Boolean downtime) {
        this.downtime = downtime;
    }

    public String getDowntimeMsg() {
        return downtimeMsg;
    }

    public void setDowntimeMsg(String downtimeMsg) {
        this.downtimeMsg = downtimeMsg;
    }

    @Override
    public String toString() {
        return BuildString.init("CouponEntity{")
                .append("id=").append(id)
                .append(", minPoints=").append(minPoints)
                .append(", logoUrl=").append(logoUrl)
                .append(", active=").append(active)
                .append(", downtime='").append(downtime)
                .append(", downtimeMsg=").append(downtimeMsg)
                .append('}').get();
    }


}
