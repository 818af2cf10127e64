package com.daldarix.playerapp.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldarix.playerapp.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers: Parse push opens and the offline warning, each decided by the task in front. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** What the system reports as the task in front: its top activity. */
    private void inFront(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void online(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only the app-in-front half: Parse's own opening, for a push tapped while the app is not in
     * front, needs Parse.initialize, which nothing in the program calls (it has no Parse keys).
     */
    @Test
    public void aParsePushTappedWhileTheAppIsInFrontOpensNothing() {
        inFront(new ComponentName(app, HomeActivity.class));
        broadcast(new Intent("com.parse.push.intent.OPEN").putExtra("com.parse.Data", "{\"alert\":\"New tasks are waiting\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void losingTheNetworkWarnsOnlyWhileTheAppIsInFront() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        inFront(new ComponentName(app, HomeActivity.class));
        online(true);
        broadcast(change);
        assertEquals(0, ShadowToast.shownToastCount());

        online(false);
        broadcast(change);
        assertEquals("Please check you internet connectivity.", ShadowToast.getTextOfLatestToast());

        inFront(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher"));
        broadcast(change);
        assertEquals(1, ShadowToast.shownToastCount());

        // Since Android 5 the task list holds only the app's own tasks, also while it is in the background.
        inFront(new ComponentName(app, HomeActivity.class));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        broadcast(change);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
