package app.ads

/**
 * Shared ad state: whether a full-screen ad of RewardedAdManager is on screen.
 */
object AdsManager {
    var isAdShowing = false
}
