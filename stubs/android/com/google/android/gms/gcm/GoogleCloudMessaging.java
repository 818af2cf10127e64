// Stand-in for play-services-gcm's GoogleCloudMessaging (served by no registry): the app uses only
// the scope under which an InstanceID token for GCM is asked for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
