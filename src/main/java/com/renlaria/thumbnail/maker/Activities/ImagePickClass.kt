package com.renlaria.thumbnail.maker.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ai.observers.ImageDownloadCallback
import app.cloudfront.download.CloudDownloader
import app.dialogs.LoaderDialog
import com.renlaria.thumbnail.maker.R

/**
 * The image picker that the cover and collage makers open for a result: an image of the device,
 * through the system's picker, or one of the backgrounds that it downloads from the CDN. The
 * picked image goes back to the caller as a URI string under "uri_key".
 */
class ImagePickClass : AppCompatActivity() {

    private var progress: LoaderDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pick)
        findViewById<View>(R.id.pickGallery).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_DEVICE_IMAGE)
        }
        BACKGROUNDS.forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener {
                progress = LoaderDialog(this).apply { show() }
                CloudDownloader.downloadFile("Backgrounds/bg_${i + 1}.png", this, ImageDownloadCallback(this))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_DEVICE_IMAGE && resultCode == RESULT_OK && uri != null) loadImage(uri)
    }

    fun hideProgress() {
        progress?.dismiss()
    }

    /** Hands the picked image back to the caller. */
    fun loadImage(uri: Uri) {
        setResult(RESULT_OK, Intent().putExtra("uri_key", uri.toString()))
        finish()
    }

    companion object {
        private const val PICK_DEVICE_IMAGE = 1
        private val BACKGROUNDS = intArrayOf(R.id.pickBackground1, R.id.pickBackground2, R.id.pickBackground3)
    }
}
