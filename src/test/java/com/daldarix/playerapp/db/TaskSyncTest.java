package com.daldarix.playerapp.db;

import android.content.Context;
import android.database.Cursor;

import com.daldarix.playerapp.AppHost;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;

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

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void theTaskSyncStoresTheServersTasksInTheProvider() throws Exception {
        AppHost.boot();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceManager.setValueInSharedPreference(context, context.getString(R.string.KEY_USER_TOKEN),
                AppHost.server().issueTokenFor("u1001"));

        SyncUtils.triggerRefresh(1, null);
        AppHost.runRequestedSync();

        Map<String, String> stored = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MicroTaskEntity.CONTENT_URI,
                MicroTaskEntity.MICRO_TASK_PROJECTION, null, null, null)) {
            while (cursor.moveToNext()) {
                stored.put(cursor.getString(cursor.getColumnIndex(MicroTaskEntity.COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(MicroTaskEntity.COLUMN_NAME)));
            }
        }
        assertEquals(4, stored.size());
        assertEquals("Spot the speed limit", stored.get("mt-3001"));
        assertEquals("Itemise long receipts", stored.get("mt-3102"));
    }
}
