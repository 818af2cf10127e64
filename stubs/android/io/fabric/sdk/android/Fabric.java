// Stand-in for the Fabric SDK starter (not served by any registry here): it only records which
// kits the app started; there is no Fabric service to connect to.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> kits;

    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }
}
