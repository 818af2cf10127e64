/*
 * Sends user identity and events to the Amplitude SDK through its shared instance.
 * setDaldarixUserId sets the user id and also records the device id from TelephonyManager as the
 * user property device_imei. The two log methods forward event names, with a JSON properties
 * object when one is given.
 */
package com.daldarix.playerapp.managers.analytics.third_party_clients;

import android.telephony.TelephonyManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.managers.analytics.third_party_client_interfaces.AmplitudeInterface;
import com.daldarix.playerapp.utils.Logger;

import org.json.JSONObject;

public class AmplitudeClient implements AmplitudeInterface {

    @Override
    public void setDaldarixUserId(String profileId) {
        Amplitude.getInstance().setUserId(profileId);
        //Send Amplitude User device
        TelephonyManager telephonyManager = (TelephonyManager) DaldarixApplication.context
                .getSystemService(DaldarixApplication.context.TELEPHONY_SERVICE);
        // This may return null; in that case, or when it is empty, the literal string "null" is
        // stored so that device_imei is always set.
        String imei = telephonyManager.getDeviceId();
        Identify identify;
        if (imei != null && imei.length() > 0) {
            identify = new Identify().set("device_imei", imei);
        } else {
            identify = new Identify().set("device_imei", "null");
        }

        // identify is sent after setUserId, so the property is attached to the newly set user.
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void logEventDataInAmplitude(String eventName) {
        Logger.v("amplitude", "AMPLITUDE:: "+ eventName);
        Amplitude.getInstance().logEvent(eventName);
    }

    @Override
    public void logEventDataWithPropertiesInAmplitude(String eventName, JSONObject eventPropertiesMap) {
        // A null properties object falls back to the name-only logEvent.
        if(eventPropertiesMap != null) {
            Amplitude.getInstance().logEvent(eventName, eventPropertiesMap);
        } else {
            Amplitude.getInstance().logEvent(eventName);
        }
    }
}
