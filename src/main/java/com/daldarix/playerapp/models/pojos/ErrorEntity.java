package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * A client-side error reported to the server: the code and message of a GeneralErrorEntity with
 * free-form details, e.g. {"code": "E001", "message": "...", "meta_data": {"platform": "android"}}.
 */
public class ErrorEntity extends GeneralErrorEntity {

    @SerializedName("meta_data")
    @Expose
    private JsonObject metaData;

    public void setMetaData(JsonObject metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return BuildString.init("ErrorEntity{")
            .append(super.toString())
            .append(", metaData=").append(metaData)
            .append('}').get();
    }
}
