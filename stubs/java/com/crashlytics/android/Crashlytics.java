// Stand-in for Crashlytics (Fabric) com.crashlytics.android.Crashlytics, which is not served:
// only the calls the app makes; reports are written to the Android log instead of being sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
