/*
 * Maps a selected font position to one fonts_N.zip archive and asks LoaderDialog to fetch it from
 * the app_assets_downlaods base URL. Every downloading branch uses the same URL and differs only
 * in the archive name. Any exception is printed and swallowed.
 */
package app.common

import android.content.Context
import android.util.Log
import app.cloudfront.download.LoaderDialog
import com.renlaria.thumbnail.creatorpro.R

class FontPortionDownloader(private val context: Context) {

    private val assetDownloader = LoaderDialog(context)

    fun downloadFontPortion(selectedPortion: Int) {

        // Logs Helpers.cdnFileCount for fonts_1 to fonts_5 under bgtemp before a branch is chosen.
        Log.e("error" , "${Helpers.cdnFileCount(context, "fonts_1", "bgtemp")} ${Helpers.cdnFileCount(context, "fonts_2", "bgtemp")} ${Helpers.cdnFileCount(context, "fonts_3", "bgtemp")} ${Helpers.cdnFileCount(context, "fonts_4", "bgtemp")} ${Helpers.cdnFileCount(context, "fonts_5", "bgtemp")}")

        try {
            // The ranges are half-open: 50–79 gives fonts_2, 80–129 gives fonts_3, 130–179 gives
            // fonts_4, and 200–260 gives only a toast. Anything else falls to fonts_1, including
            // values below 50, the gap 180–199 and 261 or more; for example, 190 fetches fonts_1.
            when (selectedPortion) {
                in 50 until 80 -> {
                    Log.e("error" , "Downloading first portion")
                    val portiondownloadUrl =
                        context.resources.getString(R.string.app_assets_downlaods)
                    assetDownloader.createFontsFolder(
                        portiondownloadUrl,
                        "fonts_2.zip"
                    )
                }
                in 80 until 130 -> {
                    Log.e("error" , "Downloading send portion")
                    val portiondownloadUrl =
                        context.resources.getString(R.string.app_assets_downlaods)
                    assetDownloader.createFontsFolder(
                        portiondownloadUrl,
                        "fonts_3.zip"
                    )
                }
                in 130 until 180 -> {
                    Log.e("error" , "Downloading third portion")
                    val portiondownloadUrl =
                        context.resources.getString(R.string.app_assets_downlaods)
                    assetDownloader.createFontsFolder(
                        portiondownloadUrl,
                        "fonts_4.zip"
                    )
                }

                in 200 until 261 -> {
                    // showToastSafely needs an Activity context; with any other context, no toast
                    // appears.
                    AppUtils.showToastSafely(context, "No More Fonts Available")
                }
                else -> {

                    Log.e("error" , "Downloading before first portion")
                    val portiondownloadUrl =
                        context.resources.getString(R.string.app_assets_downlaods)
                    assetDownloader.createFontsFolder(
                        portiondownloadUrl,
                        "fonts_1.zip"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
