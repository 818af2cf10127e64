/*
 * Gson model of the session reply, with four Strings under their snake_case keys. Each stays null
 * when its key is absent, so status and type need a null check before they are compared or their
 * first character is read.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * Remote log session of a user. Logging runs only while status is "ACTIVE"; the first character
 * of type becomes the log type.
 */
public class RemlogSessionEntity {

    /**
     * Compared as text; any other value, null included, keeps logging off.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("individual_id")
    @Expose
    private String individualId;

    /**
     * Copied into each RemlogBodyEntity, which sends it under the same session_id key.
     */
    @SerializedName("session_id")
    @Expose
    private String sessionId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndividualId() {
        return individualId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return BuildString.init("RemlogSessionEntity{")
            .append("status=").append(status)
            .append(", type='").append(type)
            .append(", individualId=").append(individualId)
            .append(", sessionId=").append(sessionId)
            .append('}').get();
    }
}
