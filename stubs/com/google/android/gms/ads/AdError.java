/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the
 * classes and members that the app calls. A load succeeds or fails by StandInAds.fill, a show
 * calls the callbacks; no ad network is reached.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() { return message; }

    @Override
    public String toString() {
        return "{ Code: " + code + " Message: " + message + " Domain: " + domain + " }";
    }
}
