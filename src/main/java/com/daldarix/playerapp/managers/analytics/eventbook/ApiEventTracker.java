/*
 * Records the outcome of one server API call as a Firebase API_STATUS event. The event carries the
 * API name, response code, connection category, optional message and, when the OkHttp timing
 * headers are present, the response time. Any response code other than 200 is also reported to
 * Crashlytics, as a failure or as an error.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.managers.analytics.third_party_clients.KeysFirebase;
import com.daldarix.playerapp.utils.ApiErrorException;
import com.daldarix.playerapp.utils.ApiFailureException;
import com.daldarix.playerapp.utils.luigi.Connectivity;
import com.squareup.okhttp.Headers;

import java.util.HashMap;
import java.util.List;

public class ApiEventTracker {
    /**
     * Callers pass these identifiers as apiName, and each one becomes the value of the name key in
     * the event.
     */
    public final static String MissionRulesApi = "mission_rules_api",
            MissionInstructionApi = "mission_instruction_api",
            TaskActivityDetailsApi = "task_activity_details_api",
            MissionContentApi = "mission_content_api",
            UpdateListApi = "update_list_api",
            TaskListApi = "task_list_api",
            AccountDetailsApi = "account_details_api",
            CouponListApi = "coupon_list_api",
            ServerLoginApi = "server_login_api",
            MissionSubmissionApi = "mission_submission_api",
            UserDetailsApi = "user_details_api",
            ForceUpdateApi = "force_update_api",
            SoftReservationApi = "soft_reservation_api",
            CouponRedeemApi = "coupon_redeem_api"
            ;

    /**
     * The response code is compared to 200 only, so a 201 or 304 is also reported to Crashlytics.
     */
    public static void push(Context context, String apiName, int responseCode, Headers headers, String message, Throwable t) {

        HashMap<String, String> eventMap = new HashMap<>();

        // If Connectivity throws, the exception is swallowed. The keys already put stay in the
        // map, and the message is skipped.
        try {
            eventMap.put("name", apiName);
            eventMap.put("responseCode", "" + responseCode);
            eventMap.put("connectivity", Connectivity.getConnectionSpeedCategory(context));

            if (message != null) {
                eventMap.put("message", message);
            }
        } catch (Exception e) {
        }
        try {
            // Uses the sent and received millisecond stamps that OkHttp adds as headers. For
            // example, sent 1000 and received 1250 give 250. A null headers object or a missing
            // header throws, and the catch leaves responseTime out.
            long milisec = Math.abs(Long.parseLong((String) ((List) headers.toMultimap().get("OkHttp-Received-Millis")).get(0)) - Long.parseLong((String) ((List) headers.toMultimap().get("OkHttp-Sent-Millis")).get(0)));
            eventMap.put("responseTime", "" + milisec);
        } catch (Exception e){

        }

        // Logged whatever happened above, so even a map holding only name and responseCode is
        // sent.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase(KeysFirebase.API_STATUS, eventMap);
        if (responseCode != 200) {
            // A throwable means the request failed with no response. Otherwise the server answered
            // with a non-200 code, which ApiErrorException records.
            if(t != null){
                Crashlytics.logException(new ApiFailureException(apiName, t));
            }else{
                Crashlytics.logException(new ApiErrorException(apiName, responseCode));
            }
        }
    }
}
