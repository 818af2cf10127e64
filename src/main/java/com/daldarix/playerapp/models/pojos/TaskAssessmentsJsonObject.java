/*
 * Carries two raw Gson JSON arrays, grammar elements and assessments, read from the keys named in
 * the annotations. It implements Android Parcelable so instances can be placed in a Parcel and
 * recreated through CREATOR.
 */
package com.daldarix.playerapp.models.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskAssessmentsJsonObject implements Parcelable {

    @SerializedName("grammar_element")
    @Expose
    private JsonArray grammarElements;

    @SerializedName("assessments")
    @Expose
    private JsonArray assessments;


    protected TaskAssessmentsJsonObject(Parcel in) {
    }

    /**
     * Parcelable factory that Android uses to rebuild instances; newArray only allocates an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<TaskAssessmentsJsonObject> CREATOR = new Creator<TaskAssessmentsJsonObject>() {
        @Override
        public TaskAssessmentsJsonObject createFromParcel(Parcel in) {
            return new TaskAssessmentsJsonObject(in);
        }

        @Override
        public TaskAssessmentsJsonObject[] newArray(int size) {
            return new TaskAssessmentsJsonObject[size];
        }
    };

    public JsonArray getGrammarElements() {
        return grammarElements;
    }

    public void setGrammarElements(JsonArray grammarElements) {
        this.grammarElements = grammarElements;
    }

    public JsonArray getAssessments() {
        return assessments;
    }

    public void setAssessments(JsonArray assessments) {
        this.assessments = assessments;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
