/*
 * Wraps one shared FirebaseAnalytics instance for sending events and user properties.
 * initializeFirebaseAnalytics must run first: it creates the instance once and tags it with the
 * stored user id. logEvent, addUserProperty and addUserDetails do nothing until then, and
 * setUserId uses the instance directly. getEventBundle builds the bundle that logEvent reads back
 * to form the event name.
 */
package com.daldarix.playerapp.managers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.UserEntity;
import com.daldarix.playerapp.utils.Logger;

public class FirebaseAnalyticsManager {
    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Synchronized so concurrent first calls create only one instance; the user id is set again on
     * every call, which picks up an id stored after the first call.
     */
    public static synchronized FirebaseAnalytics initializeFirebaseAnalytics(Context context) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        setUserId(context);
        return mFirebaseAnalytics;
    }

    /**
     * Uses the field with no null check, so initializeFirebaseAnalytics must have run before this;
     * an empty or missing stored id leaves the current id unchanged.
     */
    public static void setUserId(Context mContext) {
        String user_id = SharedPreferenceManager.getStringValueFromSharedPref(mContext,
                mContext.getString(R.string.KEY_USER_ID));
        if (!TextUtils.isEmpty(user_id)) {
            mFirebaseAnalytics.setUserId(user_id);
        }
    }

    public static void logEvent(Context mContext, Bundle data) {
        // The name joins object, item and action with no separator, so home, banner and click give
        // homebannerclick; a missing part adds the text null.
        String eventName = data.getString(mContext.getString(R.string.event_object_key))
                + data.getString(mContext.getString(R.string.event_item_key))
                + data.getString(mContext.getString(R.string.event_action_key));
        Logger.v(TAG, "Event : " + eventName + " ---> Event Props: " + data);
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, data);
        }
    }

    public static void addUserProperty(String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public static void addUserDetails(Context mContext, UserEntity userEntity) {
        if (mFirebaseAnalytics != null) {
            setUserId(mContext);
            mFirebaseAnalytics.setUserProperty(mContext.getString(R.string.user_prop_name), userEntity.getFirstName());
            mFirebaseAnalytics.setUserProperty(mContext.getString(R.string.user_prop_gender), userEntity.getGender());
            mFirebaseAnalytics.setUserProperty(mContext.getString(R.string.user_prop_phone), userEntity.getPhone());
            mFirebaseAnalytics.setUserProperty(mContext.getString(R.string.user_prop_coins), String.valueOf(userEntity.getCoinsCount().intValue()));
            mFirebaseAnalytics.setUserProperty(mContext.getString(R.string.user_prop_coupons_redeemed), String.valueOf(userEntity.getCouponRedeemedCount().intValue()));
        }
    }

    public static Bundle getEventBundle(Context mContext, String eventObject, String eventItem, String eventAction, Bundle extra) {
        Bundle bundle = new Bundle();
        bundle.putString(mContext.getString(R.string.event_object_key), eventObject);
        bundle.putString(mContext.getString(R.string.event_item_key), eventItem);
        bundle.putString(mContext.getString(R.string.event_action_key), eventAction);
        // extra is merged last, so any of its keys that match the three event keys overwrite them.
        if (extra != null) {
            bundle.putAll(extra);
        }
        return bundle;
    }
}
