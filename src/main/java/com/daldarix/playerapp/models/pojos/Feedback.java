/*
 * Plain Gson model of three Strings. FeedbackResponse carries it under "feedback". FeedbackEntity
 * writes it to a Parcel field by field, in the order subject, from, body, and reads it back in the
 * same order. Being Serializable lets it travel inside a Serializable FeedbackResponse.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.io.Serializable;

/**
 * A message from the contact form: subject, sender (the user's mobile number) and text.
 */
public class Feedback implements Serializable {

    @SerializedName("subject")
    @Expose
    private String subject;

    /**
     * Gson maps this field through the annotation, so renaming it keeps the "from" key in the
     * JSON.
     */
    @SerializedName("from")
    @Expose
    private String from;

    @SerializedName("body")
    @Expose
    private String body;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return BuildString.init("Feedback{")
            .append("subject=").append(subject)
            .append(", from='").append(from)
            .append(", body=").append(body)
            .append('}').get();
    }
}
