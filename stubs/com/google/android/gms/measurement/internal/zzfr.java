/*
 * Stand-in for Play services internals (measurement and ads), which no registry serves under
 * these build-specific names: the members that app.util.AppUtils calls, logging to Logcat.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** The measurement service: its logger, with one channel per level. */
public class zzfr {
    private final Logger logger = new Logger();

    public Logger zzay() {
        return logger;
    }

    public static class Logger {
        public Channel zzd() { return new Channel(Log.DEBUG); }
        public Channel zzj() { return new Channel(Log.INFO); }
        public Channel zzk() { return new Channel(Log.WARN); }
    }

    public static class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", message);
        }
    }
}
