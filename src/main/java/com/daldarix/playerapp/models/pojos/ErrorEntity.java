package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * A client-side error reported to the server, e.g. {"code": "E001", "message": "...",
 * "meta_data": {"platform": "android"}}.
 */
public class ErrorEntity {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Free-form extra details, kept as a raw JsonObject.
     */
    @SerializedName("meta_data")
    @Expose
    private JsonObject metaData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JsonObject metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return BuildString.init("ErrorEntity{")
            .append("code=").append(code)
            .append(", message='").append(message)
            .append(", metaData=").append(metaData)
            .append('}').get();
    }
}
