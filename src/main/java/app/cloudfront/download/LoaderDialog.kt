/*
 * Shows a non-cancelable loading dialog with a transparent window background while a font zip is
 * fetched and unpacked on a background thread. Each constructor stores the context, records the
 * matching activity reference and builds the dialog through initDialog. createFontsFolder makes
 * the Fonts/fonts_asset folder under the downloader's storage directory and hands it to
 * downloadFonts. That method posts back to the main thread to close the dialog and notify the
 * editor screen.
 */
package app.cloudfront.download

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import java.io.File
import java.net.URL
import android.os.Handler
import android.os.Looper
import app.common.AppUtils

class LoaderDialog {
    lateinit var dialog: Dialog
    lateinit var context: Context
    var imagePickActivity: ImagePickClass? = null
    var homeActivity: HomeActivity? = null
    var editorActivity: Editor_Activity? = null
    var editorScreen: EditorScreen? = null
    fun initDialog(context: Context) {
        this.dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dilog_svg_loader)

        val window: Window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // Set transparent color background
        // Back presses and outside taps cannot close the dialog; only the dismiss posted by
        // downloadFonts does.
        dialog.setCancelable(false)

    }


    /*
    Creates the fonts folder if it does not exist, then fetches the font set zip_file_name from baseUrl into it
    */

    fun createFontsFolder(baseUrl: String, zip_file_name: String) {
        val path = CloudDownloader.getStorageDirectory(context) + "/" + "Fonts" + "/" +  "fonts_asset"
        val fontsFolder = File(path)
        try {
            if (!fontsFolder.exists()) {
                fontsFolder.mkdirs()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        downloadFonts(baseUrl, zip_file_name, fontsFolder)
    }


    /**
     * Keeps whichever of the four activity references matches the runtime type of context; for any
     * other context all stay null, so the font step notifies no screen.
     */
    constructor(context: Context) {
        this.context = context
        initDialog(context)
        if (context is HomeActivity) {
            homeActivity = context
        } else if (context is Editor_Activity) {
            editorActivity = context
        } else if (context is EditorScreen) {
            editorScreen = context
        } else if (context is ImagePickClass) {
            imagePickActivity = context
        }
    }


    /**
     * Kotlin picks this overload over the general one when the argument's static type is
     * EditorScreen; editorScreen is the only reference downloadFonts calls back.
     */
    constructor(context: EditorScreen) {
        this.context = context
        editorScreen = context
        initDialog(context)
    }


    constructor(context: Editor_Activity) {
        this.context = context
        editorActivity = context
        initDialog(context)
    }

    constructor(context: ImagePickClass) {
        this.context = context
        imagePickActivity = context
        initDialog(context)
    }

    /** Fetches Fonts/zipName from the asset server, unzips it into Fonts/fonts_new and has the editor list it again. */
    private fun downloadFonts(baseUrl: String, zipName: String, folder: File) {
        dialog.show()
        Thread {
            val zip = File(folder, zipName)
            try {
                URL(baseUrl + "Fonts/" + zipName).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
                // The zip is saved inside folder, but its contents go to the sibling folder
                // fonts_new.
                AppUtils.unzipFile(zip, File(folder.parentFile, "fonts_new"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An Exception from the download or unzip is caught first, so this post runs either
            // way: the dialog closes and the editor screen is told even when nothing was fetched.
            Handler(Looper.getMainLooper()).post {
                dialog.dismiss()
                editorScreen?.onFontAssetsConverted()
            }
        }.start()
    }
}
