package com.daldarix.playerapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.daldarix.playerapp.DaldarixApplication;

import java.util.List;

/**
 * Skips the default push-open handling while this app is already in the foreground.
 */
public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected void onPushOpen(Context context, Intent intent) {

        ActivityManager am = (ActivityManager) DaldarixApplication.context.getSystemService(Context.ACTIVITY_SERVICE);

        // Element 0 is the most recently active task. Since Android 5 the list holds only this
        // app's own tasks, so the app counts as showing only when that task's top activity is ours
        // and this process is in the foreground.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean daldarixActivityFound = !taskInfo.isEmpty()
                && taskInfo.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(DaldarixApplication.context.getPackageName().toString())
                && myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        if (!daldarixActivityFound) {
            super.onPushOpen(context, intent);
        }
    }
}
