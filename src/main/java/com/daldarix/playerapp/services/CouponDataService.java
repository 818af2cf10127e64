/*
 * Fetches the list of available coupons for the player and reports the outcome to a listener given
 * at construction. getAllAvailableCoupons reads the stored player token, builds a Retrofit call
 * with it as a Bearer header, and enqueues it with one shared callback field. A 2xx reply passes
 * the parsed body to the listener's received method. A non-2xx reply or a network failure is
 * logged to Crashlytics and turned by ErrorUtils into a message for the listener's error method.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.CouponListEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDataService {

    private Context context;
    /**
     * Receives both outcomes; it must be non-null, because both callback paths call it without a
     * check.
     */
    private CouponDataServiceInterface couponDataServiceInterface;

    public CouponDataService(Context context, CouponDataServiceInterface couponDataServiceInterface) {
        this.context = context;
        this.couponDataServiceInterface = couponDataServiceInterface;
    }

    /**
     * Each call fires a new request, and several calls in a row all report through the same
     * listener, in whatever order the replies arrive.
     */
    public void getAllAvailableCoupons() {

        String playerToken = SharedPreferenceManager
                .getStringValueFromSharedPref(context, context
                        .getString(R.string.KEY_USER_TOKEN));

        //Setting up the interface and creating a call
        GetterInterface getterInterfaceService = HttpClient.createService(GetterInterface.class);
        final Call<CouponListEntity> couponListEntity = getterInterfaceService
                .getCouponDetails("Bearer " + playerToken, "application/json");
        Logger.v("DaldarixLog", "[CouponDataService] Coupon list request fired");
        couponListEntity.enqueue(couponListEntityCallback);
    }


    //Request callback
    private Callback<CouponListEntity> couponListEntityCallback = new Callback<CouponListEntity>() {
        // The body of a successful reply is forwarded as is; for an empty 2xx body Retrofit gives
        // null, which the listener then receives.
        @Override
        public void onResponse(@NonNull Call<CouponListEntity> call, @NonNull Response<CouponListEntity> response) {
            CouponListEntity response_object;
            if (response.isSuccessful()) {
                response_object = response.body();
                Logger.v("DaldarixLog", "[CouponDataService] Response : " + response_object);
                couponDataServiceInterface.onCouponDataServiceInterfaceResponseReceived(response_object);

            } else {

                // For a non-2xx reply the listener's message comes from the HTTP status code via
                // ErrorUtils; the error body is only logged.
                Crashlytics.log(Log.ERROR, "API_Error_GET_Coupons", response.errorBody().toString());
                Logger.v("DaldarixLog", "[CouponDataService] Error Response : " + response.errorBody());
                couponDataServiceInterface.onCouponDataServiceInterfaceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
            }
        }

        @Override
        public void onFailure(Call<CouponListEntity> call, Throwable t) {
            // The failure message is computed once and used for both the Crashlytics log and the
            // listener.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_GET_Coupons", errorMessage);
            Logger.v("DaldarixLog", "[CouponDataService] Failure Response " + t);
            couponDataServiceInterface.onCouponDataServiceInterfaceResponseError(errorMessage);
        }
    };



    //Interfaces
    public interface CouponDataServiceInterface {
        /**
         * Called with the parsed coupon list after a 2xx reply.
         */
        void onCouponDataServiceInterfaceResponseReceived(CouponListEntity response);
        /**
         * Called with a readable message for both HTTP error statuses and transport failures.
         */
        void onCouponDataServiceInterfaceResponseError(String errorMessage);
    }

}
