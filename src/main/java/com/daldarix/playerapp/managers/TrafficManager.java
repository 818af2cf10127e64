/*
 * Measures the bytes this app's uid sent and received between a start call and a stop call by
 * subtracting TrafficStats counter snapshots kept in static fields. startRecordingTraffic must run
 * first; the getters then return the differences saved by the latest stopRecordingTraffic that
 * returned true, or 0 before any such call.
 */
package com.daldarix.playerapp.managers;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

public class TrafficManager {
    private static long txBytes = 0, rxBytes = 0;
    private static long txStartBytes = 0, rxStartBytes = 0;

    //region Private Methods
    private static int getUid(Context context) {
        return context.getApplicationInfo().uid;
    }
    //endregion Private Methods

    //region Public Methods
    public static void startRecordingTraffic() {
        TrafficStats.clearThreadStatsTag();
        txStartBytes = TrafficStats.getUidTxBytes(Process.myUid());
        rxStartBytes = TrafficStats.getUidRxBytes(Process.myUid());
    }

    public static boolean stopRecordingTraffic(Context context) {
        if (getUid(context) != -1) {
            // The difference is taken against the start snapshot, e.g. a start value of 1000 and a
            // current value of 1500 give 500.
            txBytes = TrafficStats.getUidTxBytes(getUid(context)) - txStartBytes;
            rxBytes = TrafficStats.getUidRxBytes(getUid(context)) - rxStartBytes;
            return true;
        }
        return false;
    }

    public static long getTxBytes() {
        return txBytes;
    }

    public static long getRxBytes() {
        return rxBytes;
    }
    //endregion Public Methods
}
