/*
 * Declares the Retrofit requests that send data or change server state: activity status, action
 * logs, login, mission fetch and submission, tutorial answers, OTP, coupon redemption, feedback,
 * push token registration and read markers. Each method returns an unexecuted Call, and each @Body
 * object is serialized by the converter of the Retrofit instance. Most calls carry an X-Source
 * header and an authorization token supplied by the caller. Header names are sent exactly as
 * written, and they vary between methods (Content-Type versus content_type, authorization versus
 * Authorization). Replies are typed models, except where a raw ResponseBody or Gson JsonObject is
 * returned for the caller to read.
 */
package com.daldarix.playerapp.api_clients.interfaces;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.models.pojos.AssessmentsReadIds;
import com.daldarix.playerapp.models.pojos.CommunicationTokenResponse;
import com.daldarix.playerapp.models.pojos.CouponRedemptionEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionResponse;
import com.daldarix.playerapp.models.pojos.FCMTokenRegistrationRequest;
import com.daldarix.playerapp.models.pojos.FeedbackResponse;
import com.daldarix.playerapp.models.pojos.FeedbackSubmission;
import com.daldarix.playerapp.models.pojos.MissionDeleteResponseEntity;
import com.daldarix.playerapp.models.pojos.MissionErrorRequestEntity;
import com.daldarix.playerapp.models.pojos.MissionPayloadEntity;
import com.daldarix.playerapp.models.pojos.NotificationReadIds;
import com.daldarix.playerapp.models.pojos.NotificationReadResponse;
import com.daldarix.playerapp.models.pojos.OnlySucess;
import com.daldarix.playerapp.models.pojos.RemlogBodyEntity;
import com.daldarix.playerapp.models.pojos.RemlogResponseEntity;
import com.daldarix.playerapp.models.pojos.SendOtpRequestEntity;
import com.daldarix.playerapp.models.pojos.SendOtpResponseEntity;
import com.daldarix.playerapp.models.pojos.SubmissionEntity;
import com.daldarix.playerapp.models.pojos.SubmissionResponseEntity;
import com.daldarix.playerapp.models.pojos.TokenInfoEntity;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionRequestEntity;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionResponseEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenResponseEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpRequestEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpResponseEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * setAccount returns an OkHttp ResponseBody, which the caller must read and close itself.
 * getMissionContent is declared as a POST that sends a MissionPayloadEntity body and returns an
 * untyped JsonObject, so its fields are read by name. updateMissionSoftReservation sends no
 * Content-Type header argument at all.
 */
public interface SetterInterface {

  //  Send information about User Status
  @PUT("/api/useractivity/{user_id}")
  Call<UpdateSeenResponseEntity> updateNotificationStatus(@Path("user_id") String userId, @Body UpdateSeenEntity updateSeenEntity, @Header("authorization") String token, @Header("Content-Type") String contentType);

  //  Post action log data
  @POST("/logs/")
  Call<RemlogResponseEntity> addLog(@Header("X-Source") String xSource, @Body RemlogBodyEntity remlogBodyEntity, @Header("Content-Type") String contentType);

  //  Log the user in with the given token information
  @POST("/api/login/v1")
  Call<ResponseBody> setAccount(@Header("X-Source") String xSource, @Header("Content-Type") String content_type, @Body TokenInfoEntity tokenInfoEntity);

  //  Get the mission
  @POST("/api/micro_tasks/{micro_task_id}/missions")
  Call<JsonObject> getMissionContent(@Header("X-Source") String xSource,
                                     @Path("micro_task_id") String microTaskId,
                                     @Body MissionPayloadEntity missionPayloadEntity,
                                     @Header("authorization") String authorizationToken,
                                     @Header("Content-Type") String content_type);

  //  Submit the tutorial question
  @POST("/api/question_submissions")
  Call<TutorialSubmissionResponseEntity> submitTutorialQuestion(@Header("X-Source") String xSource,
                                                                @Body TutorialSubmissionRequestEntity tutorialSubmissionRequestEntity,
                                                                @Header("authorization") String authorizationToken,
                                                                @Header("Content-Type") String contentType,
                                                                @Header("Accept") String accept);

  //  Submit the mission
  @POST("/api/mission_submissions")
  Call<SubmissionResponseEntity> postMissionSubmission(@Header("X-Source") String xSource,
                                                       @Body SubmissionEntity submissionEntity,
                                                       @Header("authorization") String authorizationToken,
                                                       @Header("Content-Type") String contentType);

