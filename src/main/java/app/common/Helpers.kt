package app.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.SubEditor.EmojiModel
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.math.roundToInt

/**
 * The app's small shared helpers.
 */
object Helpers {

    /**
     * Logs an analytics event with one parameter, the event name as key. Failures are printed.
     */
    @JvmStatic
    fun logEvent(context: Context, event: String, param: String) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply { putString(event, param) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Rounds to two decimal places: 4.996 gives 5.0, 1.234 gives 1.23.
     */
    @JvmStatic
    fun roundToTwoPlaces(value: Double): Double = (value * 100).roundToInt() / 100.0

    /**
     * Loads the image at the URL into the view.
     */
    @JvmStatic
    fun loadImage(view: ImageView, url: String) {
        Glide.with(view).load(url).into(view)
    }

    /**
     * How many files the CDN holds for each key, in the keys' order, from the raw resource rawName
     * (a JSON list of {name, total}); 0 for a key it does not list.
     */
    @JvmStatic
    fun cdnFileCounts(keys: Array<String>, rawName: String): List<Int> {
        val res = App.instance.resources
        val json = res.openRawResource(res.getIdentifier(rawName, "raw", App.instance.packageName))
            .bufferedReader().use { it.readText() }
        val totals = Gson().fromJson(json, Array<EmojiModel>::class.java).associate { it.name to it.total }
        return keys.map { totals[it] ?: 0 }
    }

    /** How many files the CDN holds for key, from the raw resource rawName (as cdnFileCounts). */
    @JvmStatic
    fun cdnFileCount(context: Context, key: String, rawName: String): Int = cdnFileCounts(arrayOf(key), rawName)[0]
}
