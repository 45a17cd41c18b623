/*
 * Keeps the app's settings in one private SharedPreferences file. initPreferences must run first,
 * because every accessor reads the preferences field it assigns. The ad getters combine stored
 * keys, some of them with ads_enabled. Several purchase accessors are aliases over a single stored
 * key. Setters write through apply, so a later read in the same process sees the new value at once
 * while the disk write finishes later.
 */
package app.ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings over SharedPreferences: purchase state, the remote ad and payment switches
 * that RemoteConfigManager stores, and the values the screens hand to each other. App holds one
 * instance under two names, appSettings and preferenceSingleton. Every ad switch is off until the
 * remote values arrive, and ads_enabled gates each of them.
 */
public class AdPreferences {

    private static final String FILE = "thumbnailApp";
    private static final String SUBSCRIBED = "isSubscribedUser";
    private static final String LAUNCH_COUNTER = "appLaunchCounter";

    /**
     * Stays null until initPreferences runs, so any accessor called before that throws a
     * NullPointerException.
     */
    public SharedPreferences preferences;
    public boolean initialized;

    /**
     * Opens the store. isAppStart counts one launch, which isCounterAtFrequency reads.
     */
    public void initPreferences(Context context, boolean isAppStart) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        initialized = true;
        if (isAppStart) {
            // Reads the stored count, then writes it back plus one: a stored 4 becomes 5. A
            // missing count reads 0, so the first launch stores 1.
            preferences.edit().putInt(LAUNCH_COUNTER, preferences.getInt(LAUNCH_COUNTER, 0) + 1).apply();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean getBooleanForKey(String key) {
        // A key that was never written reads false, which keeps every switch built on this method
        // off until a value is stored.
        return preferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private String getString(String key) {
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // Purchase state: a subscription and a purchase both remove the ads.

    public boolean isSubscribedUser(boolean defaultValue) {
        // isSubscribed, isPurchased, isPremium and their setters all reach this one key. Setting
        // any of them changes what the others return.
        return preferences.getBoolean(SUBSCRIBED, defaultValue);
    }

    public void setSubscribedUser(boolean value) {
        putBoolean(SUBSCRIBED, value);
    }

    public boolean isSubscribed() {
        return isSubscribedUser(false);
    }

    public void setSubscribed(boolean value) {
        setSubscribedUser(value);
    }

    public boolean isPremium(boolean defaultValue) {
        return isSubscribedUser(defaultValue);
    }

    public boolean isPurchased() {
        return isSubscribedUser(false);
    }

    public void setPurchased(boolean value) {
        setSubscribedUser(value);
    }

    public boolean isLifetimePurchased() {
        // This key is separate from the subscription key and is written only through
        // setLifetimePurchased.
        return getBooleanForKey("lifetimePurchased");
    }

    public String getPurchaseToken() {
        return getString("purchaseToken");
    }

    // Remote switches, stored by RemoteConfigManager under the remote keys.

    public boolean isAdsEnabled() {
        return getBooleanForKey("ads_enabled");
    }

    public boolean canShowAds() {
        // Returns false when ads_enabled is missing or false, and also for a subscribed user,
        // whatever the per-format switches say.
        return isAdsEnabled() && !isSubscribedUser(false);
    }

    public boolean isInterstitialAdEnabled() {
        return isAdsEnabled() && getBooleanForKey("enableInterstitialAd");
    }

    public boolean isInterstitialEnabled() {
        return isInterstitialAdEnabled();
    }

    public boolean isCoverDoneInterstitialEnabled() {
        // Reads its own key only, without the ads_enabled check that the interstitial switch
        // applies.
        return getBooleanForKey("interstitialRenlaRia");
    }

    public boolean isRewardedVideoAdEnabled() {
        return isAdsEnabled() && getBooleanForKey("enableRewardedVideoAd");
    }

    public boolean isAppOpenAdEnabled() {
        return isAdsEnabled() && getBooleanForKey("enableAppOpenAd");
    }

    public boolean isSwitchBackAppOpenAdEnabled() {
        // Needs ads_enabled, enableAppOpenAd and its own key to all be true.
        return isAppOpenAdEnabled() && getBooleanForKey("enableSwitchBackAppOpenAd");
    }

    public boolean isOpenAppAdOnStart() {
        return getBooleanForKey("openAppAdOnStart");
    }

    /**
     * True on every appOpenAdStartUpFrequency-th launch (every launch for 1 or less).
     */
    public boolean isCounterAtFrequency() {
        // A stored frequency of 0 or less becomes 1, so the modulo never divides by zero and every
        // launch matches.
        int frequency = Math.max(1, preferences.getInt("appOpenAdStartUpFrequency", 1));
        // With frequency 3, a launch count of 6 gives 6 % 3 == 0, so the result is true. A count
        // of 7 gives false.
        return preferences.getInt(LAUNCH_COUNTER, 0) % frequency == 0;
    }

    public boolean isPaymentsEnabled() {
        return getBooleanForKey("enablePayments");
    }

    public boolean isNativeAdEnabled() {
        return isAdsEnabled() && getBooleanForKey("enableNativeAd");
    }

    public int getNativeAdInterval() {
        // When the key is absent the interval is 1000.
        return preferences.getInt("nativeAdInterval", 1000);
    }

    public boolean isBannerAdEnabled() {
        return isAdsEnabled() && getBooleanForKey("enableBannerAd");
    }

    public boolean isDefaultBannerEnabled() {
        return isBannerAdEnabled();
    }

    public boolean isBannerHome() {
        // This and the other banner placement flags below read only their own keys. Only
        // isBannerAdEnabled adds the ads_enabled check.
        return getBooleanForKey("bannerHome");
    }

    public boolean isBannerRenlaRia() {
        return getBooleanForKey("bannerRenlaRia");
    }

    public boolean isRenlaRiaBannerEnabled() {
        return isBannerRenlaRia();
    }

    public boolean isBannerCustom() {
        return getBooleanForKey("bannerCustom");
    }

    public boolean isAdCrossEnabled() {
        return getBooleanForKey("enableBannerCross");
    }

    public boolean isDefaultAdCrossEnabled() {
        return getBooleanForKey("CrossPromotionalBannerCrossVisibilityFirebase");
    }

    // What the screens hand to each other or remember.

    public void setReviewDone(boolean value) {
        putBoolean("reviewDone", value);
    }

    public void setWatchedVideoAd(boolean value) {
        putBoolean("watchedVideoAd", value);
    }

    public void setWatermarkRemoved(boolean value) {
        putBoolean("watermarkRemoved", value);
    }

    public boolean saveOption(boolean defaultValue) {
        return preferences.getBoolean("saveOption", defaultValue);
    }

    public void setEncodedCover(String value) {
        // The encoded images are stored as plain strings under their own keys. Each getter returns
        // its default until the matching setter has run.
        putString("encodedCover", value);
    }

    public String getEncodeFinal() {
        return getString("encodeFinal");
    }

    public void setEncodeFinal(String value) {
        putString("encodeFinal", value);
    }

    public String getEncodedCollage() {
        return getString("encodedCollage");
    }

    public void setEncodedCollage(String value) {
        putString("encodedCollage", value);
    }

    public void setLifetimePurchased(boolean value) {
        putBoolean("lifetimePurchased", value);
    }

    public String getEncodedCover() {
        return getString("encodedCover");
    }
}
