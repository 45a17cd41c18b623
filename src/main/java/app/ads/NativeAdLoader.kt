/*
 * Loads one native ad as soon as it is constructed and renders it into the given TemplateView. If
 * the primary unit fails, one retry goes to the backup unit.
 */
package app.ads

import android.content.Context
import android.util.Log
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoader(private val context: Context, private var adContainer: TemplateView) {

    private val logTag = "NativeAdsLogger"
    private var retryCount = 0

    init {
        loadNativeAd("<NATIVE_AD_UNIT_ID>")
    }

    /**
     * Applies a NativeTemplateStyle with no properties set, then binds the ad to the container.
     */
    private fun populateNativeAd(nativeAd: NativeAd) {
        val styles = NativeTemplateStyle()
        adContainer.setStyles(styles)
        adContainer.setNativeAd(nativeAd)

    }

    private fun loadNativeAd(nativeAdId: String) {
        val builder = AdLoader.Builder(context, nativeAdId)
        // forNativeAd runs on each successful load and hands the ad to populateNativeAd.
        builder.forNativeAd {
            populateNativeAd(it)
        }
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d(logTag, "Failed to load ad $error")


                // retryCount is per loader instance. The first failure bumps it to 1 and loads the
                // backup unit; any later failure is only logged.
                if (retryCount == 0) {
                    retryCount++
                    loadNativeAd("<NATIVE_BACKUP_AD_UNIT_ID>")
                }

            }

            override fun onAdImpression() {
                super.onAdImpression()
                Log.d(logTag, "on ad closed")
            }

            override fun onAdLoaded() {
                Log.d(logTag, "on ad loaded")
            }

            override fun onAdClicked() {
                Log.d(logTag, "on ad Clicked")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                Log.d(logTag, "on ad opened")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                Log.d(logTag, "on ad closed")
            }
        }).build().loadAd(AdRequest.Builder().build())
    }
}
