/*
 * Fetches Firebase Remote Config once, when an instance is constructed, copies chosen values into
 * the app's shared preferences, and then runs a version check that may show an update dialog. The
 * constructor starts the fetch, and on success applyRemoteConfig writes the flags. It then hands
 * two JSON strings to applyAdSettings and compares the fixed number 274 with the ranges in
 * "update_versions". The result reaches the caller through callback: true lets startup go on, and
 * false reports a failed or cancelled fetch or an exception while applying. The force-update
 * dialog and both "update" buttons end without calling callback.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.renlaria.thumbnail.maker.Activities.App
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.JsonParser

/**
 * activity may be null; the version check then never shows a dialog and reports onResult(true)
 * instead.
 */
class RemoteConfigManager(
    context: Context,
    activity: Activity?
) {
    val appContext: Context = context
    /**
     * It is read only when the fetch completes, so the dialogs appear on whichever activity is
     * assigned at that moment.
     */
    var activity: Activity? = activity
    val remoteConfig: FirebaseRemoteConfig
    var callback: ConfigCallback? = null

    init {
        // The default FirebaseApp has to exist before Firebase.remoteConfig is read on the next
        // line.
        FirebaseApp.initializeApp(context)
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Within an hour of the last successful fetch, fetchAndActivate reuses the cached
            // values and makes no network call.
            minimumFetchIntervalInSeconds = 3600L
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The listeners read callback when they run, so a callback assigned after construction
        // still takes effect. A failed fetch reaches both the complete and the failure listener;
        // only the failure listener reports it, and the complete listener a cancelled fetch.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean?> ->
                if (task.isSuccessful) {
                    // applyRemoteConfig handles its own errors and reports false. This catch only
                    // swallows what escapes it, such as an exception thrown by the callback from
                    // that catch, and it reports nothing.
                    try {
                        // Runs whether the task's Boolean is true or false. False means no new
                        // values were activated, so the values already active, or the defaults,
                        // are applied.
                        applyRemoteConfig(remoteConfig)
                    } catch (e: Exception) {
                    }
                } else if (task.isCanceled) {
                    callback?.onResult(false)
                }
            }
            .addOnFailureListener { exception: Exception ->
                callback?.onResult(false)
            }
    }

    /**
     * Copies values in three stages. Plain flags come first, then a JSON section with its own try,
     * so that a parse failure there skips only the ad settings. Last comes the update check, which
     * ends in exactly one callback call unless a dialog takes over.
     */
    fun applyRemoteConfig(remoteConfig: FirebaseRemoteConfig) {
        try {
            // If any read or write before the inner try throws, the outer catch reports false and
            // nothing after it runs.
            saveString("path_key", remoteConfig.getString("path_key"))
            saveBoolean("MainScreenNonPurchasedUserRateUsDialog", remoteConfig.getBoolean("MainScreenNonPurchasedUserRateUsDialog"))
            saveBoolean("subscription_pop_up_pre_launch", remoteConfig.getBoolean("subscription_pop_up_pre_launch"))
            saveBoolean("usa_user", remoteConfig.getBoolean("usa_user"))
            saveBoolean("usa_exp_new", remoteConfig.getBoolean("usa_exp_new"))
            // The Remote Config key and the preference key differ here ("user_data_get" →
            // "user_data_receive"), and likewise on the next line.
            saveBoolean("user_data_receive", remoteConfig.getBoolean("user_data_get"))
            saveBoolean("rateController", remoteConfig.getBoolean("home_rate_controller"))
            saveBoolean("showWaterMarkOnEditorNew", remoteConfig.getBoolean("showWaterMarkOnEditorNew"))
            saveBoolean("CrossPromotionalBannerVisibilityFirebaseNew", remoteConfig.getBoolean("CrossPromotionalBannerVisibilityFirebaseNew"))
            saveBoolean("CrossPromotionalBannerCrossVisibilityFirebase", remoteConfig.getBoolean("CrossPromotionalBannerCrossVisibilityFirebase"))
            saveBoolean("UsaInAppExp", remoteConfig.getBoolean("UsaInAppExp"))
            // These two go through AppUtils rather than saveBoolean, so the initialized check
            // below does not guard them here.
            AppUtils.setBooleanPreference("usa_pro_screen", remoteConfig.getBoolean("usa_pro_screen"))
            AppUtils.setBooleanPreference("design_space_banner_show_or_not", remoteConfig.getBoolean("design_space_banner_show_or_not"))

            try {
                // 274 is this build's version code
                val jsonObject = JsonParser().parse(remoteConfig.getString("specialBuild")).asJsonObject
                var value = false

                if (274 <= jsonObject["greater"].asInt) {
                    if (274 < jsonObject["less"].asInt) {
                        value = true
                    }
                } else {
                    value = true
                }

                if (!value) {
                    val jsonArray = jsonObject.getAsJsonArray("equal")
                    for (jsonElement in jsonArray) {
                        if (jsonElement.asInt == 274 && !value) {
                            value = true
                        }
                    }
                } else {
                    JsonParser().parse(remoteConfig.getString("enableAdMob")).asJsonArray
                }

                // It is saved only when everything above it in this block parsed without throwing.
                saveBoolean("launchPaymentStartUp", remoteConfig.getBoolean("launchPaymentStartUp"))
                // It runs after launchPaymentStartUp is saved, so a failure inside applyAdSettings
                // still leaves that flag written.
                applyAdSettings(remoteConfig)
                // It logs the interval read back from App.appSettings after applyAdSettings has
                // written it.
                Log.e("remoteConfigLog", remoteConfig.getString("specialBuild") + " " + App.appSettings.getNativeAdInterval())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With "show_update" false there is no parsing and no dialog, and startup is reported
            // as able to continue.
            if (remoteConfig.getBoolean("show_update")) {
                // The expected shape is {"version":{"equal":[...],"less":n}}. A missing key or a
                // wrong type throws into the outer catch, which reports false.
                val jsonObject = JsonParser().parse(remoteConfig.getString("update_versions")).asJsonObject.getAsJsonObject("version")
                val jsonArray = jsonObject.getAsJsonArray("equal")
                val lessVersion = jsonObject["less"].asInt

                // isVersion turns true when 274 appears in "equal" or is below "less". Example: less
                // 280 prompts, less 270 with equal [274] prompts, and less 270 with equal []
                // continues without a dialog.
                var isVersion = false
                val size = jsonArray.size()
                var ix = 0
                // The scan stops at the first element equal to 274. An element that is not a
                // number throws into the outer catch.
                while (ix < size) {
                    if (jsonArray[ix].asInt == 274) {
                        isVersion = true
                        break
                    }
                    ix++
                }

                Log.e("packageVersion", "" + 274)
                // The comparison is strict, so less 274 does not prompt on its own, while less 275
                // does.
                if (274 < lessVersion) {
                    isVersion = true
                }
                // No match in "equal" and a "less" of 274 or below means this build is not
                // flagged, so startup continues.
                if (!isVersion) {
                    callback?.onResult(true)
                } else if (activity != null) {
                    // Only "normal" in any letter case gets the dismissible dialog. Any other
                    // value, an empty one included, gets the force dialog.
                    if (remoteConfig.getString("update_type").equals("normal", ignoreCase = true)) {
                        showNormalUpdateDialog()
                    } else {
                        showForceUpdateDialog()
                    }
                } else {
                    callback?.onResult(true)
                }
            } else {
                callback?.onResult(true)
            }
        } catch (e: Exception) {
            // This also catches an exception thrown by the callback's own onResult(true) call
            // above, which then calls it a second time with false.
            callback?.onResult(false)
        }
    }

    /**
     * It parses two JSON strings and writes each key separately. A throw partway through leaves
     * the keys written before it in place, and the caller's inner try catches it.
     */
    fun applyAdSettings(remoteConfig: FirebaseRemoteConfig) {
        val jsonObject = JsonParser().parse(remoteConfig.getString("AdsControlling")).asJsonObject
        val jsonObjectFrequency = JsonParser().parse(remoteConfig.getString("AdsFrequencyControlling")).asJsonObject

        saveBoolean("ads_enabled", jsonObject.getBoolean("ads_enabled"))
        saveBoolean("enablePayments", jsonObject.getBoolean("enablePayments"))
        saveInt("nativeAdInterval", jsonObject.getInt("nativeAdInterval", 1000))
        saveBoolean("enableAppOpenAd", jsonObject.getBoolean("enableAppOpenAd"))
        saveBoolean("enableSwitchBackAppOpenAd", jsonObject.getBoolean("enableSwitchBackAppOpenAd"))
        saveBoolean("enableRewardedVideoAd", jsonObject.getBoolean("enableRewardedVideoAd"))
        saveBoolean("enableInterstitialAd", jsonObject.getBoolean("enableInterstitialAd"))
        saveBoolean("enableNativeAd", jsonObject.getBoolean("enableNativeAd"))
        saveBoolean("enableBannerAd", jsonObject.getBoolean("enableBannerAd"))
        saveBoolean("enableBannerCross", jsonObject.getBoolean("enableBannerCross"))

        saveBoolean("interstitialCustomSave", jsonObject.getBoolean("interstitialCustomSave"))
        saveBoolean("interstitialSave", jsonObject.getBoolean("interstitialSave"))
        saveBoolean("interstitialCustomEditorExport", jsonObject.getBoolean("interstitialCustomEditorExport"))
        saveBoolean("interstitialEditorExport", jsonObject.getBoolean("interstitialEditorExport"))
        saveBoolean("interstitialUploadYoutube", jsonObject.getBoolean("interstitialUploadYoutube"))
        saveBoolean("interstitialCustomUploadYoutube", jsonObject.getBoolean("interstitialCustomUploadYoutube"))
        saveBoolean("interstitialRewardedWaterMark", jsonObject.getBoolean("interstitialRewardedWaterMark"))
        saveBoolean("interstitialRewardedWaterMarkCustom", jsonObject.getBoolean("interstitialRewardedWaterMarkCustom"))
        saveBoolean("interstitialEditorStickerCropBackCustom", jsonObject.getBoolean("interstitialEditorStickerCropBackCustom"))
        saveBoolean("interstitialRenlaRia", jsonObject.getBoolean("interstitialRenlaRia"))
        saveBoolean("interstitialCollageMaker", jsonObject.getBoolean("interstitialCollageMaker"))
        saveBoolean("interstitialTrendingCategoriesTemplateClick", jsonObject.getBoolean("interstitialTrendingCategoriesTemplateClick"))
        saveBoolean("interstitialCategoriesTemplateClick", jsonObject.getBoolean("interstitialCategoriesTemplateClick"))
        saveBoolean("interstitialSubCategoriesTemplateClick", jsonObject.getBoolean("interstitialSubCategoriesTemplateClick"))
        saveBoolean("interstitialMainSearchCategoryTemplateClick", jsonObject.getBoolean("interstitialMainSearchCategoryTemplateClick"))
        saveBoolean("interstitialMainHeaderClick", jsonObject.getBoolean("interstitialMainHeaderClick"))
        saveBoolean("interstitialMainTrendingTemplateClick", jsonObject.getBoolean("interstitialMainTrendingTemplateClick"))
        saveBoolean("interstitialMainSimpleTemplateClick", jsonObject.getBoolean("interstitialMainSimpleTemplateClick"))
        saveBoolean("interstitialHomeCustom", jsonObject.getBoolean("interstitialHomeCustom"))
        saveBoolean("interstitialHomeMyThumbnails", jsonObject.getBoolean("interstitialHomeMyThumbnails"))
        saveBoolean("interstitialHomeRenlaRia", jsonObject.getBoolean("interstitialHomeRenlaRia"))
        saveBoolean("interstitialHomeThumbnailTemplates", jsonObject.getBoolean("interstitialHomeThumbnailTemplates"))
        saveBoolean("bannerTemplateMain", jsonObject.getBoolean("bannerTemplateMain"))
        saveBoolean("bannerPreview", jsonObject.getBoolean("bannerPreview"))
        saveBoolean("bannerMyThumbnails", jsonObject.getBoolean("bannerMyThumbnails"))
        saveBoolean("bannerImagePicker", jsonObject.getBoolean("bannerImagePicker"))
        saveBoolean("bannerHome", jsonObject.getBoolean("bannerHome"))
        saveBoolean("bannerCustomSaveScreen", jsonObject.getBoolean("bannerCustomSaveScreen"))
        saveBoolean("bannerRenlaRia", jsonObject.getBoolean("bannerRenlaRia"))
        saveBoolean("nativeTrendingCategories", jsonObject.getBoolean("nativeTrendingCategories"))
        saveBoolean("nativeNormalCategories", jsonObject.getBoolean("nativeNormalCategories"))
        saveBoolean("nativeHeadCategories", jsonObject.getBoolean("nativeHeadCategories"))
        saveBoolean("nativeCloseAppDialog", jsonObject.getBoolean("nativeCloseAppDialog"))
        saveBoolean("rewardedCustomEditor", jsonObject.getBoolean("rewardedCustomEditor"))
        saveBoolean("rewardedEditor", jsonObject.getBoolean("rewardedEditor"))
        saveBoolean("openAppAdOnStart", jsonObject.getBoolean("openAppAdOnStart"))

        saveBoolean("bannerCustomEditor", jsonObject.getBoolean("bannerCustomEditor"))
        saveBoolean("bannerEditor", jsonObject.getBoolean("bannerEditor"))
        saveBoolean("bannerCollageMaker", jsonObject.getBoolean("bannerCollageMaker"))
        saveBoolean("bannerCustom", jsonObject.getBoolean("bannerCustom"))

        // This value comes from the second JSON object, "AdsFrequencyControlling", not from
        // "AdsControlling".
        saveInt("appOpenAdStartUpFrequency", jsonObjectFrequency.getInt("appOpenAdStartUpFrequency", 1))
    }

    /**
     * activity must be non-null, which applyRemoteConfig checks before calling this. The dialog
     * cannot be cancelled, and neither button calls callback.
     */
    fun showForceUpdateDialog() {
        AlertDialog.Builder(activity as Context)
            .setTitle("Version Too Old")
            .setMessage("Please update it now")
            .setCancelable(false)
            .setPositiveButton("Update") { dialog, _ ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renlaria.thumbnail.maker"))
                // It opens the store page through ACTION_VIEW, then closes the dialog and finishes
                // the current activity.
                activity?.startActivity(browserIntent)
                dialog.cancel()
                activity?.finish()
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
                // The HOME intent sends the user to the launcher, and finishAffinity closes this
                // activity together with the ones below it that share its affinity.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity?.startActivity(intent)
                activity?.finishAffinity()
            }
            .create()
            .show()
    }

    /**
     * Same precondition on activity as the force dialog. The difference is that "no" lets startup
     * continue.
     */
    fun showNormalUpdateDialog() {
        AlertDialog.Builder(activity as Context)
            .setTitle("Version Too Old")
            .setMessage("Please update it now")
            .setCancelable(false)
            .setPositiveButton("update") { dialog, _ ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renlaria.thumbnail.maker"))
                activity?.startActivity(browserIntent)
                dialog.cancel()
                activity?.finish()
            }
            .setNegativeButton("no") { dialog, _ ->
                dialog.dismiss()
                // This is the only callback call made from a dialog. The "update" button ends with
                // finish() and never calls callback.
                callback?.onResult(true)
            }
            .create()
            .show()
    }

    // Writes go to the app's shared preferences only while the app settings allow it
    private fun saveBoolean(key: String, value: Boolean) {
        val settings = App.appSettings
        if (settings.initialized) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            settings.preferences.edit().putBoolean(key, value).apply()
        }
    }

    /**
     * Same guard as saveBoolean: a write skipped while the settings are not initialized is not
     * retried later.
     */
    private fun saveInt(key: String, value: Int) {
        val settings = App.appSettings
        if (settings.initialized) {
            settings.preferences.edit().putInt(key, value).apply()
        }
    }

    private fun saveString(key: String, value: String) {
        val settings = App.appSettings
        if (settings.initialized) {
            settings.preferences.edit().putString(key, value).apply()
        }
    }

    /**
     * onResult(true) means the update check passed, was skipped or was declined. onResult(false)
     * means the fetch failed or was cancelled, or an exception reached the outer catch of
     * applyRemoteConfig.
     */
    interface ConfigCallback {
        fun onResult(done: Boolean)
    }
}
