package com.daldarix.playerapp.models.pojos;

/**
 * Has no fields, so serializing an instance yields an empty JSON object.
 */
public class FeedbackSubmission {
}
