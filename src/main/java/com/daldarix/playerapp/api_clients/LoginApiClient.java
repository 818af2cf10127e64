/*
 * Sends the user's Facebook access token to the backend and returns the account that the server
 * sends back. The constructor builds one Retrofit instance with a Gson converter and keeps it for
 * all calls. authenticateUserInServer takes the token from GlobalConfig if one is set, and
 * otherwise reads it from shared preferences. It wraps the token in AccessTokenEntity inside
 * TokenInfoEntity and posts it as JSON through SetterInterface.setAccount.
 */
package com.daldarix.playerapp.api_clients;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AccessTokenEntity;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.TokenInfoEntity;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class LoginApiClient {
    Context context;
    Retrofit retrofit_2;
    AccountEntity accountEntity;
    public LoginApiClient(Context contextApp){
        this.context = contextApp;
        accountEntity = new AccountEntity();
        retrofit_2= new Retrofit.Builder().baseUrl("https://service.example/").
                addConverterFactory(
                GsonConverterFactory.create()).build();

    }
    public AccountEntity authenticateUserInServer() throws IOException {
        String acc_token ;
        // A non-empty token kept in memory by the login callback wins; a null or empty one falls
        // back to the value saved under KEY_FACEBOOK_TOKEN.
        if(GlobalConfig.facebookToken!=null && GlobalConfig.facebookToken.length()>0)
            acc_token = GlobalConfig.facebookToken;
        else{
            SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(context);
            acc_token = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_FACEBOOK_TOKEN);
        }

        Logger.v("LoginApiClient", "Sending fb token to server");

        AccessTokenEntity accessTokenEntity  = new AccessTokenEntity(acc_token);
        TokenInfoEntity tokenInfoEntity  = new TokenInfoEntity(accessTokenEntity);

        Call<AccountEntity> call =  retrofit_2.create(SetterInterface.class).setAccount("application/json",tokenInfoEntity);
        try {
            // execute() blocks the calling thread until the reply arrives, and body() is null for
            // an unsuccessful response. Any exception is caught and turned into null, so callers
            // must check for null.
            accountEntity = call.execute().body();
            return accountEntity;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
