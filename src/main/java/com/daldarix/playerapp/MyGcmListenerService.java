/*
 * Handles each incoming push message in two steps. First it copies the payload's fields into an
 * analytics event and sends it. Then it passes the message to the Hotline SDK, but only when the
 * SDK recognises the message as its own. The event is pushed even when the payload is null, in
 * which case none of its fields are set.
 */
package com.daldarix.playerapp;

import android.os.Bundle;
import android.util.Log;

import com.freshdesk.hotline.Hotline;
import com.google.android.gms.gcm.GcmListenerService;
import com.daldarix.playerapp.managers.analytics.eventbook.EventHotlineNotificationReceived;

public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        EventHotlineNotificationReceived.Builder builder = new EventHotlineNotificationReceived.Builder();
        if(data!=null) {
            Log.e("data", ""+data.toString());
            builder.setGoogleMessageId(data.getString("google.message_id"))
                    .setKonM(data.getString("kon_m"))
                    .setKonMBo(data.getString("kon_m_bo"))
                    .setKonMessageMarketingId(data.getString("kon_message_marketingid"))
                    .setKonMessageUserId(data.getString("kon_message_userid"))
                    .setKonMUrl(data.getString("kon_m_url"))
                    .setSource(data.getString("source"))
                    .setGoogleSentTime(data.getLong("google.sent_time") + "");
        }
        builder.push();

        Hotline hotline = Hotline.getInstance(this);
        // The Hotline instance is fetched before this check, so it is created even for messages
        // that are not Hotline's.
        if (Hotline.isHotlineNotification(data)) {
            hotline.handleGcmMessage(data);
        }
    }

}
