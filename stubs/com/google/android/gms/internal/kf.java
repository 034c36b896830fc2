// Stand-in for the ad SDK's logger (the SDK is not served here).
package com.google.android.gms.internal;

import android.util.Log;

public final class kf {

    /** Logs an error with its cause. */
    public static void b(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
