/*
 * On each broadcast, shows a long toast asking the user to check connectivity. It does so only
 * when Connectivity reports no connection and the app is in front, meaning the most recent task's
 * top activity comes from this package and this process has foreground importance.
 */
package com.daldarix.playerapp.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.utils.luigi.Connectivity;

import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ActivityManager am = (ActivityManager) DaldarixApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        boolean isNetworkAvailable, daldarixActivityFound;

        isNetworkAvailable = Connectivity.isConnected(context);
        // Any exception in the check, such as get(0) on an empty task list, is swallowed, and then
        // no toast is shown.
        try {
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            daldarixActivityFound = taskInfo.get(0) != null && taskInfo.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(DaldarixApplication.context.getPackageName().toString())
                    && myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

            if (!isNetworkAvailable && daldarixActivityFound) {
                Toast.makeText(context.getApplicationContext(), "Please check you internet connectivity.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
