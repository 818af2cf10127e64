/*
 * Reads and writes typed values in one private preferences file, and maps a user profile to and
 * from keys taken from string resources. Each public accessor reaches the store through the same
 * named file and throws NullPointerException when the context is null. Reads fall back to an empty
 * string, false or 0 when a key is absent. registerUserDetails writes each profile field through
 * setValueInSharedPreference, and getSavedAccountDetails reads them back with typed getters, so
 * the type stored under each key must match the getter used to read it.
 */
package com.daldarix.playerapp.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.UserEntity;

public class SharedPreferenceManager {
    //region Private Members
    private static final String NAME_SHARED_PREFERENCE = "NewDaldarixSharedPreference";
    //endregion Private Members

    //region Private Methods
    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; every method reaches the store only through
        // this name, so changing it leaves all earlier values unreachable.
        return context.getSharedPreferences(NAME_SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }
    //endregion Private Methods

    //region Public Methods
    public static String getStringValueFromSharedPref(Context context, String key) throws NullPointerException {
        if (context != null) {
            // An absent key yields an empty string, not null; a key holding a non-String value
            // makes the Android getter throw ClassCastException, which is not caught here.
            return getSharedPreferences(context).getString(key, "");
        } else {
            throw new NullPointerException();
        }
    }


    public static boolean getBooleanValueFromSharedPref(Context context, String key) throws NullPointerException {
        if (context != null) {
            return getSharedPreferences(context).getBoolean(key, false);
        } else {
            throw new NullPointerException();
        }
    }


    public static int getIntValueFromSharedPref(Context context, String key) throws NullPointerException {
        if (context != null) {
            // Unlike the float getter, a type mismatch here propagates as ClassCastException to
            // the caller.
            return getSharedPreferences(context).getInt(key, 0);
        } else {
            throw new NullPointerException();
        }
    }

