/*
 * Sends a soft-reservation update for one mission and keeps the server's latest successful reply
 * in a field. Callers are never notified. The callback logs the outcome and, on success,
 * overwrites missionDeleteResponseEntity. Each call to updateMissionSoftReservation reads the user
 * token again and enqueues a new request on the shared callback.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MissionDeleteResponseEntity;
import com.daldarix.playerapp.models.pojos.MissionErrorRequestEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoftReservationService {

    /**
     * This starts as an empty entity. Each successful response replaces it, even with a null body,
     * so after overlapping requests it holds whichever reply finished last.
     */
    private MissionDeleteResponseEntity missionDeleteResponseEntity = new MissionDeleteResponseEntity();
    private Context context;

    public SoftReservationService(Context context) {
        this.context = context;
    }

    private Callback<MissionDeleteResponseEntity> missionDeleteEntityCallback = new Callback<MissionDeleteResponseEntity>() {
        @Override
        public void onResponse(@NonNull Call<MissionDeleteResponseEntity> call, @NonNull Response<MissionDeleteResponseEntity> response) {
            if (response.isSuccessful()) {

                missionDeleteResponseEntity = response.body();
                Logger.v("DaldarixLog", "[SoftReservationService] Response : " + String.valueOf(missionDeleteResponseEntity));
            } else {
                // A non-2xx status is only logged. The field keeps its previous value.
                Crashlytics.log(Log.ERROR, "API_Error_POST_SoftReservation", response.errorBody().toString());
                Logger.v("DaldarixLog", "[SoftReservationService] Error Response : " + response.errorBody());
            }
        }

        @Override
        public void onFailure(@NonNull Call<MissionDeleteResponseEntity> call, @NonNull Throwable t) {
            // A network or conversion failure is recorded only in Crashlytics and leaves the field
            // untouched.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_POST_SoftReservation", errorMessage);

        }
    };

    public void updateMissionSoftReservation(String missionId, MissionErrorRequestEntity requestEntity) {
        // If the preference lookup throws, for example because context is null, the empty default
        // stays. The header is then sent as "Bearer ".
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
        }
        SetterInterface service = HttpClient.createService(SetterInterface.class);
        // The positional arguments follow SetterInterface: platform, mission id, body, then the
        // Authorization header.
        Call<MissionDeleteResponseEntity> call = service.updateMissionSoftReservation("android", missionId, requestEntity, "Bearer " + token);
        Logger.v("DaldarixLog", "[SoftReservationService] Soft delete request fired for : " + missionId + " --- Body = " + requestEntity);
        call.enqueue(missionDeleteEntityCallback);
    }

}
