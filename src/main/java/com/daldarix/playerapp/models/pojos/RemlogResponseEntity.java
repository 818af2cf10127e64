package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Reply to a remote log line. A status of "INACTIVE" means the session has ended.
 */
public class RemlogResponseEntity {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return BuildString.init("RemlogResponseEntity{")
            .append("status=").append(status)
            .append('}').get();
    }
}
