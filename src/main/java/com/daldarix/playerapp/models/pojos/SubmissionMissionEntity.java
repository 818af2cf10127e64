/*
 * Holds one mission submission, made of the mission id and a list of question submissions, with
 * getters, setters and a BuildString toString.
 */
package com.daldarix.playerapp.models.pojos;

import com.daldarix.playerapp.utils.BuildString;

import java.util.ArrayList;

public class SubmissionMissionEntity {
    /**
     * These snake_case fields carry no annotations, so under Gson's default naming they serialize
     * as "mission_id" and "question_submission".
     */
    private String mission_id;
    /**
     * Has no initializer, so the list is null until setQuestion_submission is called.
     */
    private ArrayList<SubmissionQuestionEntity> question_submission;

    public String getMission_id() {
        return mission_id;
    }

    public void setMission_id(String mission_id) {
        this.mission_id = mission_id;
    }

    public ArrayList<SubmissionQuestionEntity> getQuestion_submission() {
        return question_submission;
    }

    public void setQuestion_submission(ArrayList<SubmissionQuestionEntity> question_submission) {
        this.question_submission = question_submission;
    }

    @Override
    public String toString() {
        return BuildString.init("SubmissionMissionEntity{")
            .append("mission_id=").append(mission_id)
            .append(", question_submission='").append(question_submission)
            .append('}').get();
    }
}
