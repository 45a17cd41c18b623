/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            AdListener listener = builder.listener;
            if (StandInAds.fill) {
                if (builder.onNativeAd != null) builder.onNativeAd.onNativeAdLoaded(new NativeAd(builder.adUnitId));
                if (listener != null) listener.onAdLoaded();
            } else if (listener != null) {
                listener.onAdFailedToLoad(StandInAds.noFill());
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener onNativeAd;
        AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAd) {
            this.onNativeAd = onNativeAd;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
