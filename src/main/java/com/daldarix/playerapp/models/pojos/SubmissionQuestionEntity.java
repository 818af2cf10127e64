/*
 * Pairs a question identifier with the answer body given for it, through plain getters and setters
 * with no validation, so either field may be null.
 */
package com.daldarix.playerapp.models.pojos;

import com.daldarix.playerapp.utils.BuildString;

public class SubmissionQuestionEntity {

    private String question_id;
    private SubmissionAnswerBodyEntity answer;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public SubmissionAnswerBodyEntity getAnswer() {
        return answer;
    }

    public void setAnswer(SubmissionAnswerBodyEntity answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        // Builds the debug text by chaining appends on BuildString and finishing with get(), with
        // the answer object appended as passed.
        return BuildString.init("SubmissionQuestionEntity{")
                .append("question_id=")
                .append(question_id)
                .append(", answer='")
                .append(answer)
                .append('}')
                .get();
    }
}
