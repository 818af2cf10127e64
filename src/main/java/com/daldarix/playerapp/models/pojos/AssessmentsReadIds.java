package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the assessments update: which assessments to set, and the read status to set them to
 * (e.g. "read"). read_status matches the query parameter of the assessments list call.
 */
public class AssessmentsReadIds {

    @SerializedName("assessment_ids")
    @Expose
    private List<String> assessmentIds = new ArrayList<>();

    @SerializedName("read_status")
    @Expose
    private String readStatus;

    public List<String> getAssessmentIds() {
        return assessmentIds;
    }

    public void setAssessmentIds(List<String> assessmentIds) {
        this.assessmentIds = assessmentIds;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public String toString() {
        return BuildString.init("AssessmentsReadIds{")
            .append("assessmentIds=").append(assessmentIds)
            .append(", readStatus=").append(readStatus)
            .append('}').get();
    }
}
