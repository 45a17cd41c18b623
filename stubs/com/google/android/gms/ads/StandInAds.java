/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The setting the stand-in loads follow: fill (system property standin.ads.fill, default true). */
public final class StandInAds {
    public static boolean fill = Boolean.parseBoolean(System.getProperty("standin.ads.fill", "true"));

    private StandInAds() {}

    /** Runs the load result on the main thread, as the SDK does. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** Shows a full-screen ad: reports it shown, then closed by the user on the next turn. */
    public static void showFullScreen(FullScreenContentCallback callback) {
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        post(callback::onAdDismissedFullScreenContent);
    }
}
