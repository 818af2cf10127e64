/*
 * Seven kinds of update: five mission-submission outcomes and two coupon-request stages.
 */
package com.daldarix.playerapp.models.enums;

public enum UpdateTypes{

    MissionSubmissionPending,
    MissionSubmissionSuccess,
    MissionSubmissionFailed,
    MissionSubmissionPendingSuccess,
    MissionSubmissionPendingFailed,
    CouponRequestInitiated,
    CouponRequestServed
}
