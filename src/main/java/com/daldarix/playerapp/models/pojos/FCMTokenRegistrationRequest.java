/*
 * Gson request body that registers a push token with the server, along with its source, the login
 * status and a device object. All four fields are exposed and keep their JSON names.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Body of the push token registration. device is a free-form object; the app puts the ANDROID_ID
 * under its "id" key.
 */
public class FCMTokenRegistrationRequest {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("source")
    @Expose
    private String source;

    /**
     * LOGGED_IN or LOGGED_OUT as the callers send it.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Serialized as a nested JSON object exactly as the caller built it.
     */
    @SerializedName("device")
    @Expose
    private JsonObject device;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JsonObject getDevice() {
        return device;
    }

    public void setDevice(JsonObject device) {
        this.device = device;
    }

    /**
     * Prints every field, the token in full included, in the order token, source, status, device.
     */
    @Override
    public String toString() {
        return BuildString.init("FCMTokenRegistrationRequest{")
            .append("token=").append(token)
            .append(", source='").append(source)
            .append(", status=").append(status)
            .append(", device=").append(device)
            .append('}').get();
    }
}
