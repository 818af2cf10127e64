package com.daldarix.playerapp.models.pojos;

/**
 * The reply to the feedback call: the success flag (and the feedback) of FeedbackResponse.
 */
public class FeedbackSubmission extends FeedbackResponse {
}
