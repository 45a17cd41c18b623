package com.renlaria.thumbnail.generalMvvm.view

import android.animation.LayoutTransition
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Models.RatioModel
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.RatioAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import app.home.RatioPicker
import app.home.ValidateSizeAction
import app.home.ImageLoadAfterAdListener
import app.common.AppConfig
import app.common.nextBannerAdUnitId
import app.dialogs.LoaderDialog
import app.billing.flow.BillingHelper
import app.ads.InterstitialAdManager
import app.thumb.core.utils.extensions.beVisibleIf

import java.util.ArrayList

class RenlaRiaNew : AppCompatActivity(), RatioPicker.ViewCallbacks {

    //Our View Model Instance
    private lateinit var renlaRiaNewVM: RatioPicker;
    //AdView For Banner Ad
    private var adView: AdView? = null
    //Custom Size Dialog
    private var customSizeDialog: BottomSheetDialog? = null

    //After Scrolling The RecyclerView This Method :- called to select ratio item & show its ratio in Main Ratio Button.
    private fun selectCenteredRatio() {
        //Get FirstVisible Item
        val firstVisible =
            (findViewById<RecyclerView>(R.id.renlaRiaRecycler).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        //Get Last Visible Item
        val lastVisible =
            (findViewById<RecyclerView>(R.id.renlaRiaRecycler).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        //Loop In range between First Visible & Last Visible Item, stop at the first centered one
        for (position in (firstVisible..lastVisible).toList()) {
            //Find ViewHolder of iterating(position) item, skip it if there is none
            val view = findViewById<RecyclerView>(R.id.renlaRiaRecycler).findViewHolderForLayoutPosition(position) ?: continue
            //Get Screen Location
            val location = IntArray(2)
            view.itemView.getLocationOnScreen(location)
            //Get x position of that view
            val xLocation = location[0]
            //Get half Width Of the View
            val halfView = .5 * view.itemView.width
            //Check If Screen Center lie in these two position, means Mid Point of iterating(position) view
            if (xLocation - halfView <= .5 * AppConfig.getScreenWidth(this) && .5 * AppConfig.getScreenWidth(this) <= xLocation + halfView) {
                // Update Selected Ratio Item
                renlaRiaNewVM.ratioAdapter.setSelection(position)
                // Rebinds every row so the previously selected item is redrawn as well as the new
                // one.
                renlaRiaNewVM.ratioAdapter.notifyDataSetChanged()
                val ratioModel = renlaRiaNewVM.ratioAdapter.dataArray[position]
                //Let the view model apply the selected ratio
                renlaRiaNewVM.ratioSelected(position, ratioModel)
                // Only the first visible item whose span covers the screen centre is chosen, so
                // ratioSelected runs at most once per pass.
                break
            }
        }
    }

    //To Load & Show Google Ad Banner
    private fun loadBannerAd() {
        //Make the AdLayout FrameLayout VISIBLE
        findViewById<FrameLayout>(R.id.adLayout).visibility = View.VISIBLE
        //Destroy The Earlier Ad View, If Any, Then Create New Instance of Ad View
        adView?.destroy()
        adView = AdView(this)
        //Get Banner Id Should Load
        val bannerAdUnitId = nextBannerAdUnitId(this)
        //Set It to adView
        adView?.adUnitId = bannerAdUnitId
        // Clears any earlier AdView, so repeated showBannerAd calls leave a single banner in the
        // layout.
        findViewById<FrameLayout>(R.id.adLayout).removeAllViews()
        //Add This adView to FrameLayout
        findViewById<FrameLayout>(R.id.adLayout).addView(adView)
        //Check for adView as Not Null
        adView?.let {
            //Get Display Metrics
            val outMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(outMetrics)
            //Get Screen Density
            val density = outMetrics.density
            //Get adLayout FrameLayout Width, makes equal to 0 if it still sets invisible
            var adWidthPixels = findViewById<FrameLayout>(R.id.adLayout).width.toFloat()
            //Check IF 0, make adWidthPixels equal to screen width
            if (adWidthPixels == 0f) { adWidthPixels = outMetrics.widthPixels.toFloat() }
            //Create Adaptive Ad Size Base on Screen Width
            val adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (adWidthPixels / density).toInt())
            //Set It to adView
            it.setAdSize(adaptiveSize)
        }
        //Create A New Ad Request
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    //This is a Click Event When We Click on Ad Cross Image, Logs The Event & Opens The Premium Screen For Result
    private val onCrossAdClicked = View.OnClickListener {
        AppConfig.logFirebaseEvent("cross_banner_cover_maker")
        // Request code 101 is the one onActivityResult treats as the return from the premium
        // screen.
        renlaRiaNewVM.callbacks?.openActivityForResult(AppConfig.getPremiumActivityIntent(), 101)
    }

    //This is a Click Event When We Click on Done Icon Button, Forwards It To The View Model
    private val onDoneClicked = View.OnClickListener { renlaRiaNewVM.onAddBackground() }

    //This Is Click Event When We Click on Main Ratio Button, Forwards It To The View Model
    private val onRatioClicked = View.OnClickListener {
        Log.d("myRation","click to change ratio")
        renlaRiaNewVM.onAddBackground() }

    // Show When We Click on Custom Size Button
    private val showCustomSizeDialog =
        View.OnClickListener {
            //Create the Dialog View...
            if (customSizeDialog == null) {
                customSizeDialog = BottomSheetDialog(this)
                customSizeDialog!!.setContentView(R.layout.bottom_sheet_dialog_layout)
            }
            customSizeDialog?.show()
            customSizeDialog?.let {
                it.window?.setBackgroundDrawableResource(android.R.color.transparent) //Sets the dialog to transparent
                // Listeners are set again on every show. This only replaces the same handlers.
                it.findViewById<TextView>(R.id.bottomDialogCreate)?.setOnClickListener(
                    onCustomSizeConfirmed
                )
                it.findViewById<TextView>(R.id.bottomDialogCancel)?.setOnClickListener(
                    cancelCustomSizeDialog
                )
            }
        }

    //This Is Click Method For Back Button, Asks The View Callbacks To Finish This Activity
    private val onBackClicked = View.OnClickListener { renlaRiaNewVM.callbacks?.closeScreen() }

    //Dialog Confirm Button Click, where we get Width & Height to custom Ratio
    private val onCustomSizeConfirmed = View.OnClickListener {
        //Get Width of edittext
        val valueStrWidth = customSizeDialog?.findViewById<TextInputEditText>(R.id.bottomDialogWidth)!!.text.toString()
        //Get Height of edittext
        val valueStrHeight = customSizeDialog?.findViewById<TextInputEditText>(R.id.bottomDialogHeight)!!.text.toString()
        // Both flags start false, so a blank field or a parse failure counts as invalid.
        var widthCorrect = false
        var heightCorrect = false
        //Check for Width between 100 to 3000
        try {
            // toInt throws for non-digits or values past Int range (such as "99999999999"), and
            // the catch leaves the flag false. Bounds are inclusive: "100" and "3000" pass, "99"
            // and "3001" fail.
            widthCorrect = valueStrWidth.isNotEmpty() && valueStrWidth.toInt() >= 100 && valueStrWidth.toInt() <= 3000
        } catch (ignored: java.lang.Exception) {
        }
        //Check for Height between 100 to 3000
        try {
            heightCorrect = valueStrHeight.isNotEmpty() && valueStrHeight.toInt() >= 100 && valueStrHeight.toInt() <= 3000
        } catch (ignored: java.lang.Exception) {
        }
        //If Width Is Not in Range set error
        if (!widthCorrect) {
            renlaRiaNewVM.callbacks?.setWidthError("(100-3000)")
        }
        //If Height Is Not in Range set error
        if (!heightCorrect) {
            renlaRiaNewVM.callbacks?.setHeightError("(100-3000)")
        }
        //Both Width & Height seems fine so create a custom ratio
        if (heightCorrect && widthCorrect) {
            // Create New custom ratio with width = valueStrWidth & Height = valueStrHeight
            renlaRiaNewVM.openCustomCollage(valueStrWidth.toInt(), valueStrHeight.toInt())
        }
    }

    //This click Will Cancel Custom Size Dialog
    private val cancelCustomSizeDialog: View.OnClickListener = View.OnClickListener {
        customSizeDialog?.cancel()
    }




    /* ****  ****  ****   ****** *    *     *** IMPEMENT ALL METHOD TO GET ACTION FROM VIEWMODEL *** **  **  ** */

    //To Set Background of Custom Size Layout
    override fun setBackgroundShadow(drawableId: Int) {
        findViewById<ConstraintLayout>(R.id.renlaRiaCustomSizeLayout).setBackgroundResource(drawableId)
    }

    //To Nevigate RecyclerView to Current ratio
    override fun smoothScrollRecycler(dx: Int, dy: Int) {
        findViewById<RecyclerView>(R.id.renlaRiaRecycler).smoothScrollBy(dx, dy)
    }

    //Update Main ratio button icon
    override fun setRatioIcon(icon: Int) {
        // All three image views get the same icon so the main ratio button and its blurred layers
        // stay in sync.
        findViewById<ImageView>(R.id.renlaRiaIconViewBlurChild).setImageResource(icon)
        findViewById<ImageView>(R.id.renlaRiaIconViewBlurMain).setImageResource(icon)
        findViewById<ImageView>(R.id.renlaRiaIconView).setImageResource(icon)
    }

    //Update Main Ratio button Label
    override fun setRatioLabel(text: String) {
        findViewById<TextView>(R.id.renlaRiaRatioView).text = text
    }

    //Update Height Error Message in Editext in Dialog
    override fun setHeightError(error: String) {
        customSizeDialog?.findViewById<TextInputEditText>(R.id.bottomDialogHeight)?.error = error
    }

    //Update Width Error Message in Editext in Dialog
    override fun setWidthError(error: String) {
        customSizeDialog?.findViewById<TextInputEditText>(R.id.bottomDialogWidth)?.error = error
    }

    //Change Main Ratio BackGround Layout
    override fun setRatioBackground(dimensionRatio: String, backgroundId: Int) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.renlaRiaMainRatioLayout)
        // Lets the layout animate its size when the new dimensionRatio changes its bounds.
        constraintLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING) //Set Layout Changing
        constraintLayout.setBackgroundResource(backgroundId)
        val layoutParams = constraintLayout.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = dimensionRatio //Update Ratio
    }

    //Create Ratio Adapter For The Recycler
    override fun attachRatioList(ratioArray: ArrayList<RatioModel>): RatioAdapter {
        return RatioAdapter(
            this@RenlaRiaNew, ratioArray,
            null, findViewById(R.id.renlaRiaRecycler)
        )
    }

    //Open Image Cropper
    override fun openImageEditor(uri: Uri, width: Int, height: Int) {
        // The crop frame is locked to width:height, with flipping and rotation off. Output is PNG,
        // which is lossless, so the quality value of 100 has no effect on it.
        CropImage.activity(uri)
            .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
            .setAllowFlipping(false)
            .setAllowRotation(false)
            .setOutputCompressQuality(100)
            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
            .setNoOutputImage(false)
            .setAspectRatio(width, height)
            .setActivityTitle(resources.getString(R.string.crop_title))
            .setCropMenuCropButtonIcon(R.drawable.ic_baseline_crop_32)
            .start(this)
    }

    //Set Recycler Layout
    override fun setRecyclerLayout(layoutManager: LinearLayoutManager, adapter: RatioAdapter) {
        findViewById<RecyclerView>(R.id.renlaRiaRecycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.renlaRiaRecycler).adapter = adapter
    }

    //Set Title Of This Activity
    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.renlaRiaTitle).text = title
    }

    //Ask The Interstitial Manager To Show Its Ad, Always With true
    override fun setProgressVisible(visible: Boolean) {
        // Called after the editor task is placed in InterstitialAdManager.listener. The
        // visible argument is not used.
        InterstitialAdManager.loadAd(this, true)
    }

    //Finish This Activity If It Is Not Already Finishing
    override fun closeScreen() {
        // The isFinishing check keeps repeated back taps from calling finish again.
        if (!isFinishing) { finish() }
    }

    //Ask The Ad Helper To Load Banner On this Activity
    override fun showBannerAd() {
        Log.d("loadBanner", "Banner ads is loading")
        // Posting waits until adLayout has been laid out, so its real width can be read. Before
        // layout the width is 0 and the screen width is used instead.
        findViewById<FrameLayout>(R.id.adLayout).post {
            loadBannerAd()
        }
    }

    //Show Or Hide Custom Size Layout
    override fun setToolbarHidden(hide: Boolean) {
        // The layout is shown when the flag is true and hidden when it is false.
        findViewById<ConstraintLayout>(R.id.renlaRiaCustomSizeLayout).beVisibleIf(hide)
    }

    //A request to start some activity
    override fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    //A request to start some activity for result with slide animation
    override fun openActivityForResult(activityForResultIntent: Intent, requestCode: Int) {
        startActivityForResult(activityForResultIntent, requestCode)
        // Called right after starting the activity so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    //Create New Loader Dialog
    override fun createProgressDialog(): LoaderDialog {
        return LoaderDialog(this)
    }

    //A request to show interstitial ad
    override fun showInterstitialAd() {
        InterstitialAdManager.loadAd(this, false )
    }

    //Whether The Interstitial Ad Is Ready
    override fun isInterstitialReady(): Boolean {
        return InterstitialAdManager.isAdReady(this)
    }

    //Show Or Hide Banner Layout & Ad Cross Depending On Premium State & Settings
    override fun setPremiumMode(
        isPremium: Boolean,
        activityType: String
    ) {

        // The banner shows only for non-premium users with ads enabled, and also needs the
        // cover-maker banner switch or the default banner switch, depending on activityType.
        findViewById<FrameLayout>(R.id.adLayout).beVisibleIf(
            !isPremium && App.preferenceSingleton.isAdsEnabled() && if (activityType == "RenlaRiaActivity") App.preferenceSingleton.isRenlaRiaBannerEnabled()
            else App.preferenceSingleton.isDefaultBannerEnabled()
        )

        // On the cover-maker screen the cross needs the ad-cross switch plus the cover-maker
        // banner switch. On other screens it also needs the default banner and default ad-cross
        // switches.
        findViewById<ImageView>(R.id.renlaRiaAdCross).beVisibleIf(
            (!isPremium && App.preferenceSingleton.isAdsEnabled() && App.preferenceSingleton.isAdCrossEnabled()) && (if (activityType == "RenlaRiaActivity") App.preferenceSingleton.isRenlaRiaBannerEnabled()
            else App.preferenceSingleton.isDefaultBannerEnabled() && App.preferenceSingleton.isDefaultAdCrossEnabled())
        )

    }


    //Handle Activity Result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val viewModel = renlaRiaNewVM
        //Back From Premium Screen, refresh ad visibility
        if (requestCode == 101 && resultCode == RESULT_OK) {
            viewModel.callbacks?.setPremiumMode(App.preferenceSingleton.isPremium(false), viewModel.activityType)
        }
        //Picked Image, its uri comes back as a string extra
        if (requestCode == 202 && resultCode == RESULT_OK && data != null) {
            try {
                // The picked image arrives as a string under "uri_key". The field is assigned even
                // when it is null, and a null value only shows a toast.
                val uriString = data.getStringExtra("uri_key")
                viewModel.imageUri = uriString
                if (uriString != null) {
                    ValidateSizeAction(viewModel, uriString)()
                } else {
                    Toast.makeText(
                        viewModel.activity,
                        viewModel.activity.resources.getString(R.string.failed_to_get_image),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
        //Results Of The Crop Screen
        if (requestCode != 203) {
            if (requestCode == 204) {
                val result = CropImage.getActivityResult(data)
                println(result)
            }
        } else {
            val result = CropImage.getActivityResult(data)
            if (resultCode != RESULT_OK) {
                // 204 is the cropper's error result code. Only that result carries an error to
                // print, and any other non-OK result such as a cancel is ignored.
                if (resultCode == 204) {
                    result!!.error!!.printStackTrace()
                }
            } else {
                val resultUri = result.uri
                AppConfig.logFirebaseEvent("Cover_done")
                try {
                    if (App.preferenceSingleton.isPremium(false)) {
                        viewModel.loadImageFromPath(resultUri)
                    } else {
                        //Show interstitial first when it is ready & enabled, then open the editor
                        if (viewModel.callbacks!!.isInterstitialReady() && App.preferenceSingleton.isInterstitialEnabled() && App.preferenceSingleton.isCoverDoneInterstitialEnabled()) {
                            // The editor task is stored as the pending action before the ad is
                            // requested, so it is already in place when the ad manager runs it.
                            InterstitialAdManager.listener = ImageLoadAfterAdListener(viewModel, resultUri)
                            viewModel.callbacks?.setProgressVisible(true)
                        } else {
                            viewModel.loadImageFromPath(resultUri)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    //Set Up Views & Listeners
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cover_maker_new)

        // Created after setContentView because every callback it may invoke looks up views in this
        // layout.
        renlaRiaNewVM = RatioPicker(this, intent, this)
        findViewById<ImageView>(R.id.renlaRiaAdCross).setOnClickListener(onCrossAdClicked)
        findViewById<ImageButton>(R.id.renlaRiaDone).setOnClickListener(onDoneClicked)
        findViewById<ConstraintLayout>(R.id.renlaRiaMainRatioLayout).setOnClickListener (onRatioClicked)
        findViewById<RecyclerView>(R.id.renlaRiaRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Posted so the selection runs after the scroll pass has placed its views, so the
                // screen positions read in selectCenteredRatio are current. It runs on every
                // scroll event.
                recyclerView.post { selectCenteredRatio() }
            }
        })

        findViewById<FloatingActionButton>(R.id.renlaRiaCustomSize).setOnClickListener(showCustomSizeDialog)
        findViewById<ImageButton>(R.id.renlaRiaBack).setOnClickListener(onBackClicked)
        findViewById<ImageView>(R.id.widthIcon).setImageResource(R.drawable.width_icon);
        findViewById<ImageView>(R.id.heightIcon).setImageResource(R.drawable.height_icon)
        // Only a non-null billing value switches to premium mode, and a null value never turns ads
        // back on here.
        BillingHelper.observePurchases(this) { t ->
            if (t != null) {
                setPremiumMode(true, renlaRiaNewVM.activityType)
            }
        };

    }

    //Release The Banner With The Activity
    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

}
