/*
 * Collects app-wide helpers in one singleton: permission sets chosen once by API level,
 * connectivity checks, toasts, flags in the "thumbnailApp" preferences, bitmap capture and
 * scaling, archive extraction and a Gson set up for template arrays. Connectivity-gated actions go
 * through checkInternetWithCallback. When the network is up, a PremiumGate wrapper runs the action
 * at once if a purchase token exists. Otherwise it passes the action to a RemoteConfigManager
 * through a ConnectionRetry handler. Mutable fields such as the ad and asset flags, the throttle
 * timestamp and the cached models are shared by every caller and are reset only when the process
 * restarts.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.NewPremium
import com.renlaria.thumbnail.maker.Activities.NewProScreenUsa
import com.renlaria.thumbnail.maker.Activities.TemplatesPortion.CatName
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Array
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Image
import com.renlaria.thumbnail.maker.Models.CustomTempModel.ImageView
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Label
import com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers.CustomFontsDeserilizer
import com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers.DeserializerResources
import com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers.DeserilizerLabelArray
import com.renlaria.thumbnail.maker.Models.CustomTempModel.deserializers.ImageViewArrayDeserializer
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.math.roundToInt

object AppUtils {
    /**
     * The object itself, for callers that reach it as AppConfig.instance.
     */
    val instance get() = this

    /**
     * Chosen once, when the object is first used. API 33 and up asks only for READ_MEDIA_IMAGES,
     * API 29 to 32 only for READ_EXTERNAL_STORAGE, and older versions also for
     * WRITE_EXTERNAL_STORAGE.
     */
    private val storagePermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES
            )
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    /**
     * Uses the same API split as storagePermissions with CAMERA always first, so the array holds
     * two entries on API 29 and up and three below.
     */
    private val cameraAndStoragePermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
            )
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    /**
     * Both getters return the shared array itself, so a caller that writes into it changes what
     * later callers get.
     */
    fun getCameraAndStoragePermissions() = cameraAndStoragePermissions

    fun getStoragePermissions() = storagePermissions

    fun hideKeyboard(v: View) {
        val imm = App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * The action runs only when the active network reports connected, and then passes through
     * PremiumGateAction; with no connection a toast is shown instead.
     */
    fun runIfInternetAvailable(context: Context, callback: () -> Unit) {
        checkInternetWithCallback(callback = PremiumGateAction(callback))
    }

    /**
     * These flags live in memory only and start as true on every process start; nothing here
     * persists them.
     */
    private var shouldShowAd = true
    private var shouldDownloadAssets = true

    fun shouldShowAd() = shouldShowAd
    fun setShouldShowAd(value: Boolean) {
        shouldShowAd = value
    }

    fun getShouldDownloadAssets() = shouldDownloadAssets
    fun setShouldDownloadAssets(value: Boolean) {
        shouldDownloadAssets = value
    }

    /**
     * Empty names are ignored. The event is sent without parameters, and any failure from Firebase
     * is printed rather than thrown.
     */
    fun logFirebaseEvent(event: String) {
        if (event.isNotEmpty() && App.appContext != null) {
            Log.e("FirebaseEventsLogA", event)
            try {
                val firebaseAnalytics =
                    FirebaseAnalytics.getInstance(App.appContext!!)
                firebaseAnalytics.logEvent(event, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * There is one timestamp for the whole app, so runThrottled calls from different places
     * throttle each other.
     */
    private var lastActionTime = 0L

    /**
     * Runs callback only when at least intervalMillis have passed since the last accepted run, on
     * the monotonic boot clock. The time is taken after callback returns: with 1000 ms, a run that
     * starts at 5000 ms and takes 200 ms allows the next run at 6200 ms or later. If callback
     * throws, the timestamp stays unchanged.
     */
    fun runThrottled(intervalMillis: Long, callback: () -> Unit) {
        if (SystemClock.elapsedRealtime() - lastActionTime >= intervalMillis) {
            callback()
            lastActionTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Same as runIfInternetAvailable, except that the action is wrapped in
     * PremiumGateFallbackAction.
     */
    fun runIfOnline(callback: () -> Unit) {
        checkInternetWithCallback(callback = PremiumGateFallbackAction(callback))
    }

    /**
     * Runs callback synchronously on the calling thread, only when the active network reports
     * connected; otherwise a short toast appears unless showToast is false. Nothing happens when
     * App.appContext is null. Any exception, including one thrown by callback itself, is printed
     * and swallowed.
     */
    fun checkInternetWithCallback(
        showToast: Boolean = true,
        callback: () -> Unit
    ) {
        try {
            if (App.appContext != null) {
                val cm = App.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val activeNetwork =
                    cm.activeNetworkInfo
                if (activeNetwork?.isConnected == true) callback()
                else if (showToast) {
                    Toast.makeText(
                        App.appContext,
                        App.appContext.resources.getString(R.string.internet_connectivity),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same connected test as checkInternetWithCallback and returns false when
     * App.appContext is null. There is no try here, so failures propagate, and the toast is off by
     * default.
     */
    fun checkInternetConnection(showToast: Boolean = false): Boolean {
        App.appContext ?: return false
        val context = App.appContext
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val activeNetwork =
            cm.activeNetworkInfo
        return if (activeNetwork?.isConnected == true) {
            true
        } else {
            if (showToast) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.internet_connectivity),
                    Toast.LENGTH_SHORT
                ).show()
            }
            false
        }
    }

    var imageModels: List<ImageModel>? = null

    /**
     * A single list shared by all callers; it starts empty and lasts as long as the process.
     */
    val categories: ArrayList<CatName> = ArrayList()

    /**
     * lifetimeProductId below is one of these entries. The weekly, monthly and yearly constants
     * are the entries ending in _new in subscriptionProductIds.
     */
    val lifetimeProductIds: ArrayList<String> =
        arrayListOf(*arrayOf("life_time", "thumbnail_maker_inapp", "life_time_id_new"))
    private val subscriptionProductIds: ArrayList<String> = arrayListOf(
        *arrayOf(
            "weekly_id",
            "monthly_id",
            "yearly_id",
            "weekly_id_new",
            "monthly_id_new",
            "yearly_id_new"
        )
    )

    const val weeklyProductId = "weekly_id_new"
    const val monthlyProductId = "monthly_id_new"
    const val yearlyProductId = "yearly_id_new"
    const val lifetimeProductId = "life_time_id_new"
    var startIndex = 1

    /**
     * Builds a new Gson on every call with custom deserializers for four model array types. Those
     * arrays in template JSON go through the model's deserializers, and everything else uses Gson
     * defaults.
     */
    fun getGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(kotlin.Array<Array>::class.java, CustomFontsDeserilizer())
        gsonBuilder.registerTypeAdapter(kotlin.Array<ImageView>::class.java, ImageViewArrayDeserializer())
        gsonBuilder.registerTypeAdapter(kotlin.Array<Image>::class.java, DeserializerResources())
        gsonBuilder.registerTypeAdapter(kotlin.Array<Label>::class.java, DeserilizerLabelArray())
        return gsonBuilder.create()
    }

    /**
     * Invoked once the network is known to be connected. With no purchase token and a context, the
     * action goes to a RemoteConfigManager via ConnectionRetryHandler, which runs it only on a
     * successful result. With a token, or with no context, it runs at once.
     */
    private class PremiumGateAction(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            val context = App.appContext
            if (App.appSettings.getPurchaseToken().isEmpty() && context != null) {
                val configManager = RemoteConfigManager(context, null)
                configManager.callback = ConnectionRetryHandler(callback)
            } else callback()
        }
    }

    private class PremiumGateFallbackAction(
        private val callback: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            val context = App.appContext
            if (App.appSettings.getPurchaseToken().isEmpty() && context != null) {
                val configManager = RemoteConfigManager(context, null)
                configManager.callback = ConnectionRetryFallbackHandler(callback)
            } else callback()
        }
    }

    /**
     * NewPremium or NewProScreenUsa opens only when the user is both subscribed and
     * lifetime-purchased, picked by usa_pro_screen; that preference reads false when unset, which
     * leads to NewProScreenUsa. Every other case opens SubscriptionActivityView.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from the application context.
     */
    fun getPremiumActivityIntent() =
        Intent(
            App.appContext,
            when {
                App.appSettings.isSubscribed() && App.appSettings.isLifetimePurchased() -> {
                    if (getBooleanPreference("usa_pro_screen")) {
                        NewPremium::class.java
                    } else {
                        NewProScreenUsa::class.java
                    }
                }
                else -> {
                    SubscriptionActivityView::class.java
                }
            }
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Same "thumbnailApp" file as the AppCompatActivity extension in BannerAdHelper, but a missing key reads
     * false here.
     */
    fun getBooleanPreference(keyShare: String): Boolean {
        val sharedPreferences: SharedPreferences =
            App.appContext.getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(keyShare, false)
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getBooleanPreference already sees the new value.
     */
    fun setBooleanPreference(keyShare: String, value: Boolean) {
        val editor: SharedPreferences.Editor =
            App.appContext.getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE).edit()
        editor.putBoolean(keyShare, value)
        editor.apply()
    }

    fun toPlainTextRequestBody(value: String) =
        value.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * context must be an Activity; any other Context throws ClassCastException, which is caught,
     * so no toast appears. A finishing activity gets no toast either. Otherwise the toast is
     * posted to the UI thread, so this can be called from any thread.
     */
    fun showToastSafely(context: Context, text: String) {

        try {
            if (!(context as Activity).isFinishing)
                context.runOnUiThread {
                    Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * BitmapFactory returns null for a missing or undecodable file. Catching Error also turns an
     * OutOfMemoryError during decoding into null. Default options decode at full size.
     */
    fun decodeBitmapFromPath(path: String): Bitmap? {
        return try {
            val file = File(path)
            val options = BitmapFactory.Options()
            BitmapFactory.decodeFile(file.absolutePath, options)
        } catch (e: Error) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, so the view must
     * already be measured; a zero width or height makes createBitmap throw. Exceptions during draw
     * are swallowed, and the bitmap is returned as far as it was drawn.
     */
    fun drawViewToBitmap(viewGroup: ViewGroup): Bitmap {
        val height = viewGroup.height.toFloat()
        val width = viewGroup.width
        val bitmap = Bitmap.createBitmap(
            width.toFloat().roundToInt(),
            height.roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        try {
            viewGroup.draw(canvas)
        } catch (e: Exception) {

        }
        return bitmap
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * Scales to a width of 1080 while keeping the aspect ratio, and enlarges smaller images too:
     * 2160x1440 becomes 1080x720, and 540x960 becomes 1080x1920. A null bitmap throws at the !!
     * before the try. Scaling failures return the input unchanged.
     */
    fun resizeBitmap(bitmap: Bitmap?): Bitmap? {
        val targetWidth = 1080.0f
        val targetHeight = targetWidth / bitmap!!.width.toFloat() * bitmap.height.toFloat()
        return try {
            Bitmap.createScaledBitmap(
                bitmap, Math.round(targetWidth), Math.round(targetHeight), true
            )
        } catch (e: Error) {
            e.printStackTrace()
            bitmap
        } catch (e: NullPointerException) {
            bitmap
        } catch (e: IllegalStateException) {
            bitmap
        } catch (e: IllegalArgumentException) {
            bitmap
        }
    }
    /**
     * On API 23 and up, the active network counts only if it carries Wi-Fi, cellular, Ethernet or
     * Bluetooth transport; no active network or no capabilities gives false. Older versions use
     * the connected flag of activeNetworkInfo.
     */
    fun hasNetworkConnection(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val activeNetwork =
                cm.getNetworkCapabilities(network) ?: return false
            when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            cm.activeNetworkInfo?.isConnected == true
        }
    }

    /**
     * location must not be null. Any exception, including a failed mkdirs, is logged and ends
     * extraction, leaving already written entries in place, and closes the archive.
     */
    fun unzipFile(zf: File, location: File?) {
        Log.e("fontsPathLocalS", " Calling")
        var zin: ZipInputStream? = null
        try {
            if (zf.exists()) {
                zin = ZipInputStream(BufferedInputStream(FileInputStream(zf)))
                Log.e("UnzipIssue", "Y ")
                val buffer = ByteArray(8192)
                var ze: ZipEntry? = null

                while (zin.nextEntry.also { ze = it } != null) {
                    Log.e("UnzipIssue", "S")

                    Log.e("UnzipIssue", "A")
                    val unzipFile = File(location, ze!!.name)
                    // Skip entries that would land outside the target directory
                    val basePath = location!!.canonicalPath
                    val targetPath = unzipFile.canonicalPath
                    // Appending the separator stops a sibling such as /data/fonts2 from passing as
                    // inside /data/fonts. With location /data/fonts, a/b.ttf resolves to
                    // /data/fonts/a/b.ttf and is written, while ../b.ttf resolves to /data/b.ttf
                    // and is skipped.
                    if (targetPath == basePath || targetPath.startsWith(basePath + File.separator)) {
                        Log.e("securityException", "Not Occur")
                        // A directory entry creates itself and a file entry creates its parent,
                        // which covers archives that list files without separate directory
                        // entries.
                        val dirs = if (ze!!.isDirectory)
                            unzipFile
                        else
                            unzipFile.parentFile
                        if (!dirs.isDirectory && !dirs.mkdirs())
                            throw FileNotFoundException("Failed to ensure directory: " + dirs.absolutePath)
                        else if (!ze!!.isDirectory) {
                            // An existing file of the same name is overwritten. read returns -1 at
                            // the end of the current entry, not of the archive, so this loop
                            // copies exactly one entry in 8 KB chunks.
                            val fout = FileOutputStream(unzipFile)
                            try {
                                while (true) {
                                    val size = zin.read(buffer)
                                    if (size == -1) break
                                    fout.write(buffer, 0, size)
                                }
                            } finally {
                                Log.e("UnzipIssue", "B")
                                fout.close()
                                Log.e("UnzipIssue", "C")
                            }
                        }
                    } else {
                        Log.e("securityException", "Occur")
                    }
                }
                Log.e("UnzipIssue", "close")
                zin.close()
            } else {
                Log.e("UnzipIssue", "e.message.toString()")
            }
        } catch (e: Exception) {
            Log.e("UnzipIssue", e.message.toString())
        } finally {
            zin?.close()
        }

    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread.
     */
    fun showToast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
