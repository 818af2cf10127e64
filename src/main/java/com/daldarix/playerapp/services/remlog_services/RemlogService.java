/*
 * Sends one log body to the server with the platform tag "android" and a JSON content type. The
 * result comes back asynchronously to the RemlogManager given at construction. A successful reply
 * passes its parsed body to onRemlogServiceResponseReceived, and Retrofit may leave that body
 * null. An HTTP error or a network failure passes null, so the listener must handle null either
 * way.
 */
package com.daldarix.playerapp.services.remlog_services;

import android.support.annotation.NonNull;

import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.RemlogManager;
import com.daldarix.playerapp.models.pojos.RemlogBodyEntity;
import com.daldarix.playerapp.models.pojos.RemlogResponseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemlogService {
    private Callback<RemlogResponseEntity> remlogResponseEntityCallback = new Callback<RemlogResponseEntity>() {
        @Override
        public void onResponse(@NonNull Call<RemlogResponseEntity> call, @NonNull Response<RemlogResponseEntity> response) {
            if(response.isSuccessful()){
                // The last successful body is also kept in this field before it is passed on.
                remlogResponseEntity = response.body();
                remlogServiceInterface.onRemlogServiceResponseReceived(remlogResponseEntity);
            }else{
                remlogServiceInterface.onRemlogServiceResponseReceived(null);
            }
        }

        @Override
        public void onFailure(@NonNull Call<RemlogResponseEntity> call, @NonNull Throwable t) {
            remlogServiceInterface.onRemlogServiceResponseReceived(null);
        }
    } ;
    private RemlogResponseEntity remlogResponseEntity = new RemlogResponseEntity();
    private RemlogServiceInterface remlogServiceInterface;

    public interface RemlogServiceInterface{
        void onRemlogServiceResponseReceived(RemlogResponseEntity remlogResponseEntity);
    }

    /**
     * RemlogManager must implement RemlogServiceInterface for this assignment to compile; it is
     * the only receiver of results.
     */
    public RemlogService(RemlogManager remlogServiceInterface) {
        this.remlogServiceInterface = remlogServiceInterface;
    }

    public void addLog(RemlogBodyEntity remlogBodyEntity) {
        // A null body sends nothing, and the listener is not called for it.
        if(remlogBodyEntity != null) {
            SetterInterface client = HttpClient.createService(SetterInterface.class);
            // Each call obtains a new client from HttpClient and queues its own request on the
            // shared callback.
            client.addLog("android",remlogBodyEntity, "application/json").enqueue(remlogResponseEntityCallback);
        }
    }
}
