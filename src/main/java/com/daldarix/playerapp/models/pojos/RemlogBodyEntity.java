/*
 * Request body for one remote log line, built with the setters and serialized by Gson under
 * snake_case keys. The session_id and type values come from the session reply modelled by
 * RemlogSessionEntity. The server's reply is read as RemlogResponseEntity.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One remote log line: the message, the user it belongs to, and the session and log type that
 * the session call handed out.
 */
public class RemlogBodyEntity {

    @SerializedName("body")
    @Expose
    private String body;

    /**
     * Sent as individual_ext_id, a different key from the individual_id of the session reply.
     */
    @SerializedName("individual_ext_id")
    @Expose
    private String individualExtId;

    @SerializedName("session_id")
    @Expose
    private String sessionId;

    /**
     * Declared as a String, so a single-character log type goes out as a one-letter string.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIndividualExtId() {
        return individualExtId;
    }

    public void setIndividualExtId(String individualExtId) {
        this.individualExtId = individualExtId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return BuildString.init("RemlogBodyEntity{")
            .append("body=").append(body)
            .append(", individualExtId='").append(individualExtId)
            .append(", sessionId=").append(sessionId)
            .append(", type=").append(type)
            .append('}').get();
    }
}
