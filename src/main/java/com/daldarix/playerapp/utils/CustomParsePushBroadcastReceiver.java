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

        // Element 0 is the most recently active task. Its top activity's package decides whether
        // the app is already showing.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        boolean daldarixActivityFound = taskInfo.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(DaldarixApplication.context.getPackageName().toString());

        if (!daldarixActivityFound) {
            super.onPushOpen(context, intent);
        }
    }
}
