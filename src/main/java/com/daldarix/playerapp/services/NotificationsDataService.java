/*
 * Loads the player's notifications, called updates here, and prepares requests that change or
 * query them, all authorised with the user token read from shared preferences. getUserUpdates runs
 * two blocking requests, one after the other, and joins each update with its notification type's
 * name and icon. Because it blocks, it has to run off the Android main thread, where network calls
 * are not allowed. The other three methods enqueue one request each and leave the result to a
 * Retrofit callback supplied by the caller. If reading the token throws, every method falls back
 * to an empty token.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.annotation.Nullable;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.NotificationReadIds;
import com.daldarix.playerapp.models.pojos.NotificationReadResponse;
import com.daldarix.playerapp.models.pojos.NotificationUnreadResponse;
import com.daldarix.playerapp.models.pojos.NotificationsTypes;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.models.pojos.UpdateResultEntity;
import com.daldarix.playerapp.utils.GlobalConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class NotificationsDataService {

    private Context context;

    public NotificationsDataService(Context appContext) {
        context = appContext;
    }


    /**
     * Fetches the notification types first and then the updates, keeping only updates whose type
     * id is among the fetched types. Returns null when the types are missing or empty, or when the
     * updates are missing or empty. Returns an empty list when updates arrive but none has a known
     * type.
     */
    @Nullable
    public ArrayList<UpdateEntity.JoinedUpdateEntity> getUserUpdates(String playerId) {
        // If reading shared preferences throws, the token stays empty and the header becomes just
        // "Bearer ".
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
            //DO NOTHING
        }
        Call<NotificationsTypes> typesCall = HttpClient.createService(GetterInterface.class).getNotificationTypes("Bearer " + token, GlobalConfig.RESPONSE_TYPE);
        NotificationsTypes notificationsTypes = null;
        try {
            // execute blocks until the response arrives. body() is null for a non-2xx status, and
            // an IOException also leaves the types null, so both cases end in the null return
            // below.
            notificationsTypes = typesCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (notificationsTypes == null || notificationsTypes.getNotificationType() == null || notificationsTypes.getNotificationType().size() <= 0) {
            return null;
        }
        // typeIds follows the order of the type list, so the position of an id here is also the
        // position of its type entry. With duplicate ids, indexOf finds the first one.
        ArrayList<String> typeIds = new ArrayList<>();
        for (int i = 0; i < notificationsTypes.getNotificationType().size(); i++) {
            typeIds.add(notificationsTypes.getNotificationType().get(i).getId());
        }
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);

        // A null playerId selects the overload that takes no player id. Otherwise the given id is
        // passed first.
        Call<UpdateResultEntity> updateEntityCall = playerId == null ? getterInterface.getUpdatesOfUser("Bearer " + token, GlobalConfig.RESPONSE_TYPE) : getterInterface.getUpdatesOfUser(playerId, "Bearer " + token, GlobalConfig.RESPONSE_TYPE);
        UpdateResultEntity updateResponse = null;
        try {
            // As with the types, an IOException or a non-2xx status leaves updateResponse null,
            // and the method then returns null.
            updateResponse = updateEntityCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<UpdateEntity.JoinedUpdateEntity> joinedUpdateEntities = new ArrayList<>();
        // A missing or empty notification list returns null, which callers must tell apart from an
        // empty result after filtering.
        if (updateResponse != null && updateResponse.getNotifications() != null && updateResponse.getNotifications().size() > 0) {
            for (UpdateEntity updateEntity : updateResponse.getNotifications()) {
                // With types a and b, an update of type c is skipped, while updates of types a and
                // b are joined with that type's name and icon.
                if (typeIds.contains(updateEntity.getNotificationTypeId())) {
                    // The detailed description becomes the string value of its html member when
                    // that member exists, and null otherwise. The type index is looked up twice,
                    // once for the type name and once for the icon.
                    UpdateEntity.JoinedUpdateEntity joinedUpdateEntity = new UpdateEntity.JoinedUpdateEntity(updateEntity.getId(), updateEntity.getTitle(), notificationsTypes.getNotificationType().get(typeIds.indexOf(updateEntity.getNotificationTypeId())).getType(), notificationsTypes.getNotificationType().get(typeIds.indexOf(updateEntity.getNotificationTypeId())).getIcon(), updateEntity.getDescription(), updateEntity.getDetailedDescription() != null && updateEntity.getDetailedDescription().has("html") ? updateEntity.getDetailedDescription().get("html").getAsString() : null, updateEntity.getRead(), updateEntity.getCreatedAt());
                    joinedUpdateEntities.add(joinedUpdateEntity);
                }
            }
        } else return null;
        return joinedUpdateEntities;
    }

    /**
     * An empty id list returns before any request is made, so the callback is never called in that
     * case.
     */
    public void updateNotificationSeen(List<String> notificationIds, Callback<NotificationReadResponse> callback) {
        if (notificationIds.size() < 1)
            return;
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
            //DO NOTHING
        }
        NotificationReadIds notificationReadIds = new NotificationReadIds();
        // The ids are wrapped in a request entity that is sent as the body of the mark-as-read
        // call.
        notificationReadIds.setNotificationIds(notificationIds);
        SetterInterface setterInterface = HttpClient.createService(SetterInterface.class);
        Call<NotificationReadResponse> notificationReadResponseCall = setterInterface.markNotifications("android", "Bearer " + token, "application/json", notificationReadIds);
        notificationReadResponseCall.enqueue(callback);
    }

    /**
     * Sends one asynchronous request, and Retrofit delivers its result to the caller's callback.
     */
    public void getUnreadUpdateCount(Callback<NotificationUnreadResponse> callback) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
            //DO NOTHING
        }
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        Call<NotificationUnreadResponse> unreadResponseCall = getterInterface.getUnreadNotifications("Bearer " + token, "application/json");
        unreadResponseCall.enqueue(callback);
    }

    /**
     * The update id is passed after the Bearer header, and the caller's callback receives the
     * parsed UpdateEntity.
     */
    public void getDetailedUpdateForId(String id, Callback<UpdateEntity> callback) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
            //DO NOTHING
        }
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        Call<UpdateEntity> updateEntityCall = getterInterface.getDetailedUpdateForId("Bearer " + token, id, "application/json");
        updateEntityCall.enqueue(callback);
    }


}
