package com.daldarix.playerapp.models.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldarix.playerapp.utils.BuildString;

/**
 * A feedback entry. The contact form fills one with setFeedback and posts it as a
 * FeedbackResponse; missions carry lists of them (parsed with Gson from the mission data) and the
 * result screen hands such a list to the feedback dialog as Parcelables.
 */
public class FeedbackEntity extends FeedbackResponse implements Parcelable {

    public FeedbackEntity() {
    }

    /**
     * Reads back what writeToParcel wrote: the success flag, then a marker for whether a message
     * follows, then its subject, sender and text.
     */
    protected FeedbackEntity(Parcel in) {
        setSuccess((Boolean) in.readValue(Boolean.class.getClassLoader()));
        if (in.readByte() != 0) {
            Feedback feedback = new Feedback();
            feedback.setSubject(in.readString());
            feedback.setFrom(in.readString());
            feedback.setBody(in.readString());
            setFeedback(feedback);
        }
    }

    public static final Creator<FeedbackEntity> CREATOR = new Creator<FeedbackEntity>() {
        @Override
        public FeedbackEntity createFromParcel(Parcel in) {
            return new FeedbackEntity(in);
        }

        @Override
        public FeedbackEntity[] newArray(int size) {
            return new FeedbackEntity[size];
        }
    };

    /**
     * 0 means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getSuccess());
        Feedback feedback = getFeedback();
        dest.writeByte((byte) (feedback != null ? 1 : 0));
        if (feedback != null) {
            dest.writeString(feedback.getSubject());
            dest.writeString(feedback.getFrom());
            dest.writeString(feedback.getBody());
        }
    }

    @Override
    public String toString() {
        return BuildString.init("FeedbackEntity{")
            .append("success=").append(getSuccess())
            .append(", feedback=").append(getFeedback())
            .append('}').get();
    }
}
