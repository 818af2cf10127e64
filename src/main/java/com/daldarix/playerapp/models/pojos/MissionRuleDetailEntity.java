/*
 * Gson model for one rules resource that keeps only the html under "body". Other keys of the
 * object are dropped when it is parsed.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One rules resource of a micro task; the body is html.
 */
public class MissionRuleDetailEntity {

    /**
     * Stays null when the reply lacks the key.
     */
    @SerializedName("body")
    @Expose
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return BuildString.init("MissionRuleDetailEntity{")
            .append("body=").append(body)
            .append('}').get();
    }
}
