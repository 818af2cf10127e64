/*
 * Gson fills the four counts from the keys mission_attempts, correct, incorrect and pending. Each
 * getter and setter passes its field through unchanged, and toString joins them into one log line
 * with BuildString.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The user's question counts, as the older profile screen shows them. All counts are boxed, so
 * they are null when absent.
 */
public class TaskActivity {

    @SerializedName("mission_attempts")
    @Expose
    private Integer missionAttempts;

    @SerializedName("correct")
    @Expose
    private Integer correct;

    /**
     * The JSON key is "incorrect" while the field and its accessors are spelled inCorrect; the key
     * comes from SerializedName, so renaming the field does not change what is parsed.
     */
    @SerializedName("incorrect")
    @Expose
    private Integer inCorrect;

    @SerializedName("pending")
    @Expose
    private Integer pending;

    public Integer getMissionAttempts() {
        return missionAttempts;
    }

    public void setMissionAttempts(Integer missionAttempts) {
        this.missionAttempts = missionAttempts;
    }

    public Integer getCorrect() {
        return correct;
    }

    public void setCorrect(Integer correct) {
        this.correct = correct;
    }

    public Integer getInCorrect() {
        return inCorrect;
    }

    public void setInCorrect(Integer inCorrect) {
        this.inCorrect = inCorrect;
    }

    public Integer getPending() {
        return pending;
    }

    public void setPending(Integer pending) {
        this.pending = pending;
    }

    /**
     * A count missing from the reply prints here as null, not 0.
     */
    @Override
    public String toString() {
        return BuildString.init("TaskActivity{")
            .append("missionAttempts=").append(missionAttempts)
            .append(", correct='").append(correct)
            .append(", inCorrect=").append(inCorrect)
            .append(", pending=").append(pending)
            .append('}').get();
    }
}
