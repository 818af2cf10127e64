/*
 * Android service that hosts the app's sync adapter: it creates one process-wide
 * DaldarixSyncAdapter on first creation and returns that adapter's binder to the sync framework
 * when it binds.
 */
package com.daldarix.playerapp.db;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldarix.playerapp.utils.Logger;

public class DaldarixSyncService extends Service {
    private final String TAG = "SyncService";
    private static DaldarixSyncAdapter sSyncAdapter;
    private static final Object sSyncAdapterLock = new Object();

    @Override
    public void onCreate() {
        Logger.i(TAG, "SyncServiceCreated");
        // The adapter is static and guarded by a static lock, so service instances created
        // concurrently still share a single adapter built from the application context.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                Logger.i(TAG, "Creating Sync Adapter");
                sSyncAdapter = new DaldarixSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "Binding Sync Adapter");
        // The service lifecycle runs onCreate before onBind, so sSyncAdapter is already set here.
        return sSyncAdapter.getSyncAdapterBinder();
    }

}
