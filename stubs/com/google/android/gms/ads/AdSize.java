/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner of the given width: 50 dp high on phones, 90 dp from 728 dp wide. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
