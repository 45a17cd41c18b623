/*
 * Runs the home screen. Its buttons open the app's other activities, and it starts the category
 * and emoji zip downloads on each onCreate. The back key always opens the exit dialog. As
 * HomePresenter.HomeView it carries out the presenter's requests for progress, ads, dialogs and
 * exit. For the lifetime offer, runHomeAction pushes true into purchaseClicks, which both purchase
 * observers watch, and then opens the store. A payment started by the presenter comes back through
 * onActivityResult with code 101, and refreshProStatus hides both offers once the user is
 * subscribed.
 */
package com.renlaria.thumbnail.maker.Activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.ads.InterstitialAdManager
import app.ads.RewardedVideoAdManager
import app.ai.observers.HomeActivityAction
import app.ai.observers.HomeCategoryDownloadListener
import app.ai.observers.HomeEmojiDownloadListener
import app.ai.observers.PurchaseClickObserver
import app.ai.observers.PurchaseClickObserver2
import app.billing.flow.BillingHelper
import app.cloudfront.download.CloudDownloader
import app.common.AppConfig
import app.common.AppUtils
import app.dialogs.ExitDialog
import app.dialogs.RateUsDialog
import app.gallery.GalleryActivity
import app.home.HomeExitListener
import app.home.HomeIntentCallback
import app.home.HomePresenter
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.generalMvvm.view.RenlaRiaNew
import com.renlaria.thumbnail.maker.Activities.TemplatesPortion.TemplatesActivity
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The home screen: the entries to the app's screens, the premium offer and the exit dialog. The
 * startup decisions (ads, the launch paywall) are HomePresenter's.
 */
class HomeActivity : AppCompatActivity(), HomePresenter.HomeView {

    /**
     * The presenter is created in onCreate, before any listener can fire. The HomeView callbacks
     * and clearAppData go through it.
     */
    lateinit var presenter: HomePresenter

    /**
     * Each true is a tap on the lifetime offer; the purchase observers act on it.
     */
    val purchaseClicks = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        presenter = HomePresenter(this, AppUtils.getPremiumActivityIntent(), intent, this)

        // The holder passes this activity, as a LifecycleOwner, to both observers.
        val owner = Ref.ObjectRef<LifecycleOwner>().apply { element = this@HomeActivity }
        // Both observers receive every value. Because they are tied to this activity's lifecycle,
        // values reach them only while the screen is started, and they are removed on destroy.
        purchaseClicks.observe(this, PurchaseClickObserver(owner, this))
        purchaseClicks.observe(this, PurchaseClickObserver2(owner, this))

