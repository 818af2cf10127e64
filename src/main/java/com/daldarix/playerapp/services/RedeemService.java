/*
 * Sends a coupon-redemption request to the server and routes the outcome back to the fragment that
 * created the service. postCouponRedemptionRequest reads the stored user token and sends it as a
 * bearer header. It then enqueues the call on the single shared callback. For each call, that
 * callback either hands the parsed body to onRedeemServiceResponseReceived or hands a text message
 * to onRedeemServiceResponseError. The context and listener are set only in the constructor and
 * are reused by every request.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.CouponRedemptionEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionResponse;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemService {
    private RedeemServiceInterface redeemServiceInterface;
    private Context context;

    public RedeemService(Context context, Fragment fragment) {
        this.context = context;
        // The fragment must implement RedeemServiceInterface. If it doesn't, this cast throws
        // ClassCastException when the service is built, not later when a response arrives.
        this.redeemServiceInterface = (RedeemServiceInterface) fragment;
    }

    /**
     * Contract for the host. For each request that completes or fails, exactly one of these two
     * methods is called.
     */
    public interface RedeemServiceInterface {
        void onRedeemServiceResponseReceived(CouponRedemptionResponse response);

        void onRedeemServiceResponseError(String errorMessage);
    }

    /**
     * All requests from this service share this one callback instance. Retrofit on Android
     * delivers these methods on the main thread, so the listener may update views directly.
     */
    private Callback<CouponRedemptionResponse> couponRedemptionResponseCallback = new Callback<CouponRedemptionResponse>() {
        @Override
        public void onResponse(Call<CouponRedemptionResponse> call, Response<CouponRedemptionResponse> response) {
            // isSuccessful covers HTTP 200 to 299. The body can still be null, for example on a
            // 204, and that null is passed to the listener unchanged.
            if (response.isSuccessful()) {

                CouponRedemptionResponse response1 = response.body();
                Logger.v("DaldarixLog", "[RedeemService] Response : " + response1);
                redeemServiceInterface.onRedeemServiceResponseReceived(response1);
            } else {
                // For a non-2xx status, the error body is recorded in Crashlytics under this tag.
                // The listener gets only the text ErrorUtils picks for the status code, so the
                // server's own error payload never reaches the UI.
                Crashlytics.log(Log.ERROR, "API_Error_POST_RedeemCoupon", response.errorBody().toString());
                Logger.v("DaldarixLog", "[RedeemService] Error Response : " + response.errorBody());
                redeemServiceInterface.onRedeemServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));

            }
        }

        @Override
        public void onFailure(Call<CouponRedemptionResponse> call, Throwable t) {
            // This path runs when no HTTP response exists at all, such as a network or conversion
            // failure. Here the message comes from the throwable instead of a status code.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_POST_RedeemCoupon", errorMessage);
            Logger.v("DaldarixLog", "[RedeemService] Failure Response : " + t.toString());
            redeemServiceInterface.onRedeemServiceResponseError(errorMessage);
        }
    };

    public void postCouponRedemptionRequest(CouponRedemptionEntity couponRedemption) {
        // The token comes from shared preferences on every request, so a token saved after this
        // service was built is still used.
        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        SetterInterface service = HttpClient.createService(SetterInterface.class);

        // The positional arguments follow SetterInterface: platform, then the Authorization
        // header, then the content type, then the coupon body.
        Call<CouponRedemptionResponse> call = service.postRedemptionCoupons("android", "Bearer " + token, "application/json", couponRedemption);
        Logger.v("DaldarixLog", "[RedeemService] Coupon redeem request fired : " + couponRedemption);
        call.enqueue(couponRedemptionResponseCallback);
    }
}
