/*
 * Stand-in for Play services internals (measurement and ads), which no registry serves under
 * these build-specific names: the members that app.util.AppUtils calls, logging to Logcat.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzt {
    private zzbzt() {}

    /** Logs an error of the ads client. */
    public static void zzh(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
