/*
 * Drives the home screen's startup and maintenance actions through the HomeView interface.
 * Construction runs the whole startup sequence: ad preloading for non-subscribers, then a choice
 * between an interstitial, a startup payment screen or an app-open ad, then the pulsing animation,
 * an analytics event and onStartupComplete. The companion's scheduleAd either shows an already
 * loaded app-open ad after a short post to the main looper or registers an AdLoadListener that
 * acts when loading finishes. The remaining methods serve dialogs (clearing downloaded fonts and
 * templates, rate-us, payment launch) and provide recursive deletion and archive extraction
 * helpers.
 */
package app.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import app.dialogs.ExitDialog
import app.dialogs.RateUsDialog
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import app.common.Helpers

class HomePresenter(
    private var activity: AppCompatActivity,
    var paymentIntent: Intent,
    intent: Intent?,
    var view: HomeView?
) {

    /**
     * Callbacks the presenter needs from the screen; every call goes through the nullable view, so
     * a null view silently skips them.
     */
    interface HomeView {
        fun setProgressVisible(visible: Boolean)
        fun startActivityForResult(intent: Intent, requestCode: Int)
        fun handlePaymentResult(data: Intent)
        fun preloadRewardedAd()
        fun hideLoading()
        fun onIntentLaunch()
        fun preloadInterstitial()
        fun showInterstitial()
        fun exitApp()
        fun createExitDialog(): ExitDialog
        fun createRateUsDialog(): RateUsDialog
        fun startAnimation(anim: ScaleAnimation)
        fun onStartupComplete()
        fun onDataCleared()
    }

    /**
     * Created on the first showRateUsDialog call and reused after that.
     */
    var rateUsDialog: RateUsDialog? = null

    init {
        if (!App.appSettings.isSubscribedUser(false)) {
            if (App.appSettings.isInterstitialAdEnabled) {
                view?.preloadInterstitial()
            }
        }

       if (!App.appSettings.isSubscribedUser(false)) {
           if(App.appSettings.isRewardedVideoAdEnabled) {
               view?.preloadRewardedAd()
           }
       }

        view?.setProgressVisible(false)

        if (!App.appSettings.isSubscribedUser(false)) {
            if (App.appOpenAdManager != null) {
                // Falls back to the interstitial when an app-open ad is not due at start, that is,
                // when the manager is still pending init or any of the three app-open settings is
                // off.
                if (App.appOpenAdManager.isPendingInit ||
                        !(App.appSettings.isAppOpenAdEnabled && App.appSettings.isOpenAppAdOnStart &&
                        App.appSettings.isCounterAtFrequency)) {
                    showInterstitialIfAllowed()
                }
                // Handle intent cases
                intent?.let {
                    // A startup payment screen replaces the app-open ad only for an app-launch
                    // intent with payments enabled and the launchPaymentStartUp preference set;
                    // the preference counts as false before settings are initialized. Every other
                    // case, including a null intent, goes to scheduleAd, which repeats the
                    // condition above and so does nothing when the interstitial branch already
                    // ran.
                    if (it.hasExtra("IsAppLaunch") && App.appSettings.isPaymentsEnabled) {
                        val appSettings = App.appSettings
                        val isLaunchPaymentOnStartUp =
                            if (appSettings.initialized && appSettings.isPaymentsEnabled) {
                                appSettings.preferences.getBoolean("launchPaymentStartUp", false)
                            } else {
                                false
                            }
                        if (isLaunchPaymentOnStartUp) {
                            startPaymentForResult()
                        } else {
                            scheduleAd(this)
                        }
                    } else {
                        scheduleAd(this)
                    }
                } ?: scheduleAd(this)

            } else {
                showInterstitialIfAllowed()
            }

        }


        // onIntentLaunch runs for any intent carrying IsAppLaunch, for subscribers too.
        if (intent != null) {
            if(intent.hasExtra("IsAppLaunch")) {
                view?.onIntentLaunch()
            }
        }



        // Startup animation
        val anim = ScaleAnimation(
                0.7f,
                1.0f,
                0.7f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.7f,
                Animation.RELATIVE_TO_SELF,
                0.7f
        )
        // Scales between 70% and 100% of size about a pivot at 70% of the view's width and height,
        // reversing every 2000 ms forever, so the view pulses continuously.
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        anim.duration = 2000
        anim.fillAfter = true
        view?.startAnimation(anim)
        Helpers.logEvent(activity, "main_screen_event", "main_screen_event")
        view?.onStartupComplete()
    }




    /**
     * Depth-first delete: children go before their directory because File.delete fails on a
     * non-empty directory. A missing path counts as success. The first child that fails stops the
     * walk and returns false, leaving later siblings in place. A directory whose listing returns
     * null is treated as empty.
     */
    fun deleteRecursively(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return true
        }
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                if (!deleteRecursively(child.absolutePath)) {
                    return false
                }
            }
        }
        return file.delete()
    }

    /**
     * Extracts every entry of source into destinationDirectory. Entries whose canonical path does
     * not lie inside destinationDirectory's canonical path are skipped. Any exception is logged and
     * ends extraction, keeping files already written, and closes the archive.
     */
    fun unzip(source: File, destinationDirectory: File?) {
        Log.e("fontsPathLocalS", " Calling")
        var zipInputStream: ZipInputStream? = null

        try {
            if (source.exists()) {
                val zipFileStream: InputStream = FileInputStream(source)
                zipInputStream = ZipInputStream(BufferedInputStream(zipFileStream))
                var zipEntry: ZipEntry? = null
                var count = 0
                val buffer = ByteArray(8192)
                Log.e("UnzipIssue", "Y ")
                // nextEntry positions the stream at the following entry; read then returns that
                // entry's bytes until -1 at its end, so each pass writes exactly one entry.
                while ((zipInputStream.nextEntry.also { zipEntry = it }) != null) {
                    Log.e("UnzipIssue", "S")
                    Log.e("UnzipIssue", "A")
                    val file = File(destinationDirectory, zipEntry!!.name)
                    val canonicalPath = file.canonicalPath
                    // The appended separator keeps a sibling such as dest2 from passing as inside
                    // dest, and also skips an entry that resolves to dest itself. A null
                    // destinationDirectory throws here and is handled by the catch below.
                    if (!canonicalPath.startsWith(destinationDirectory!!.canonicalPath + File.separator)) {
                        // SecurityException
                        Log.e("securityException", "Occur")
                    } else {
                        Log.e("securityException", "Not Occur")
                        // Directory entries are only created; file entries get their parent
                        // folders created before the bytes are written.
                        val dir =
                            if (zipEntry!!.isDirectory) file else file.parentFile
                        if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                        if (zipEntry!!.isDirectory) continue
                        val fileOutputStream = FileOutputStream(file)
                        try {
                            while ((zipInputStream.read(buffer).also {
                                    count = it
                                }) != -1) fileOutputStream.write(
                                buffer,
                                0,
                                count
                            )
                        } finally {
                            Log.e("UnzipIssue", "B")
                            fileOutputStream.close()
                            Log.e("UnzipIssue", "C")
                        }
                    }
                }
                Log.e("UnzipIssue", "close")
                zipInputStream.close()
            } else {
                Log.e("UnzipIssue", "e.message.toString()")
            }
        } catch (ioe: Exception) {
            Log.e("UnzipIssue", ioe.message.toString())
        } finally {
            zipInputStream?.close()
        }
    }

    /**
     * Shows the interstitial only when both isBannerAdEnabled and isBannerHome are set.
     */
    fun showInterstitialIfAllowed() {
        if (App.appSettings.isBannerAdEnabled && App.appSettings.isBannerHome) {
            view?.showInterstitial()
        }
    }

    fun showRateUsDialog() {
        if(rateUsDialog == null) {
            rateUsDialog = view?.createRateUsDialog()
        }

        rateUsDialog?.show()

    }

    fun showToast(message: String?) {
        AppUtils.showToastSafely(activity, message.toString())

    }

    fun startPaymentForResult() {
        view?.startActivityForResult(paymentIntent, 101)
    }

    companion object {
        /**
         * Acts only when the app-open ad is due, meaning the manager is ready and all three
         * app-open settings are on. An available ad is shown 100 ms later, or on the next
         * main-loop pass when isDelay is false. Otherwise an AdLoadListener is installed as the
         * manager's adCallback, so the load outcome decides between the app-open ad and the
         * interstitial.
         */
        fun scheduleAd(presenter: HomePresenter, isDelay: Boolean = true) {
            if (!App.appOpenAdManager.isPendingInit &&
                    (App.appSettings.isAppOpenAdEnabled && App.appSettings.isOpenAppAdOnStart
                        && App.appSettings.isCounterAtFrequency)) {
                if (App.appOpenAdManager.isAdAvailable()) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        showAdAfterDelay(presenter) }, if (isDelay) 100 else 0
                    )
                } else {
                    App.appOpenAdManager.adCallback = AdLoadListener(presenter)
                }
            }
        }

        fun showAdAfterDelay(presenter: HomePresenter) {
            Log.d("homeAdLoaded", "postDelayed")
            // Unlike the empty lambda used by AdLoadListener, this one calls
            // showInterstitialIfAllowed.
            App.appOpenAdManager.showAdIfAvailable { presenter.showInterstitialIfAllowed() }


        }

        fun onCancelClicked(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /**
         * Has the (dialog, which) shape of a dialog click handler, with the presenter passed
         * first. It deletes the Fonts and templates_synched/templates folders under the storage
         * directory. A false result from deleteRecursively is only logged, and the success toast
         * and onDataCleared still follow. Only an exception shows the failure toast, and the
         * dialog is dismissed in both cases.
         */
        fun clearAppData(presenter: HomePresenter, dialog: DialogInterface, which: Int) {
            Log.d("myRemoveWorking", "calling removeWork")
            try {

                val fontsDirectory = File(CloudDownloader.getStorageDirectory(presenter.activity) + "/Fonts")
                val templatesDirectory = File(CloudDownloader.getStorageDirectory(presenter.activity) + "/templates_synched/templates")

                if (presenter.deleteRecursively(fontsDirectory.toString())) {
                    Log.d("myFileRemoved", "Success")
                } else {
                    Log.d("myFileRemoved", "Failed to delete")
                }

                if (presenter.deleteRecursively(templatesDirectory.toString())) {
                    Log.d("myFileRemoved", "success2")
                } else {
                    Log.d("myFileRemoved", "Failed2 to delete")
                }

                presenter.showToast(presenter.activity.resources.getString(R.string.str_data_cleared))
                presenter.view?.onDataCleared()

            } catch (e: Exception) {
                e.printStackTrace()
                presenter.showToast(presenter.activity.resources.getString(R.string.failed_to_del))
            }
            dialog.dismiss()
        }


    }
}
