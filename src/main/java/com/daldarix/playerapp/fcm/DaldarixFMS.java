/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications. onMessageReceived
 * checks the notification payload and the data payload separately, but only the data map leads to
 * a visible notification. handleDataMessage reads the title, body and lp keys and passes them to
 * createNotification. getLandingPendingIntent maps the lp code to the activity that opens on tap,
 * along with its parent stack. Every notification is posted with id 0.
 */
package com.daldarix.playerapp.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.NotificationsActivity;
import com.daldarix.playerapp.activities.ProfileActivity;
import com.daldarix.playerapp.activities.RedeemActivity;

import java.util.Map;

public class DaldarixFMS extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Returning early keeps the toString and payload calls below from being run on a null
        // message.
        if(remoteMessage == null)
            return;
        Log.e("FCM", remoteMessage.toString());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("FCM", remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.e("FCM", remoteMessage.getData().toString());
            // Any exception from the data handler is swallowed here, so it never leaves the
            // messaging callback.
            try {
               handleDataMessage(remoteMessage.getData());
            } catch (Exception e) {

            }
        }
    }

    private void handleNotification(String message) {

    }

    private void handleDataMessage(Map<String, String> data) {
        try {
            Log.e("FCM", data.toString());
            // Map.get returns null for an absent key, and that null is passed straight on to
            // createNotification as the title or text.
            String title = data.get("title");
            String message = data.get("body");
            String landingPage = "";
            try {
                landingPage = data.get("lp");
            } catch (Exception e) {

            }
            createNotification(title, message, landingPage);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void createNotification(String title, String message, String landingPage) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

        try {
            PendingIntent pendingIntent = getLandingPendingIntent(landingPage);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // From API 21 a dedicated notification icon and a theme colour tint are used; older
            // versions fall back to the normal app icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_app_icon_notification)
                        .setColor(getResources().getColor(R.color.theme_color));
            } else {
                builder.setSmallIcon(R.mipmap.ic_app_icon);
            }
            Notification notification = builder.build();
            // The fixed id 0 means each call replaces any notification this app posted earlier
            // with the same id, instead of adding another one.
            notificationManager.notify(0, notification);

        } catch (Exception e) {
            Log.e("FCM", "Could not show notification", e);
        }
    }

    private PendingIntent getLandingPendingIntent(String landingPage) {

        Intent intent;
        // Null is mapped to the empty string because a switch on a null String throws
        // NullPointerException; the empty string then falls to default.
        switch (landingPage == null ? "" : landingPage) {
            // hp, hp_t, hp_u and any unknown code all share the default branch and open
            // NotificationsActivity; only hp_r and pp go elsewhere, so lp=pp opens
            // ProfileActivity.
            case "hp":
            case "hp_t":
            case "hp_u":
            default:
                intent = new Intent(this, NotificationsActivity.class);
                break;
            case "hp_r":
                intent = new Intent(this, RedeemActivity.class);
                break;
            case "pp":
                intent = new Intent(this, ProfileActivity.class);
                break;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adding the intent with its parent stack means Back from the opened activity goes to its
        // declared parent instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means that if a matching PendingIntent already
        // exists, its extras are replaced by this intent's extras rather than a new one being
        // made.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    }


}
