/*
 * Keeps a banner toggle in the "thumbnailApp" preferences through AppCompatActivity extensions.
 * These extensions read a missing key as true, unlike AppUtils.getBooleanPreference on the same
 * file.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity

// Alternates between two banner ad units on each call
fun nextBannerAdUnitId(context: AppCompatActivity) =
    (if (context.getBooleanPreference("bannerShift")) {
        "ca-app-pub-0000000000000000/0000000000"
    } else {
        "ca-app-pub-0000000000000000/1111111111"
    }).also {
        // The flag is flipped after the id is chosen: a fresh install gets the first id and stores
        // false, and the next call gets the second.
        context.setBooleanPreference(
            "bannerShift",
            !context.getBooleanPreference("bannerShift")
        )
    }

fun AppCompatActivity.getBooleanPreference(key: String): Boolean =
    getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE).getBoolean(key, true)

fun AppCompatActivity.setBooleanPreference(key: String, value: Boolean) {
    val sharedpreferences: SharedPreferences =
        getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sharedpreferences.edit()
    editor.putBoolean(key, value)
    editor.apply()
}
