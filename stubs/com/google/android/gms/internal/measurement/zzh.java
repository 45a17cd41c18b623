/*
 * Stand-in for Play services internals (measurement and ads), which no registry serves under
 * these build-specific names: the members that app.util.AppUtils calls, logging to Logcat.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {
    private zzh() {}

    /** Checks that operation name has exactly count arguments. */
    public static void zzh(String name, int count, List<?> arguments) {
        if (arguments.size() != count) {
            throw new IllegalArgumentException(name + " operation requires " + count + " parameters found " + arguments.size());
        }
    }
}
