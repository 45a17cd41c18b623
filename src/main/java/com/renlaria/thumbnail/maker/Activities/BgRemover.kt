/*
 * Runs a server round trip for a photo picked from the system picker. upload reads the photo's
 * bytes and sends them with a token and a hash of the bytes, and BgRemoverUploadCallback receives
 * the answer. requestDownloadUrl asks for the processed image by token and hash, and
 * startImageDownload fetches it in an IO coroutine. The static helpers are how those callbacks
 * reach this activity. isFinished keeps a second pick from starting while one is in flight, and
 * downloadedFile, once set, is what Use returns.
 */
package com.renlaria.thumbnail.maker.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ai.observers.BgRemoverUploadCallback
import app.ai.observers.BgRemoverDownloadUrlCallback
import app.ai.observers.downloadImageCoroutine
import app.common.AppUtils
import app.download.ApiClient
import app.ui.bindings.PanelBinding
import com.renlaria.thumbnail.creatorpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * The background remover: a photo picked with the system picker is uploaded (fileupload); on code
 * "200" the result's URL is asked for (image_bg_remove), then the result is downloaded into
 * DownloadHelper's BGRemover folder and shown. "Use" hands its path back to the caller.
 */
class BgRemover : AppCompatActivity() {

    lateinit var binding: PanelBinding

    /**
     * Null until a result has been downloaded; Use does nothing while it is null.
     */
    var downloadedFile: File? = null

    /**
     * False while a photo is on its way; a pick waits for it.
     */
    var isFinished = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bg_remover)
        binding = PanelBinding(findViewById(R.id.bgRemoverRoot), findViewById(R.id.bgRemoverPick),
            findViewById(R.id.bgRemoverUse), findViewById(R.id.bgRemoverImage))
        binding.leftLayout.setOnClickListener {
            // The picker only opens while no upload is running; otherwise the tap is ignored.
            if (isFinished) startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }
        binding.rightLayout.setOnClickListener {
            // Nothing happens until a result file exists.
            val file = downloadedFile ?: return@setOnClickListener
            // The caller reads the result's absolute path from the filePath extra.
            setResult(RESULT_OK, Intent().putExtra("filePath", file.absolutePath))
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick or a result without a URI does nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && uri != null) upload(uri)
    }

    private fun upload(uri: Uri) {
        // Reads the whole image into memory; if the stream cannot be opened the method ends here,
        // with no progress shown.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        // Cleared only after the bytes were read, so a failed read leaves the picker available.
        isFinished = false
        findViewById<View>(R.id.bgRemoverProgress).visibility = View.VISIBLE
        // The access token is sent as a plain-text part and kept for the follow-up request.
        val token = AppUtils.toPlainTextRequestBody(getString(R.string.bg_remover_access_token))
        // Uses the URI's last path segment as the file name, or image when the URI has none.
        val image = MultipartBody.Part.createFormData("image", uri.lastPathSegment ?: "image",
            bytes.toRequestBody("image/*".toMediaTypeOrNull()))
        // The third part is the bytes' contentHashCode as text; identical bytes always give the
        // same value.
        ApiClient.apiService.uploadImage(token, image, AppUtils.toPlainTextRequestBody(bytes.contentHashCode().toString()))
            .enqueue(BgRemoverUploadCallback(this, token))
    }

    companion object {
        /**
         * The request code that onActivityResult checks for a pick.
         */
        private const val PICK_IMAGE = 7

        @JvmStatic
        fun hideProgress(remover: BgRemover) {
            remover.findViewById<View>(R.id.bgRemoverProgress).visibility = View.GONE
        }

        @JvmStatic
        fun showError(remover: BgRemover, message: String) =
            Toast.makeText(remover, message, Toast.LENGTH_SHORT).show()

        @JvmStatic
        fun requestDownloadUrl(remover: BgRemover, token: RequestBody, hash: RequestBody) =
            ApiClient.apiService.removeBackground(token, hash).enqueue(BgRemoverDownloadUrlCallback(remover))

        @JvmStatic
        fun startImageDownload(remover: BgRemover, url: String) {
            // A new scope on the IO dispatcher that is not tied to the activity, so the download
            // keeps running even if the screen closes.
            CoroutineScope(Dispatchers.IO).launch { downloadImageCoroutine(remover, url) }
        }
    }
}
