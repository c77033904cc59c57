// Stand-in for Google Play services (GoogleCloudMessaging), written for this project; not the library's code.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
