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
import java.io.File

/**
 * The image picker that the cover and collage makers open for a result: an image of the device,
 * through the system's picker, one of the backgrounds that it downloads from the CDN, or the file
 * that the AI, Unsplash or background-remover screen hands back. The picked image goes back to the
 * caller as a URI string under "uri_key".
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
        SOURCES.forEach { (id, screen) ->
            findViewById<View>(id).setOnClickListener { startActivityForResult(Intent(this, screen), PICK_SOURCE_IMAGE) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unsplash hands its file back as the data, the AI screen and the remover as "filePath".
        val uri = data?.data ?: data?.getStringExtra("filePath")?.let { Uri.fromFile(File(it)) }
        if ((requestCode == PICK_DEVICE_IMAGE || requestCode == PICK_SOURCE_IMAGE) && resultCode == RESULT_OK && uri != null) loadImage(uri)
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
        private const val PICK_SOURCE_IMAGE = 2
        private val BACKGROUNDS = intArrayOf(R.id.pickBackground1, R.id.pickBackground2, R.id.pickBackground3)
        private val SOURCES = mapOf(R.id.pickAiImage to NewAIScreen::class.java,
            R.id.pickUnsplash to UnSplashApiScreen::class.java, R.id.pickBgRemover to BgRemover::class.java)
    }
}
