/*
 * Asks the server for the status of a login session, given its id, and passes the result to the
 * RemlogManager given at construction. A successful reply delivers the parsed RemlogSessionEntity.
 * An HTTP error or a network failure delivers null, so the listener must handle null.
 */
package com.daldarix.playerapp.services.remlog_services;

import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.RemlogManager;
import com.daldarix.playerapp.models.pojos.RemlogSessionEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemlogSessionService {
    private Callback<RemlogSessionEntity> remlogSessionEntityCallback = new Callback<RemlogSessionEntity>() {
        @Override
        public void onResponse(Call<RemlogSessionEntity> call, Response<RemlogSessionEntity> response) {
            if(response.isSuccessful()){
                // The last successful body is also kept in this field before it is passed on.
                remlogSessionEntity = response.body();
                remlogSessionServiceInterface.onRemlogSessionServiceResponseReceived(remlogSessionEntity);
            }else{
                remlogSessionServiceInterface.onRemlogSessionServiceResponseReceived(null);
            }
        }

        @Override
        public void onFailure(Call<RemlogSessionEntity> call, Throwable t) {
            remlogSessionServiceInterface.onRemlogSessionServiceResponseReceived(null);
        }
    } ;
    private RemlogSessionEntity remlogSessionEntity = new RemlogSessionEntity();
    private RemlogSessionServiceInterface remlogSessionServiceInterface;

    public interface RemlogSessionServiceInterface{
        void onRemlogSessionServiceResponseReceived(RemlogSessionEntity remlogSessionEntity);
    }

    /**
     * RemlogManager must implement RemlogSessionServiceInterface for this assignment to compile.
     */
    public RemlogSessionService(RemlogManager remlogSessionServiceInterface) {
        this.remlogSessionServiceInterface = remlogSessionServiceInterface;
    }

    /**
     * Unlike addLog, there is no null check here: the id goes into the request as given, and each
     * call builds a new client and queues a new request.
     */
    public void refreshSessionStatus(String playerProfileLoginSessionId) {
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        getterInterface.getRemlogSessionStatus(playerProfileLoginSessionId,"application/json").enqueue(remlogSessionEntityCallback);
    }
}
