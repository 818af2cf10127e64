/*
 * Declares the read-only HTTP GET requests the app makes through Retrofit, one method per
 * endpoint. Each method returns an unexecuted Call, and nothing is sent until the caller executes
 * or enqueues it. Authorization tokens, Content-Type and X-Source values are handed in by the
 * caller on each call as header arguments, and Retrofit omits any header or query argument passed
 * as null. Every path starts with a slash, so Retrofit resolves it against the host of the
 * configured base URL and replaces any path the base URL carries. Replies are converted into the
 * listed model types by the converter of that Retrofit instance.
 */
package com.daldarix.playerapp.api_clients.interfaces;

import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.CouponListEntity;
import com.daldarix.playerapp.models.pojos.FacebookValidatorEntity;
import com.daldarix.playerapp.models.pojos.ForceUpdateEntity;
import com.daldarix.playerapp.models.pojos.MicroTaskListEntity;
import com.daldarix.playerapp.models.pojos.MissionInstructionEntity;
import com.daldarix.playerapp.models.pojos.MissionRulesEntity;
import com.daldarix.playerapp.models.pojos.NotificationUnreadResponse;
import com.daldarix.playerapp.models.pojos.NotificationsTypes;
import com.daldarix.playerapp.models.pojos.ProjectListResponse;
import com.daldarix.playerapp.models.pojos.RemlogSessionEntity;
import com.daldarix.playerapp.models.pojos.TaskAssessmentsResponse;
import com.daldarix.playerapp.models.pojos.TaskDetails;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.models.pojos.UpdateResultEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The instruction and rule requests share one path shape and differ only in the label query fixed
 * inside the relative URL, so callers cannot choose another label.
 */
public interface GetterInterface {

  //    Updates API call
  @GET("/api/notifications/")
  Call<UpdateResultEntity> getUpdatesOfUser(@Header("authorization") String token,
      @Header("Content-Type") String contentType);

  //    Updates API call (with lastNotificationId)
  @GET("/api/notifications/")
  Call<UpdateResultEntity> getUpdatesOfUser(@Query("last_notification_id") String notificationId,
      @Header("authorization") String token,
      @Header("Content-Type") String contentType);

  //    Updates API call (detailed update for id)
  @GET("/api/notifications/{update_id}")
  Call<UpdateEntity> getDetailedUpdateForId(@Header("authorization") String token,
      @Path("update_id") String notificationId,
      @Header("Content-Type") String contentType);

  //  Fetch information about Tasks available solely to the user
  @GET("/api/micro_tasks/tasks")
  Call<ProjectListResponse> getAllAvailableTasksProjectWise(
      @Header("authorization") String authorizationToken, @Header("X-Source") String xSource);

  //  Fetch the micro tasks available to the user
  @GET("/api/micro_tasks/available")
  Call<MicroTaskListEntity> getMicroTasksAvailable(
      @Header("authorization") String authorizationToken);


  //  Fetch Mission instructions
  @GET("/api/micro_tasks/{micro_task_id}/resources?label=instructions")
  Call<MissionInstructionEntity> getMissionInstruction(@Path("micro_task_id") String micro_task_id,
                                                       @Header("authorization") String token,
                                                       @Header("Content-Type") String contentType);

  //  Fetch Mission rules
  @GET("/api/micro_tasks/{micro_task_id}/resources?label=rules")
  Call<MissionRulesEntity> getMissionRules(@Path("micro_task_id") String micro_task_id,
                                           @Header("authorization") String token,
                                           @Header("Content-Type") String contentType);

  /**
   * The user id fills the {user_id} segment, and Retrofit throws when the request is built if that
   * value is null, so the id must be known before the call runs.
   */
  @GET("/api/users/{user_id}")
  Call<AccountEntity> getUserDetails(@Path("user_id") String userId,
                                     @Header("authorization") String token,
                                     @Header("Content-Type") String contentType);

  /**
   * Carries only the current_ver query value and no authorization header, so it needs no user
   * token.
   */
  @GET("/api/force_update_app")
  Call<ForceUpdateEntity> getForceUpdateStatus(@Query("current_ver") String currentAppVersion);

  /**
   * Needs only the token and content type, with no ids, and returns the payment options as a
   * CouponListEntity.
   */
  @GET("/api/payment/option/v1")
  Call<CouponListEntity> getCouponDetails(@Header("authorization") String token,
                                          @Header("Content-Type") String contentType);

  /**
   * Takes no id. The server picks the task details from the token alone.
   */
  @GET("/api/taskactivity/task_details/v1")
  Call<TaskDetails> getUserTaskDetails(@Header("authorization") String token,
                                       @Header("Content-Type") String contentType);

  //  Facebook validator call based on access token
  @GET("/me")
  Call<FacebookValidatorEntity> getAccessTokenStatus(@Query("access_token") String accessToken);

  /**
   * Retrofit drops a null query argument from the URL. For example, null for last_assessment_id
   * and "0" for read_status gives /api/assessments/{micro_task_id}?read_status=0.
   */
  @GET("/api/assessments/{micro_task_id}")
  Call<TaskAssessmentsResponse> getTaskAssessments(@Path("micro_task_id") String micro_task_id,
                                                   @Query("last_assessment_id") String last_assessment_id,
                                                   @Query("read_status") String read_status,
                                                   @Header("authorization") String token,
                                                   @Header("Content-Type") String contentType);

  //  Fetch the notification types
  @GET("/api/notifications/type")
  Call<NotificationsTypes> getNotificationTypes(@Header("authorization") String authorizationToken,
                                                @Header("Content-Type") String contentType);

  /**
   * Sits under the same /api/notifications prefix as the update list and returns only the unread
   * count wrapper.
   */
  @GET("/api/notifications/unread-count")
  Call<NotificationUnreadResponse> getUnreadNotifications(@Header("authorization") String authorizationToken,
                                                          @Header("Content-Type") String contentType);

  /**
   * Unlike most requests here, it sends no authorization header and lives outside /api, so it is
   * addressed only by the user id in the path.
   */
  @GET("/individuals/{user_id}/get_session")
  Call<RemlogSessionEntity> getRemlogSessionStatus(@Path("user_id") String userId,
                                                   @Header("Content-Type") String contentType);

}
