/*
 * Helpers that set up the sync account, request syncs and write fetched data into the content
 * provider. createSyncAccount registers the account with the system and enables automatic sync on
 * first run. It requests a one-time task sync when the account is new or the setup flag is unset,
 * and it requests an update sync on every call. triggerRefresh builds the extras that
 * DaldarixSyncAdapter reads to choose its work. bulkInsertList compares the rows under a URI with
 * a fetched entity list by id, applies all the resulting updates, deletes and inserts in one
 * batch, and then notifies observers of the URI.
 */
package com.daldarix.playerapp.db;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.auth.PMTAuthenticatorService;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.BaseDbEntitiy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncUtils {
    public static final String ACCOUNT_TYPE = "com.daldarix.playerapp.player";

    public static void createSyncAccount(Context context) {
        boolean newAccount = false;
        boolean setupComplete = SharedPreferenceManager.getBooleanValueFromSharedPref(context, context.getString(R.string.PREF_SETUP_COMPLETE));
        Account account = PMTAuthenticatorService.GetAccount(ACCOUNT_TYPE);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists or cannot be added,
        // so the syncable and auto-sync settings are applied only on that first add.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, "com.daldarix.playerapp.provider", 1);
            ContentResolver.setSyncAutomatically(account, "com.daldarix.playerapp.provider", true);
            newAccount = true;
        }
        // The flag is saved before the task sync is requested, so later calls skip this block
        // unless the account has to be added again.
        if(newAccount || !setupComplete){
            try {
                SharedPreferenceManager.setValueInSharedPreference(context, context.getString(R.string.PREF_SETUP_COMPLETE), true);
                triggerRefresh(1,null);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // No bundle is passed here, so the adapter gets no last-update id and merges updates in
        // full-mirror mode.
        triggerRefresh(0,null);
    }

    public static void triggerRefresh(int syncType, Bundle bundle) {
        Bundle b = new Bundle();
        // Manual and expedited ask the framework to run this sync now instead of waiting for a
        // scheduled one.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        b.putInt(DaldarixSyncAdapter.SYNC_TYPE,syncType);
        // The caller's extras are copied last, so any key they contain overrides the ones set
        // above, including the sync type.
        if(bundle != null)
            b.putAll(bundle);
        ContentResolver.requestSync(PMTAuthenticatorService.GetAccount(ACCOUNT_TYPE),
                "com.daldarix.playerapp.provider", b);
    }

    // When newOnly is set, existing rows are left alone and only the given entities are inserted.
    static <T extends BaseDbEntitiy> void bulkInsertList(Context context, List<T> entityList, SyncResult syncResult, Uri uri, String[] projection, String columnID, boolean newOnly){
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // Entities are keyed by id. Duplicate ids collapse to the last entity in the list.
        HashMap<String, T> entityMap = new HashMap<>();
        for(T entity :entityList)
            entityMap.put(entity.getId(), entity);

        Cursor c = contentResolver.query(uri,projection,null,null,null);

        // Full-mirror pass, for example with stored rows A and B and fetched entities B and C: B
        // is updated, A is deleted, and C is left in the map for the insert loop.
        if (!newOnly)
            while (c.moveToNext()){
                syncResult.stats.numEntries++;
                String id = c.getString(c.getColumnIndex(columnID));
                T dbEntity = entityMap.get(id);
                if(dbEntity!=null){
                    // Removing matched ids leaves the map holding only the entities that have no
                    // stored row.
                    entityMap.remove(id);
                    Uri itemUri = uri.buildUpon().appendPath(id).build();
                    // A matched entity with a null field gets no update, but it was already
                    // removed from the map, so its stored row stays as it is.
                    if(dbEntity.nothingIsNull()) {
                        Log.e("SYNC Utils", "Updating : " + dbEntity.getId());
                        operations.add(ContentProviderOperation.newUpdate(itemUri).withValues(dbEntity.getContentValues()).build());
                        syncResult.stats.numUpdates++;
                    }
                }
                else {
                    Log.e("SYNC Utils", "Deleting : " + id);
                    Uri itemUri = uri.buildUpon().appendPath(id).build();
                    operations.add(ContentProviderOperation.newDelete(itemUri).build());
                    syncResult.stats.numDeletes++;
                }
            }
        if (c != null)
            c.close();
        // In newOnly mode the cursor is never read, so the map still holds every fetched entity
        // and all of them are inserted.
        for (T dbEntity :entityMap.values()){
            Log.e("SYNC Utils", "Inserting : " + dbEntity.getId());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(dbEntity.getContentValues()).build());
            syncResult.stats.numInserts++;
        }

        try{
            // All operations go in one batch; a failure is only printed, so the method still
            // returns normally and still sends the change notification.
            contentResolver.applyBatch("com.daldarix.playerapp.provider",operations);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        // syncToNetwork is false, so this notification does not request another sync.
        contentResolver.notifyChange(uri, null,false);
    }
}
