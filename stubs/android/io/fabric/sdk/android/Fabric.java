// Stand-in for the Fabric SDK starter (not served by any registry here): there is no Fabric
// service to connect to, so starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
