/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: a loaded ad shows as a grey strip of its size that says "Test banner". */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void destroy() { removeAllViews(); }

    public void loadAd(AdRequest request) {
        StandInAds.post(() -> {
            if (!StandInAds.fill || adSize == null) return;
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Test banner");
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setTextColor(Color.BLACK);
            removeAllViews();
            addView(banner, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
        });
    }
}
