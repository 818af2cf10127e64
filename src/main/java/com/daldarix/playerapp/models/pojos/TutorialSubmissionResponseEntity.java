package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the tutorial answer call: whether the answer was right, and a message to show.
 */
public class TutorialSubmissionResponseEntity {

    @SerializedName("correct")
    private boolean correct;

    @SerializedName("message")
    private String message;

    public boolean isCorrect() {
        return correct;
    }

    public String getMessage() {
        return message;
    }
}
