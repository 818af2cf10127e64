/*
 * Robolectric tests of the task sync. Each test boots the app host, signs in user u1001 by storing
 * a token from the shared stub server in shared preferences, and requests a sync. It then runs the
 * requested sync and reads back the content provider's rows. One test requests the refresh
 * directly; the other gets there through account setup.
 */
package com.daldarix.playerapp.db;

import android.content.Context;
import android.database.Cursor;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.UpdateEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskSyncTest {

    /**
     * Runs once before every test in the class, so the stub server exists before any token is
     * asked of it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void theTaskSyncStoresTheServersTasksInTheProvider() throws Exception {
        // The host is booted before the token is written, so the preference lands in the app the
        // sync will run in.
        AppHost.boot();
        Context context = RuntimeEnvironment.getApplication();
        // The token must be stored before the sync is requested, because the sync is expected to
        // fetch u1001's tasks.
        SharedPreferenceManager.setValueInSharedPreference(context, context.getString(R.string.KEY_USER_TOKEN),
                AppHost.server().issueTokenFor("u1001"));

        // The refresh is only requested here; the next call runs it, and the provider is read only
        // after both.
        SyncUtils.triggerRefresh(1, null);
        AppHost.runRequestedSync();

        // Keyed by task id, so a repeated id would overwrite an entry and lower the size checked
        // below.
        Map<String, String> stored = new HashMap<>();
        // Null selection and sort return every stored task row; try-with-resources closes the
        // cursor even if an assertion fails.
        try (Cursor cursor = context.getContentResolver().query(MicroTaskEntity.CONTENT_URI,
                MicroTaskEntity.MICRO_TASK_PROJECTION, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so the order of MICRO_TASK_PROJECTION does not
                // matter here.
                stored.put(cursor.getString(cursor.getColumnIndex(MicroTaskEntity.COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(MicroTaskEntity.COLUMN_NAME)));
            }
        }
        // u1001 gets four tasks; two of them are checked by id and name.
        assertEquals(4, stored.size());
        assertEquals("Spot the speed limit", stored.get("mt-3001"));
        assertEquals("Itemise long receipts", stored.get("mt-3102"));
    }

    /** Setting up the account requests the task sync and then the updates sync: both run. */
    @Test
    public void theAccountSetupSyncsTheTasksAndTheUpdates() throws Exception {
        AppHost.boot();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setValueInSharedPreference(context, context.getString(R.string.KEY_USER_TOKEN),
                AppHost.server().issueTokenFor("u1001"));

        // A single runRequestedSync below must cover both syncs that account setup requests.
        SyncUtils.createSyncAccount(context);
        AppHost.runRequestedSync();

        try (Cursor tasks = context.getContentResolver().query(MicroTaskEntity.CONTENT_URI,
                MicroTaskEntity.MICRO_TASK_PROJECTION, null, null, null);
             Cursor updates = context.getContentResolver().query(UpdateEntity.JoinedUpdateEntity.CONTENT_URI,
                     UpdateEntity.JoinedUpdateEntity.UPDATE_PROJECTION, null, null, null)) {
            // Four tasks as in the direct refresh, plus five update rows from the joined updates
            // URI.
            assertEquals(4, tasks.getCount());
            assertEquals(5, updates.getCount());
        }
    }
}
