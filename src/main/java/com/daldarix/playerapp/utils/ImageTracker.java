/*
 * Logs one Firebase analytics event, IMAGE_LOAD_STATUS, per call, carrying the image URL and the
 * load result as the string "true" or "false".
 */
package com.daldarix.playerapp.utils;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.managers.analytics.third_party_clients.KeysFirebase;

import java.util.HashMap;

public class ImageTracker {

    public static void push(String url, boolean isLoaded){
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("url", url);
            hashMap.put("isLoaded", String.valueOf(isLoaded));
        }catch (Exception ignored){}

        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase(KeysFirebase.IMAGE_LOAD_STATUS, hashMap);
    }
}
