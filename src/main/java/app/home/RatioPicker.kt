/*
 * Drives a size-preset picker screen. On construction it reads the screen type from the intent,
 * requests interstitial and banner ads according to subscription and settings flags, builds the
 * RatioModel list for that type, hands it to the view, and selects the first entry. The current
 * selection lives in ratio: ratioSelected writes it from the adapter, and the image-loading,
 * background and collage methods read its width and height. Loading an image decodes a Bitmap by
 * content resolver or by file path, shows one shared progress dialog and starts a CoverImageTask
 * sized to that ratio. Every visible effect goes through ViewCallbacks, which init dereferences
 * with !!, so callbacks must be non-null.
 */
package app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppConfig
import app.common.CoverImageTask
import app.dialogs.LoaderDialog
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.Models.RatioModel
import com.renlaria.thumbnail.maker.adapters.RatioAdapter
import androidx.appcompat.app.AppCompatActivity
import java.io.InputStream

class RatioPicker(
    val activity: AppCompatActivity,
    private val intent: Intent?,
    val callbacks: ViewCallbacks?
) : RatioAdapter.RatioAdapterCallbacks {

    /**
     * The boundary between this class and the screen: this class holds no views and asks the
     * implementer for every UI change, ad, dialog and navigation.
     */
    interface ViewCallbacks {
        fun isInterstitialReady(): Boolean
        fun setTitle(title: String)
        fun setHeightError(error: String)
        fun setWidthError(error: String)
        fun setRatioLabel(label: String)
        fun setRatioIcon(iconId: Int)
        fun setRatioBackground(ratioText: String, backgroundId: Int)
        fun setToolbarHidden(hidden: Boolean)
        fun setProgressVisible(visible: Boolean)
        fun setPremiumMode(isUser: Boolean, activityType: String)
        fun setRecyclerLayout(layoutManager: LinearLayoutManager, adapter: RatioAdapter)
        fun setBackgroundShadow(drawableId: Int)
        fun smoothScrollRecycler(dx: Int, dy: Int)
        fun attachRatioList(models: ArrayList<RatioModel>): RatioAdapter
        fun openActivityForResult(intent: Intent, requestCode: Int)
        fun openImageEditor(uri: Uri, width: Int, height: Int)
        fun closeScreen()
        fun showBannerAd()
        fun showInterstitialAd()
        fun openActivity(intent: Intent)
        fun createProgressDialog(): LoaderDialog?
    }

    /**
     * Holds "YOUTUBE_BANNER" only until init calls ratioSelected with the first list entry.
     */
    var ratio: RatioModel = RatioModel(activity, "YOUTUBE_BANNER")
    /**
     * Stays "RenlaRiaActivity" when the intent is null; an intent without the extra turns it into
     * "CustomThumbnail".
     */
    var activityType: String = "RenlaRiaActivity"
    /**
     * Read only by loadImageFromPath's empty-URI branch, where it sets CoverImageTask's last
     * argument.
     */
    var imageUri: String? = null

    /**
     * Created lazily by the first showProgress call and reused after that.
     */
    private var progressDialog: LoaderDialog? = null
    lateinit var ratioAdapter: RatioAdapter

    init {
        intent?.let {
            if (it.hasExtra("ActivityType")) {
                // getStringExtra returns null when the extra is not a String, and the cast then
                // throws.
                activityType = it.getStringExtra("ActivityType") as String
            } else {
                activityType = "CustomThumbnail"
            }
        }

        // The interstitial is requested only for non-subscribers, and only when both the global
        // ads flag and the interstitial flag are on.
        if (!App.appSettings.isSubscribedUser(false) && App.appSettings.isAdsEnabled &&
            App.appSettings.isInterstitialAdEnabled) {
            callbacks?.showInterstitialAd()
        }

        // The banner also needs a per-screen flag: isBannerRenlaRia for "RenlaRiaActivity" and
        // isBannerCustom for every other type.
        if (!App.appSettings.isSubscribedUser(false) && App.appSettings.isBannerAdEnabled &&
            if (activityType.equals("RenlaRiaActivity")) App.appSettings.isBannerRenlaRia
            else App.appSettings.isBannerCustom) {
            callbacks?.showBannerAd()
        }

        // List order matters: index 0 is selected during init and is the position that gets no
        // shadow in ratioSelected.
        val ratios = ArrayList<RatioModel>()

        // Any activityType other than these two leaves ratios empty, so ratios[0] below throws
        // IndexOutOfBoundsException.
        if (activityType.equals("RenlaRiaActivity")) {
            ratios.add(RatioModel(activity, "YOUTUBE_COVER"))
            ratios.add(RatioModel(activity, "YOUTUBE_THUMBNAIL"))
            ratios.add(RatioModel(activity, "YOUTUBE_DISPLAY"))
            ratios.add(RatioModel(activity, "YOUTUBE_BANNER"))
            ratios.add(RatioModel(activity, "YOUTUBE_SHOT"))
            ratios.add(RatioModel(activity, "YOUTUBE_SQUARE"))
            ratios.add(RatioModel(activity, "INSTAGRAM_POST"))
            ratios.add(RatioModel(activity, "INSTAGRAM_STORY"))
            ratios.add(RatioModel(activity, "INSTAGRAM_SECOND"))
            ratios.add(RatioModel(activity, "INSTAGRAM_POST_PORTRAIT"))
            ratios.add(RatioModel(activity, "FACEBOOK_COVER"))
            ratios.add(RatioModel(activity, "FACEBOOK_POST"))
            ratios.add(RatioModel(activity, "TWITTER_COVER"))
            ratios.add(RatioModel(activity, "TWITTER_POST"))
            ratios.add(RatioModel(activity, "PINTEREST"))
            ratios.add(RatioModel(activity, "DESKTOP"))
            ratios.add(RatioModel(activity, "TV"))
            ratios.add(RatioModel(activity, "MOBILE"))
            ratios.add(RatioModel(activity, "PRESENTATION"))
            callbacks?.setTitle(activity.getResources().getString(R.string.cover_maker))
        } else if (activityType.equals("CustomThumbnail")) {
            ratios.add(RatioModel(activity, "YOUTUBE"))
            ratios.add(RatioModel(activity, "STANDARD_PIN"))
            ratios.add(RatioModel(activity, "GOOGLE_POST"))
            ratios.add(RatioModel(activity, "COVER_PHOTOS"))
            ratios.add(RatioModel(activity, "TWITTER_POST_CUSTOM_THUMBNAIL"))
            ratios.add(RatioModel(activity, "SHARED_IMAGE"))
            ratios.add(RatioModel(activity, "TIMELINE_PHOTO"))
            ratios.add(RatioModel(activity, "INSTAGRAM_PHOTO"))
            ratios.add(RatioModel(activity, "HEADER_PHOTO"))
            ratios.add(RatioModel(activity, "COVER_PHOTO"))
            ratios.add(RatioModel(activity, "BACKGROUND_PHOTO"))
            ratios.add(RatioModel(activity, "RATIO_3_4"))
            ratios.add(RatioModel(activity, "RATIO_16_9"))
            ratios.add(RatioModel(activity, "RATIO_3_2"))
            ratios.add(RatioModel(activity, "RATIO_5_4"))
            ratios.add(RatioModel(activity, "COVER_IMAGE"))
            callbacks?.setTitle(activity.getResources().getString(R.string.custom_thumbnail))
        }

        // The adapter comes from the view; setting this as its callback lets a list selection
        // reach ratioSelected and smoothScrollRecycler.
        ratioAdapter = callbacks!!.attachRatioList(ratios)
        ratioAdapter?.setCallback(this)
        // A horizontal list, not reversed.
        callbacks?.setRecyclerLayout(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false), ratioAdapter!!)
        // Sets ratio, label, icon and background for the first preset, so the screen never shows
        // the default "YOUTUBE_BANNER" model.
        ratioSelected(0, ratios[0])

        var showToolbar = true
        if (activityType.equals("RenlaRiaActivity")) {
            showToolbar = false
        }
        // The value passed is true for every type except "RenlaRiaActivity".
        callbacks?.setToolbarHidden(showToolbar)
        // Passes the subscription state and screen type together, so the view can choose premium
        // UI per screen type.
        callbacks?.setPremiumMode(App.appSettings.isSubscribedUser(false), activityType)
    }

    /**
     * Both branches decode through the content resolver in decodeBitmap. The last CoverImageTask
     * argument is true exactly when the URI text is non-empty.
     */
    fun loadImage(
        uri: Uri
    ) {

        if (!TextUtils.isEmpty(uri.toString())) {
            val bitmap = decodeBitmap(uri)
            if (bitmap != null) {
                showProgress()
                // Spreading an empty array calls execute with no parameters; the task gets the
                // bitmap and target size from its constructor.
                CoverImageTask(bitmap, ratio.width, ratio.height, !TextUtils.isEmpty(uri.toString())).execute(*arrayOfNulls(0))
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_get_image), Toast.LENGTH_SHORT).show()
            }
        } else {
            val bitmap = decodeBitmap(uri)
            if (bitmap != null) {
                showProgress()
                CoverImageTask(bitmap, ratio.width, ratio.height, !TextUtils.isEmpty(uri.toString())).execute(*arrayOfNulls(0))
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_get_image), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A non-empty URI is treated as a file path and decoded with decodeFile; an empty one goes
     * through decodeBitmap and takes its task flag from imageUri. ImageLoadAfterAdListener calls
     * this after the interstitial closes or fails.
     */
    fun loadImageFromPath(
        uri: Uri
    ) {
        if (!TextUtils.isEmpty(uri.toString())) {
            val bitmap = BitmapFactory.decodeFile(uri.getPath())
            if (bitmap != null) {
                showProgress()
                CoverImageTask(bitmap, ratio.width, ratio.height, !TextUtils.isEmpty(uri.toString())).execute(*arrayOfNulls(0))
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_get_image), Toast.LENGTH_SHORT).show()
            }
        } else {
            val bitmap = decodeBitmap(uri)
            if (bitmap != null) {
                showProgress()
                CoverImageTask(bitmap, ratio.width, ratio.height, !TextUtils.isEmpty(imageUri)).execute(*arrayOfNulls(0))
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.failed_to_get_image), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Logs the size as a CUSTOM_SIZE event and starts NewCollageMaker with width and height as
     * String extras; for example, 1280 and 720 log "custom_maker_size_custom_ratio_size1280-720".
     */
    fun openCustomCollage(
        width: Int,
        height: Int
    ) {
        logRatioEvent("CUSTOM_SIZE", width, height)
        val intent = Intent(activity, NewCollageMaker::class.java)
        intent.putExtra("width", width.toString())
        intent.putExtra("height", height.toString())
        Log.e("widthHeig", "$width $height")
        callbacks?.openActivity(intent)
    }

    /**
     * The cover-maker screen opens ImagePickClass for a result with request code 202 and passes
     * the size as Int extras. Every other type goes to the collage maker, which receives String
     * extras.
     */
    fun onAddBackground() {
        if (activityType.equals("RenlaRiaActivity")) {
            logRatioEvent(ratio.type, ratio.width, ratio.height)
            AppConfig.logFirebaseEvent("Cover_add_background")
            val intent = Intent(activity, ImagePickClass::class.java)
                .putExtra("width", ratio.width)
                .putExtra("height", ratio.height)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // REORDER_TO_FRONT brings an existing ImagePickClass instance forward instead of
            // stacking a new one.
            callbacks?.openActivityForResult(intent, 202)
        } else {
            openCustomCollage(ratio.width, ratio.height)
        }
    }

    /**
     * Decodes in two passes over two separate streams. The first pass reads only the header, and
     * the second decodes the full image as ARGB_8888. Every Exception and Error is caught and
     * yields null, including a null uri failing at !! and an OutOfMemoryError on a large image.
     */
    fun decodeBitmap(
        uri: Uri?
    ): Bitmap? {
        try {
            var openInputStream: InputStream?
            val options = BitmapFactory.Options()
            openInputStream = activity.getContentResolver().openInputStream(uri!!)
            // First pass reads only the bounds to check that the stream holds a decodable image
            options.inJustDecodeBounds = true
            options.inDither = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeStream(openInputStream, null, options)
            openInputStream!!.close()
            // BitmapFactory reports -1 for these dimensions when it cannot parse the header, so no
            // full decode is attempted.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null
            } else {
                // Fresh options are needed because the first set still has inJustDecodeBounds on,
                // which would make the second decode return no bitmap.
                val fullOptions = BitmapFactory.Options()
                fullOptions.inDither = true
                fullOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                openInputStream = activity.getContentResolver().openInputStream(uri)
                // use closes the stream when the decode throws, an OutOfMemoryError included.
                return openInputStream!!.use { BitmapFactory.decodeStream(it, null, fullOptions) }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            return null
        } catch (e2: Error) {
            e2.printStackTrace()
            return null
        }
    }

    /**
     * Maps a preset type to an analytics event name. Custom-size presets embed the size, so
     * RATIO_16_9 at 1920 by 1080 gives "custom_maker_size_ratio_16:9_size1920-1080", while the
     * cover-maker presets use fixed names.
     */
    fun logRatioEvent(ratioType: String?, width: Int, height: Int) {

        var str = ""
        when (ratioType) {
            "BACKGROUND_PHOTO" -> str = "custom_maker_size_linkdin_background_size$width-$height"
            "COVER_IMAGE" -> str = "custom_maker_size_linkdin_size$width-$height"
            "COVER_PHOTO" -> str = "custom_maker_size_fb_cover_size$width-$height"
            "COVER_PHOTOS" -> str = "custom_maker_size_cover_photos_size$width-$height"
            "CUSTOM_SIZE" -> str = "custom_maker_size_custom_ratio_size$width-$height"
            "DESKTOP" -> str = "desktop"
            "FACEBOOK_COVER" -> str = "facebook_cover"
            "FACEBOOK_POST" -> str = "facebook_post"
            "GOOGLE_POST" -> str = "custom_maker_size_google_post_size$width-$height"
            "HEADER_PHOTO" -> str = "custom_maker_size_twitter_header_size$width-$height"
            "INSTAGRAM_PHOTO" -> str = "custom_maker_size_insta_size$width-$height"
            "INSTAGRAM_POST" -> str = "insta_post"
            "INSTAGRAM_POST_PORTRAIT" -> str = "insta_third"
            "INSTAGRAM_SECOND" -> str = "insta_second"
            "INSTAGRAM_STORY" -> str = "insta_story"
            "MOBILE" -> str = "mobile"
            "PINTEREST" -> str = "pinterest"
            "PRESENTATION" -> str = "presentation"
            "RATIO_16_9" -> str = "custom_maker_size_ratio_16:9_size$width-$height"
            "RATIO_3_2" -> str = "custom_maker_size_ratio_3:2_size$width-$height"
            "RATIO_3_4" -> str = "custom_maker_size_ratio_3:4_size$width-$height"
            "RATIO_5_4" -> str = "custom_maker_size_ratio_5:4_size$width-$height"
            "SHARED_IMAGE" -> str = "custom_maker_size_facebook_size$width-$height"
            "STANDARD_PIN" -> str = "custom_maker_size_pinrest_size$width-$height"
            "TIMELINE_PHOTO" -> str = "custom_maker_size_twitter_size$width-$height"
            "TV" -> str = "tv"
            "TWITTER_COVER" -> str = "twitter_cover"
            "TWITTER_POST" -> str = "twitter_post"
            "TWITTER_POST_CUSTOM_THUMBNAIL" -> str = "custom_maker_size_twitter_size$width-$height"
            "YOUTUBE" -> str = "custom_maker_size_youtube_photo_size$width-$height"
            "YOUTUBE_BANNER" -> str = "yt_cover"
            "YOUTUBE_COVER" -> str = "yt_display"
            "YOUTUBE_DISPLAY" -> str = "yt_display"
            "YOUTUBE_SHOT" -> str = "yt_shot"
            "YOUTUBE_SQUARE" -> str = "yt_square"
            "YOUTUBE_THUMBNAIL" -> str = "yt_thumbnail"
        }

        // A null or unlisted type keeps the initial value of str, and that value is still sent.
        AppConfig.logFirebaseEvent(str)
    }

    /**
     * Shows the single progress dialog before a CoverImageTask starts. If createProgressDialog
     * returns null, nothing is shown, and the next call asks for a dialog again.
     */
    fun showProgress() {
        if (progressDialog == null) {
            progressDialog = callbacks?.createProgressDialog()
        }
        val dialog = progressDialog
        try {
            if (dialog != null) {
                // Skips a dialog that is already visible, and skips showing one over a finishing
                // activity.
                if (!dialog.isShowing() && !dialog.activity.isFinishing()) {
                    dialog.show()
                }
            }
        } catch (e: java.lang.Exception) {
            // A failed show is printed and swallowed, so the caller still goes on to start the
            // task.
            e.printStackTrace()
        }
    }

    /**
     * The first preset (position 0) gets drawable id 0, which means no shadow; any later one gets
     * the right-side shadow. The label is "W X H" on the cover-maker screen and ratioText
     * elsewhere. The background text is always "W:H", for example "1280:720".
     */
    override fun ratioSelected(position: Int, selectedRatioObject: RatioModel) {
        ratio = selectedRatioObject
        callbacks?.setBackgroundShadow(if (position == 0) 0 else R.drawable.right_side_shadow)
        callbacks?.setRatioLabel(
            if (activityType.equals("RenlaRiaActivity")) "${selectedRatioObject.width} X ${selectedRatioObject.height}"
            else selectedRatioObject.ratioText
        )
        callbacks?.setRatioIcon(selectedRatioObject.iconId)
        callbacks?.setRatioBackground("${selectedRatioObject.width}:${selectedRatioObject.height}", selectedRatioObject.notSelectedBackgroundId)
    }

    /**
     * Passes the adapter's scroll request straight through to the view.
     */
    override fun smoothScrollRecycler(dx: Int, dy: Int) {
        callbacks?.smoothScrollRecycler(dx, dy)
    }

}
