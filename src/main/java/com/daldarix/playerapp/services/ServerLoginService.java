/*
 * Exchanges the locally stored KEY_FACEBOOK_TOKEN value for a server login and reports the result
 * to the activity that created the service. authenticateUserInServer wraps the token in a
 * TokenInfoEntity and enqueues the account call without any bearer header. The reply arrives as a
 * raw ResponseBody, which the callback parses by hand. This lets it check the JSON "success" flag
 * before Gson maps the object into a LoginResponseEntity. When a login is rejected, the callback
 * sends a detailed report with network addresses and a timestamp to Crashlytics. The listener
 * receives a shorter message.
 */
package com.daldarix.playerapp.services;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AccessTokenEntity;
import com.daldarix.playerapp.models.pojos.LoginResponseEntity;
import com.daldarix.playerapp.models.pojos.TokenInfoEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.utils.luigi.Connectivity;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerLoginService {
    private ServerLoginServiceInterface serverLoginServiceInterface;
    private Context context;

    public ServerLoginService(Context context, Activity activity) {
        this.context = context;
        // The activity must implement ServerLoginServiceInterface, or this cast throws
        // ClassCastException during construction.
        this.serverLoginServiceInterface = (ServerLoginServiceInterface) activity;
    }

    public interface ServerLoginServiceInterface {
        void onServerLoginServiceResponseReceived(LoginResponseEntity loginResponseEntity);
        void onServerLoginServiceResponseError(String errorMessage);
    }

    /**
     * The callback is typed as ResponseBody rather than LoginResponseEntity. This way the
     * "success" flag and the "error" field can be read from the same JSON before the code decides
     * how to map it.
     */
    private Callback<ResponseBody> mLoginResponseEntityCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // These addresses are looked up on every response, but only the rejected-login report
            // reads them.
            String macWLan = Connectivity.getMACAddress("wlan0");
            String macEth = Connectivity.getMACAddress("eth0");
            String iPV4 = Connectivity.getIPAddress(true);
            String iPV6 = Connectivity.getIPAddress(false);
            // Retrofit fills body() only for 2xx statuses. Any other status skips parsing and goes
            // to the final else, which produces a message based on the status code.
            if(response.body() != null) {
                try {
                    JsonParser parser = new JsonParser();
                    // string() drains the stream and can be read only once. A body that isn't a
                    // JSON object throws here and lands in the catch.
                    JsonObject json = parser.parse(response.body().string()).getAsJsonObject();
                    // Both tests must pass. A 200 carrying "success": false is still treated as a
                    // rejection. If the "success" member is missing, get returns null and
                    // getAsBoolean throws, which again lands in the catch.
                    if(response.code() == 200 && json.get("success").getAsBoolean()) {
                        Gson gson = new Gson();
                        // TypeToken yields the Type that Gson maps into. For this non-generic
                        // class it is equivalent to LoginResponseEntity.class.
                        Type type = new TypeToken<LoginResponseEntity>() {
                        }.getType();
                        LoginResponseEntity loginResponseEntity = gson.fromJson(json, type);
                        // If the mapping gives null, neither listener method is called for this
                        // response.
                        if (loginResponseEntity != null) {
                            Logger.v("DaldarixLog", "[ServerLoginService] Response : " + loginResponseEntity);
                            serverLoginServiceInterface.onServerLoginServiceResponseReceived(loginResponseEntity);
                        }
                    } else {
                        // The report reads like "Login Error --> Response --> {json} IPV4 Address
                        // : ... TimeStamp : ...". For the token, only whether a value is present
                        // is written, never the value itself.
                        String errorMessage = (response.code() == 403 ? "Forbidden Issue" : "Login Error")
                                + " --> "
                                + "Response --> "
                                + (json != null ? json.toString() : "null")
                                + " IPV4 Address : " + iPV4
                                + " IPV6 Address : " + iPV6
                                + " MAC Address ETH : " + macEth
                                + " MAC Address WLAN: " + macWLan
                                + (context != null ? " Facebook Token present : " + (SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_FACEBOOK_TOKEN)) != null) : "context is null")
                                + " TimeStamp : " + DateFormat.getDateTimeInstance().format(new Date());
                        // Wrapping the text in an Exception makes Crashlytics record it as a
                        // non-fatal issue, not just a log line.
                        Crashlytics.logException(new Exception(errorMessage));
                        Logger.v("DaldarixLog", "[ServerLoginService] Error Response : " + json.get("error").toString());
                        // On 403 the listener receives the raw JSON prefixed with "Response --> ".
                        // Any other status gets the ErrorUtils text for that code.
                        serverLoginServiceInterface.onServerLoginServiceResponseError((response.code() == 403 ? "Response --> " + json.toString() : ErrorUtils.getErrorMessageOnResponse(response.code())));
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing, mapping or building the report falls
                    // back to the status-code message. This includes an exception thrown by the
                    // success listener itself.
                    serverLoginServiceInterface.onServerLoginServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
                }
            } else {
                serverLoginServiceInterface.onServerLoginServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            // The whole throwable is recorded, so the stack trace is kept.
            Crashlytics.logException(t);
            Logger.v("DaldarixLog", "[ServerLoginService] Failure Response : " + t.toString());
            serverLoginServiceInterface.onServerLoginServiceResponseError(errorMessage);
        }
    };

    public void authenticateUserInServer() {
        String facebookToken = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_FACEBOOK_TOKEN));
        Logger.v("DaldarixLog", "[ServerLoginService] Sending fb token to server");

        AccessTokenEntity accessTokenEntity = new AccessTokenEntity(facebookToken);
        TokenInfoEntity tokenInfoEntity = new TokenInfoEntity(accessTokenEntity);

        SetterInterface service = HttpClient.createService(SetterInterface.class);
        // The only credential in this request is the token inside tokenInfoEntity in the body.
        Call<ResponseBody> call = service.setAccount("android", "application/json", tokenInfoEntity);
        Logger.v("DaldarixLog", "[ServerLoginService] Server user authentication request fired");
        call.enqueue(mLoginResponseEntityCallback);
    }
}
