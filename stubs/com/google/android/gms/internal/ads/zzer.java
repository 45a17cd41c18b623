/*
 * Stand-in for Play services internals (measurement and ads), which no registry serves under
 * these build-specific names: the members that app.util.AppUtils calls, logging to Logcat.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzer {
    private zzer() {}

    public static void zze(String tag, String message) {
        Log.e(tag, message);
    }
}