  //  Submit the mission Error
  @POST("/api/track_error/micro_tasks/{micro_task_id}")
  Call<MissionDeleteResponseEntity> updateMissionSoftReservation(@Header("X-Source") String xSource,
                                                                 @Path("micro_task_id") String microTaskId,
                                                                 @Body MissionErrorRequestEntity missionErrorRequestEntity,
                                                                 @Header("authorization") String authorizationToken);

  /**
   * Posts to the send half of the OTP paths. Unlike verifyOtp below, its content type goes in the
   * standard Content-Type header, which Retrofit applies as the media type of the body.
   */
  @POST("/api/otp/send/v1")
  Call<SendOtpResponseEntity> sendOtp(@Header("X-Source") String xSource,
                                 @Header("authorization") String authorizationToken,
                                 @Header("Content-Type") String contentType,
                                 @Body SendOtpRequestEntity verifyOtpRequestEntity);

  /**
   * The content type is sent under a header literally named content_type. HTTP treats this as a
   * separate custom header, and Retrofit does not use it as the body media type, so the body type
   * comes from the converter alone.
   */
  @POST("/api/otp/verify/v1")
  Call<VerifyOtpResponseEntity> verifyOtp(@Header("X-Source") String xSource,
                                          @Header("authorization") String authorizationToken,
                                          @Header("content_type") String contentType,
                                          @Body VerifyOtpRequestEntity verifyOtpRequestEntity);

  /**
   * Spells Authorization with a capital A. HTTP header names are case-insensitive, so this is the
   * same header that the lowercase methods send.
   */
  @POST("/api/payment/redeem/v1")
  Call<CouponRedemptionResponse> postRedemptionCoupons(@Header("X-Source") String xSource,
                                                       @Header("Authorization") String authorization,
                                                       @Header("Content-Type") String contentType,
                                                       @Body CouponRedemptionEntity couponRedemptionEntity);

  /**
   * The body is serialized from a FeedbackResponse and the reply is parsed into a
   * FeedbackSubmission, using the same three headers as postRedemptionCoupons.
   */
  @POST("/api/feedback")
  Call<FeedbackSubmission> postFeedback(@Header("X-Source") String xSource,
                                        @Header("Authorization") String authorization,
                                        @Header("Content-Type") String contentType,
                                        @Body FeedbackResponse feedbackResponse);

  /**
   * Registers the push messaging token held in FCMTokenRegistrationRequest. Like the read-marker
   * calls below, it names its content type header content_type.
   */
  @POST("/api/comm/notification/token/v1")
  Call<CommunicationTokenResponse> postFCMToken(@Header("X-Source") String xSource,
                                                @Header("authorization") String authorizationToken,
                                                @Header("content_type") String contentType,
                                                @Body FCMTokenRegistrationRequest fcmTokenRegistrationRequest);

  /**
   * Posts the ids held in AssessmentsReadIds and returns a raw JsonObject, leaving the caller to
   * pick fields out of the reply by name.
   */
  @POST("/api/assessments")
  Call<JsonObject> updateAssessmentState(@Header("X-Source") String xSource,
                                         @Header("authorization") String authorizationToken,
                                         @Header("content_type") String contentType,
                                         @Body AssessmentsReadIds assessmentsReadIds);

  /**
   * The mark_read action is fixed as a query in the relative URL, so every call posts to
   * /api/notifications?action=mark_read with the ids in the body.
   */
  @POST("/api/notifications?action=mark_read")
  Call<NotificationReadResponse> markNotifications(@Header("X-Source") String xSource,
                                                   @Header("authorization") String authorizationToken,
                                                   @Header("content_type") String contentType,
                                                   @Body NotificationReadIds notificationReadIds);

  /**
   * Sends no body. The int id becomes its decimal text in the path, so 42 gives /api/notice/42.
   * The headers come first in a different order from the other methods, but Retrofit binds
   * parameters by annotation, not by position.
   */
  @POST("/api/notice/{notice_id}")
  Call<OnlySucess> updateProjectNoticeReadState(@Header("authorization") String authorizationToken,
                                                @Header("X-Source") String xSource,
                                                @Header("content_type") String contentType,
                                                @Path("notice_id") int notice_id);

}
