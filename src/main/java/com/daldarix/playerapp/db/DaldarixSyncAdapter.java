/*
 * Runs the app's background sync when the framework calls onPerformSync, choosing the work from
 * the integer "sync_type" extra that SyncUtils.triggerRefresh puts in the request. Type 0 fetches
 * user updates through NotificationsDataService, starting after an optional last-update id, and
 * merges them into the joined-update content URI. Type 1 fetches all available micro tasks through
 * TaskDataService and mirrors them into the micro-task table. Both paths hand the fetched list to
 * SyncUtils.bulkInsertList, which applies the inserts, updates and deletes and records the counts
 * in the SyncResult. Any other type value does nothing.
 */
package com.daldarix.playerapp.db;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.MicroTaskListEntity;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.services.NotificationsDataService;
import com.daldarix.playerapp.services.TaskDataService;

import java.util.ArrayList;

class DaldarixSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "SyncAdapter";
    static final String SYNC_TYPE = "sync_type";

    DaldarixSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public DaldarixSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account,Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "Starting Sync");
        // A request without the extra reads as -1, which matches no case, so the sync finishes
        // without doing any work.
        int syncType = extras.getInt(SYNC_TYPE, -1);
        String lastUpdateId;
        switch (syncType){
            case 0:
                // The extra's key comes from a string resource; when it is absent, lastUpdateId is
                // null and the update merge below runs in full-mirror mode.
                lastUpdateId = extras.getString(getContext().getString(R.string.last_update_id));
                handleUpdatesSync(getContext(), syncResult, lastUpdateId);
                break;
            case 1:
                handleTasksSync(getContext(), syncResult);
                break;
        }
    }

    private void handleTasksSync(Context context, SyncResult result){
        TaskDataService taskDataService = new TaskDataService();
        MicroTaskListEntity microTaskListEntity = taskDataService.getAllAvailableTasks(getContext());
        // The merge runs only for a successful, non-empty response, because an empty list in
        // full-mirror mode would delete every stored task; when skipped, stored tasks stay
        // unchanged.
        if(null!=microTaskListEntity && microTaskListEntity.getSuccess() &&
                microTaskListEntity.getMicroTask().size()>0)
            SyncUtils.bulkInsertList(context,microTaskListEntity.getMicroTask(),result, MicroTaskEntity.CONTENT_URI,
                    MicroTaskEntity.MICRO_TASK_PROJECTION,"_id",false);
    }

    private void handleUpdatesSync(Context context, SyncResult result, String lastUpdateId){
        NotificationsDataService updateEntityService = new NotificationsDataService(context);
        ArrayList<UpdateEntity.JoinedUpdateEntity> updateEntities = updateEntityService.getUserUpdates(lastUpdateId);
        // A known lastUpdateId means only newer updates were fetched, so newOnly is true: existing
        // rows are kept and every returned update is inserted. With a null id the response is
        // treated as the full set, and rows missing from it are deleted.
        if(null!=updateEntities)
            SyncUtils.bulkInsertList(context,updateEntities,result,UpdateEntity.JoinedUpdateEntity.CONTENT_URI,
                UpdateEntity.JoinedUpdateEntity.UPDATE_PROJECTION,"_id",lastUpdateId!=null);
    }
}
