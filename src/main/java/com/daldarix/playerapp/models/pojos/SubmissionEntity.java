/*
 * Wraps a SubmissionMissionEntity as the single field mission_submission; with no annotations,
 * Gson's default field naming uses the field name itself as the JSON key, giving
 * {"mission_submission":{...}}.
 */
package com.daldarix.playerapp.models.pojos;

import com.daldarix.playerapp.utils.BuildString;

public class SubmissionEntity {
    private SubmissionMissionEntity mission_submission;

    public SubmissionMissionEntity getMission_submission() {
        return mission_submission;
    }

    public void setMission_submission(SubmissionMissionEntity mission_submission) {
        this.mission_submission = mission_submission;
    }

    public String toString() {
        return BuildString.init("SubmissionEntity{")
            .append("mission_submission=").append(mission_submission)
            .append('}').get();
    }
}