        // The premium purchase is started by the presenter, and its result returns through
        // onActivityResult.
        findViewById<Button>(R.id.homePremium).setOnClickListener { presenter.startPaymentForResult() }
        findViewById<Button>(R.id.homeLifetime).setOnClickListener {
            // The lifetime action runs only when an internet connection is available.
            AppUtils.runIfInternetAvailable(this, HomeActivityAction(this))
        }
        findViewById<Button>(R.id.homeHelp).setOnClickListener { startActivity(Intent(this, com.renlaria.thumbnail.maker.Utilities.help.models.FaqsNew::class.java)) }
        findViewById<Button>(R.id.homeUnsplash).setOnClickListener { startActivity(Intent(this, UnSplashApiScreen::class.java)) }
        findViewById<Button>(R.id.homeBgRemover).setOnClickListener { startActivity(Intent(this, BgRemover::class.java)) }
        // This and the next button open the same screen, told apart only by the ActivityType
        // extra.
        findViewById<Button>(R.id.homeCoverMaker).setOnClickListener { startActivity(Intent(this, RenlaRiaNew::class.java).putExtra("ActivityType", "RenlaRiaActivity")) }
        findViewById<Button>(R.id.homeCustomThumbnail).setOnClickListener { startActivity(Intent(this, RenlaRiaNew::class.java).putExtra("ActivityType", "CustomThumbnail")) }
        findViewById<Button>(R.id.homeTemplates).setOnClickListener { startActivity(Intent(this, TemplatesActivity::class.java)) }
        findViewById<Button>(R.id.homeMyThumbnails).setOnClickListener { startActivity(Intent(this, GalleryActivity::class.java)) }
        findViewById<Button>(R.id.homeDrafts).setOnClickListener { startActivity(Intent(this, GalleryActivity::class.java).putExtra("drafts", true)) }
        // Both downloads start again whenever the activity is recreated. Each download gets its
        // own listener bound to this screen.
        CloudDownloader.downloadWithoutCheck("DynamicData/s3Category.zip", this, HomeCategoryDownloadListener(this))
        CloudDownloader.downloadFile("Emojis/s3Emojis.zip", this, HomeEmojiDownloadListener(this))
        findViewById<Button>(R.id.homeAiImages).setOnClickListener { startActivity(Intent(this, NewAIScreen::class.java)) }
        // The data is cleared only after confirmation, through HomePresenter.clearAppData.
        // onDataCleared then hides the progress.
        findViewById<Button>(R.id.homeClearData).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.str_clear_data_question)
                .setPositiveButton(R.string.str_clear) { dialog, which -> HomePresenter.clearAppData(presenter, dialog, which) }
                .setNegativeButton(R.string.str_cancel, HomePresenter::onCancelClicked)
                .show()
        }
        // The callback is always enabled, so Back never closes the screen directly; the exit
        // dialog decides instead.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                createExitDialog().show()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 is handled. A null result is replaced by an empty Intent, so the
        // callback always receives one.
        if (requestCode == 101) HomeIntentCallback(presenter).invoke(data ?: Intent())
    }

    override fun setProgressVisible(visible: Boolean) {
        findViewById<View>(R.id.homeProgress).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun handlePaymentResult(data: Intent) = refreshProStatus()

    override fun preloadRewardedAd() {
        RewardedVideoAdManager.isAdAvailable(this, this, true)
    }

    override fun hideLoading() = setProgressVisible(false)

    /**
     * The launch-only decisions ran; a recreated screen does not run them again.
     */
    override fun onIntentLaunch() {
        // The extra is removed from the same Intent object that onCreate handed to the presenter.
        intent.removeExtra("IsAppLaunch")
    }

    override fun preloadInterstitial() {
        InterstitialAdManager.isAdReady(this)
    }

    override fun showInterstitial() = InterstitialAdManager.loadAd(this, true)

    override fun exitApp() = finishAffinity()

    override fun createExitDialog() = ExitDialog(this, this).apply { listener = HomeExitListener(presenter) }

    override fun createRateUsDialog() = RateUsDialog(this, null)

    override fun startAnimation(anim: ScaleAnimation) = findViewById<View>(R.id.homePremium).startAnimation(anim)

    override fun onStartupComplete() = refreshProStatus()

    override fun onDataCleared() = hideLoading()

    fun onPurchaseCompleted() {
        // The user is marked subscribed before the refresh, so both offers hide at once.
        App.appSettings.setSubscribedUser(true)
        refreshProStatus()
    }

    /**
     * A subscribed user is offered nothing more.
     */
    fun refreshProStatus() {
        // Both offer buttons always share one visibility.
        val offer = if (App.appSettings.isSubscribedUser(false)) View.GONE else View.VISIBLE
        findViewById<View>(R.id.homePremium).visibility = offer
        findViewById<View>(R.id.homeLifetime).visibility = offer
    }

    /**
     * Unpacks a downloaded zip beside itself; returns the folder.
     */
    fun handleDownloadedFile(path: String): String {
        // The zip is unpacked into its own folder. For example, ".../Emojis/s3Emojis.zip" returns
        // ".../Emojis", and the result is "" when the file has no parent.
        val zip = File(path)
        presenter.unzip(zip, zip.parentFile)
        return zip.parent ?: ""
    }

    companion object {
        /**
         * The lifetime offer: the purchase observers start watching, then the store opens.
         */
        @JvmStatic
        fun runHomeAction(activity: HomeActivity) {
            // The value is set before the store opens, so the observers already hold the tap. A
            // LiveData value set this way must be set on the main thread.
            activity.purchaseClicks.value = true
            BillingHelper.launchPurchase(activity, AppConfig.lifetimeProductId)
        }
    }
}
