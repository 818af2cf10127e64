package com.daldarix.playerapp.models.pojos;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The answer to one question, e.g. {"body": {...}}. Like the other submission entities it has no
 * annotations, so the field name is the JSON key.
 */
public class SubmissionAnswerBodyEntity {

    /**
     * The response JSON built from the question's components.
     */
    private JsonObject body;

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return BuildString.init("SubmissionAnswerBodyEntity{")
                .append("body=")
                .append(body)
                .append('}')
                .get();
    }
}
