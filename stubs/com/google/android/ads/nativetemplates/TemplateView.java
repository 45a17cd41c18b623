/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;

/** The native ad template: shows the ad's headline. */
public class TemplateView extends TextView {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {}

    public void setNativeAd(NativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
