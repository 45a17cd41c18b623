package com.renlaria.thumbnail.maker.Activities.Editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.ads.RewardedVideoAdManager
import app.editor.draft.SaveWatermarkAdListener
import app.editor.draft.saveMethodCoroutine
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Saves the cover editor's export (left by EncodeImageTask in the app's settings as Base64 PNG)
 * at the width and height asked, into the folder the saved thumbnails list reads, and shows it
 * under a watermark that a rewarded ad removes, from the file as well.
 */
class SaveActivity : AppCompatActivity() {

    var saveWidth = 0
    var saveHeight = 0
    var savedImagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save)
        saveWidth = intent.getStringExtra("width")!!.toInt()
        saveHeight = intent.getStringExtra("height")!!.toInt()
        // the watermark stays until the user is premium or has watched a rewarded ad
        val watermark = findViewById<View>(R.id.water_mark_logo)
        if (App.appSettings.isSubscribedUser(false) || App.appSettings.getBooleanForKey("watchedVideoAd")) watermark.visibility = View.GONE
        watermark.setOnClickListener {
            RewardedVideoAdManager.rewardCallback = SaveWatermarkAdListener(this)
            RewardedVideoAdManager.loadAd(this, this, show = true, showLoading = true)
        }
        saveAndShow()
    }

    /** Saves the export (again over the same file, once saved) and shows what it saved. */
    fun saveAndShow() = CoroutineScope(Dispatchers.Main).launch {
        saveMethodCoroutine()
        findViewById<ImageView>(R.id.savedImage).setImageBitmap(BitmapFactory.decodeFile(savedImagePath))
    }

    /** Writes the export scaled to [width] x [height], PNG or JPEG at [quality], with the watermark while it shows; returns its path. */
    fun saveImage(quality: Int, width: Int, height: Int, png: Boolean): String {
        val bytes = Base64.decode(App.appSettings.encodeFinal ?: "", Base64.DEFAULT)
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        if (findViewById<View>(R.id.water_mark_logo).visibility == View.VISIBLE)
            getDrawable(R.drawable.cover_editor_watermark)!!.apply { setBounds(width * 4 / 5, height * 9 / 10, width, height) }.draw(Canvas(bitmap))
        val folder = File(getExternalFilesDir("thumbnails"), "save").apply { mkdirs() }
        val file = savedImagePath?.let(::File) ?: File(folder, "Thumbnail-${System.currentTimeMillis()}." + if (png) "png" else "jpg")
        file.outputStream().use { bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it) }
        return file.path
    }
}