    public static float getFloatValueFromSharedPref(Context context, String key) throws NullPointerException {

        if (context != null) {
            try {
                // The catch turns any failure, such as a key that holds an Integer, into 0, so a
                // mismatched type reads the same as an absent key.
                return getSharedPreferences(context).getFloat(key, 0);
            } catch (Exception e) {
                return 0;
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Only exact String, Integer, Boolean, Long and Float values are stored. A Double value throws
     * UnsupportedOperationException, and a null value removes the key. Each call opens its own editor and applies
     * asynchronously.
     */
    public static void setValueInSharedPreference(Context context, String key, Object value) throws Exception {
        if (context != null) {


            // instanceof is false for null, so a null value passes every type check and reaches
            // the removal branch.
            if (value instanceof String) {
                getSharedPreferences(context).edit().putString(key, (String) value).apply();
            } else if (value instanceof Integer) {
                getSharedPreferences(context).edit().putInt(key, (int) value).apply();
            } else if (value instanceof Boolean) {
                getSharedPreferences(context).edit().putBoolean(key, (Boolean) value).apply();
            } else if (value instanceof Long) {
                getSharedPreferences(context).edit().putLong(key, (long) value).apply();
            } else if (value instanceof Float) {
                getSharedPreferences(context).edit().putFloat(key, (float) value).apply();
            } else if (value == null) {
                getSharedPreferences(context).edit().remove(key).apply();
            } else {
                throw new UnsupportedOperationException();
            }

        } else {
            throw new NullPointerException();
        }

    }

    public static void deleteValueFromSharedPreference(Context context, String key) throws NullPointerException {
        if (context != null) {
            getSharedPreferences(context).edit().remove(key).apply();
        } else {
            throw new NullPointerException();
        }
    }


    public static String getUserFullName(Context context) {
        // Absent names read as empty strings, so with only a first name stored the result ends in
        // a trailing space, and with neither it is a single space.
        return getStringValueFromSharedPref(context, context.getString(R.string.KEY_FIRST__NAME)) + " " + getStringValueFromSharedPref(context, context.getString(R.string.KEY_LAST_NAME));
    }


    public static void registerUserDetails(Context context, UserEntity userEntity) {

        // Writes run in order, so an exception from any one of them, for example
        // UnsupportedOperationException for a value of an unsupported type, skips every later
        // field and is only printed; analytics has already received the user by then.
        try {

            FirebaseAnalyticsManager.addUserDetails(context, userEntity);

            setValueInSharedPreference(context, context.getString(R.string.KEY_USER_ID), userEntity.getId());
            setValueInSharedPreference(context, context.getString(R.string.KEY_USERNAME), userEntity.getUsername());
            setValueInSharedPreference(context, context.getString(R.string.KEY_FIRST__NAME), userEntity.getFirstName());
            setValueInSharedPreference(context, context.getString(R.string.KEY_LAST_NAME), userEntity.getLastName());
            setValueInSharedPreference(context, context.getString(R.string.KEY_AVATAR_URL), userEntity.getAvatarUrl());
            // These counts are stored under whatever boxed type the getter returns, while
            // getSavedAccountDetails reads them with getInt, so a non-Integer type here makes that
            // later read fail.
            setValueInSharedPreference(context, context.getString(R.string.KEY_INCORRECT_QUESTION_COUNT), userEntity.getIncorrectQuestionsCount());
            setValueInSharedPreference(context, context.getString(R.string.KEY_CORRECT_QUESTION_COUNT), userEntity.getCorrectQuestionsCount());
            setValueInSharedPreference(context, context.getString(R.string.KEY_PENDING_QUESTION_COUNT), userEntity.getPendingQuestionsCount());
            // The Double is narrowed to Float because setValueInSharedPreference rejects Double; a
            // null keeps the ternary from calling floatValue and removes the key instead.
            // Narrowing can lose precision, e.g. 16777217.0 is stored as 16777216.0.
            setValueInSharedPreference(context, context.getString(R.string.KEY_COINS_COUNT), userEntity.getCoinsCount() == null ? null : userEntity.getCoinsCount().floatValue());
            setValueInSharedPreference(context, context.getString(R.string.KEY_COUPON_REDEEM_COUNT), userEntity.getCouponRedeemedCount());
            setValueInSharedPreference(context, context.getString(R.string.KEY_USER_GENDER), userEntity.getGender());
            setValueInSharedPreference(context, context.getString(R.string.KEY_TOTAL_COINS_COUNT), userEntity.getTotalCoinsCount() == null ? null : userEntity.getTotalCoinsCount().floatValue());
            setValueInSharedPreference(context, context.getString(R.string.KEY_PHONE), userEntity.getPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static UserEntity getSavedAccountDetails(Context context) {
        // Fields are filled from stored values with defaults, so for a user never registered the
        // strings come back empty and the numbers zero, not null.
        UserEntity userEntity = new UserEntity();
        userEntity.setId(getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_ID)));
        userEntity.setUsername(getStringValueFromSharedPref(context, context.getString(R.string.KEY_USERNAME)));
        userEntity.setPhone(getStringValueFromSharedPref(context, context.getString(R.string.KEY_PHONE)));
        userEntity.setFirstName(getStringValueFromSharedPref(context, context.getString(R.string.KEY_FIRST__NAME)));
        userEntity.setLastName(getStringValueFromSharedPref(context, context.getString(R.string.KEY_LAST_NAME)));
        userEntity.setAvatarUrl(getStringValueFromSharedPref(context, context.getString(R.string.KEY_AVATAR_URL)));
        // Each try skips its setter when the read throws, leaving that field at whatever value the
        // new UserEntity starts with.
        try {
            userEntity.setIncorrectQuestionsCount(getIntValueFromSharedPref(context, context.getString(R.string.KEY_INCORRECT_QUESTION_COUNT)));
        } catch (Exception e) {
        }
        try {
            userEntity.setCorrectQuestionsCount(getIntValueFromSharedPref(context, context.getString(R.string.KEY_CORRECT_QUESTION_COUNT)));
        } catch (Exception e) {
        }
        try {
            userEntity.setPendingQuestionsCount(getIntValueFromSharedPref(context, context.getString(R.string.KEY_PENDING_QUESTION_COUNT)));
        } catch (Exception e) {
        }
        // The stored float is widened back to double; a coin count that was null when saved was
        // removed, so it reads back as 0.0, not null.
        userEntity.setCoinsCount((double) getFloatValueFromSharedPref(context, context.getString(R.string.KEY_COINS_COUNT)));
        // Not wrapped in a try, so a non-int value under this key makes the whole method throw.
        userEntity.setCouponRedeemedCount(getIntValueFromSharedPref(context, context.getString(R.string.KEY_COUPON_REDEEM_COUNT)));
        userEntity.setGender(getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_GENDER)));
        userEntity.setTotalCoinsCount((double) getFloatValueFromSharedPref(context, context.getString(R.string.KEY_TOTAL_COINS_COUNT)));

        return userEntity;

    }
    //endregion Public Methods
}
