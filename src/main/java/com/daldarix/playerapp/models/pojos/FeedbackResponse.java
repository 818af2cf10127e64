package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.io.Serializable;

/**
 * Sent as the body of the feedback call, with the message under "feedback", and read back with
 * the success flag. Retrofit serializes a body by its declared type, so whatever a subclass adds
 * is not sent; the message therefore lives here. Serializable (with Feedback) so that lists of
 * FeedbackEntity can also travel in a Bundle as a Serializable.
 */
public class FeedbackResponse implements Serializable {

    /**
     * Boxed, so it is null until the server sets it; Gson leaves it out of the request then.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("feedback")
    @Expose
    private Feedback feedback;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public String toString() {
        return BuildString.init("FeedbackResponse{")
            .append("success=").append(success)
            .append(", feedback=").append(feedback)
            .append('}').get();
    }
}
