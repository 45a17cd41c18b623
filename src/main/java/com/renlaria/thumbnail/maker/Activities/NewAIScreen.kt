/*
 * Turns a typed prompt into an AI image and lets the user use it or save it. generate checks the
 * prompt and the credits, then pollStatus posts the prompt to the API on OkHttp's thread.
 * AiGenerationCallback handles each answer and calls pollStatus again while the image is still
 * being made. Once the image is ready, downloadImage takes one credit and fetches the first URL in
 * generatedImages, and onDownloadSuccess shows that file. The use and save buttons both read
 * generatedImages[0]. UI calls that may come from the network thread go through runOnUiThread.
 */
package com.renlaria.thumbnail.maker.Activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ai.observers.AiCategoryClickCallback
import app.ai.observers.AiCategoryClickHandler
import app.ai.observers.AiDownloadCallback
import app.ai.observers.AiFileDownloadCoroutine
import app.ai.observers.AiGenerationCallback
import app.ai.observers.NewAiNetworkCallback
import app.ai.observers.fileIsSharing
import app.common.NetworkConnectivityMonitor
import app.download.DownloadHelper
import app.ui.bindings.FilterPanelBinding
import app.ui.loader.LoaderDialog
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.aiModel.AiCategoryModel
import com.renlaria.thumbnail.maker.adapters.AiModelAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * AI images: a prompt and a model go to the AI image API, which is polled until the image is made;
 * the image is shown, and can be used (handed back to the screen that opened this one) or saved to
 * the gallery. Each generation spends a credit; without one, the credits paywall opens.
 */
class NewAIScreen : AppCompatActivity() {

    lateinit var binding: FilterPanelBinding
    /**
     * The model strip's entries: each has the name shown in the list and the model string sent to
     * the API.
     */
    val categoryItems = listOf(
        AiCategoryModel("Realistic", "realistic"),
        AiCategoryModel("Anime", "anime"),
        AiCategoryModel("Digital art", "digital-art")
    )
    /**
     * Starts as the first entry's model, "realistic", to match the strip, whose first item is
     * selected in onCreate.
     */
    var selectedModel = categoryItems[0].model
    val handler = Handler(Looper.getMainLooper())
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * While true, generate returns at once, so repeated taps cannot start a second request.
     */
    var isGenerating = false
    /**
     * Image URLs of the last generation; downloadImage, use and save each read index 0.
     */
    val generatedImages = ArrayList<String>()
    var sharedFile: File? = null
    private lateinit var loader: LoaderDialog
    /**
     * Created on first use in onCreate; onDestroy stops it.
     */
    private val monitor by lazy { NetworkConnectivityMonitor(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_ai_screen)
        binding = FilterPanelBinding.bind(findViewById(R.id.aiRoot))
        loader = LoaderDialog(this)
        binding.modelLabel.text = categoryItems[0].name
        binding.modelList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The label and the selected index both start on the first model, so the screen opens in
        // the same state as selectedModel.
        binding.modelList.adapter = AiModelAdapter(categoryItems.map { it.name }, AiCategoryClickHandler(this)).apply { selected = 0 }
        binding.aiModelPanel.modelList.layoutManager = LinearLayoutManager(this)
        // A second list with the bundled prompt ideas; its clicks go to AiCategoryClickCallback,
        // not to the model handler.
        binding.aiModelPanel.modelList.adapter = AiModelAdapter(resources.getStringArray(R.array.ai_prompt_ideas).toList(), AiCategoryClickCallback(this))
        binding.backButton.setOnClickListener { finish() }
        binding.closeButton.setOnClickListener { binding.searchInput.text.clear() }
        binding.generateLabel.setOnClickListener { generate() }
        // Reads generatedImages[0], so it needs a finished generation; the loader stays up while
        // fileIsSharing runs.
        binding.useLabel.setOnClickListener {
            setLoading(true)
            MainScope().launch { fileIsSharing(generatedImages[0]) }
        }
        binding.saveLabel.setOnClickListener {
            setLoaderVisible(this, true)
            MainScope().launch { AiFileDownloadCoroutine(this@NewAIScreen, generatedImages[0]).run() }
        }
        binding.olderScreenLabel.setOnClickListener { startActivity(Intent(this, AiImageScreen::class.java)) }
        monitor.setListener(NewAiNetworkCallback(this))
        monitor.startMonitoring()
    }

    override fun onResume() {
        super.onResume()
        // The credits can change on AiProScreen, so the label and the strip are refreshed each
        // time this screen comes back to the front.
        refreshCategory()
    }

    override fun onDestroy() {
        monitor.stopMonitoring()
        super.onDestroy()
    }

    private fun generate() {
        // The checks run in order: a request in flight, then a blank prompt (toast), then fewer
        // than one credit (opens the paywall). No credit is spent here; downloadImage spends it.
        if (isGenerating) return
        if (binding.searchInput.text.isBlank()) {
            showToastOnUi(getString(R.string.ai_empty_prompt))
            return
        }
        if (AiProScreen.getCredits(this) < 1) {
            startActivity(Intent(this, AiProScreen::class.java))
            return
        }
        isGenerating = true
        updateUiState(true)
        // Asks for one sample; the callback repeats with the same count.
        pollStatus(this, 1)
    }

    fun refreshCategory() {
        // Called after a download too, so the label shows the credit that downloadImage took.
        binding.creditsLabel.text = getString(R.string.ai_credits, AiProScreen.getCredits(this))
        binding.modelList.adapter?.notifyDataSetChanged()
    }

    fun onDownloadSuccess(path: String) {
        // Decodes the whole file on the main thread.
        findViewById<ImageView>(R.id.aiResult).setImageBitmap(BitmapFactory.decodeFile(path))
        binding.bottomPanel.visibility = View.VISIBLE
        refreshCategory()
    }

    /**
     * The path is not used; any failure shows the same generic message.
     */
    fun onDownloadFailure(path: String) = showErrorToast(getString(R.string.something_went_wrong))

    fun showLoader() = loader.dialog.show()

    fun hideLoader() = loader.dialog.dismiss()

    fun setLoading(loading: Boolean) = if (loading) showLoader() else hideLoader()

    /**
     * Called from the network thread as well: the views change on the main thread.
     */
    fun updateUiState(generating: Boolean) = runOnUiThread {
        // The status row shows, and Generate is disabled, for as long as a request runs.
        binding.statusLayout.visibility = if (generating) View.VISIBLE else View.GONE
        binding.generateLabel.isEnabled = !generating
    }

    fun showToastOnUi(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun showErrorToast(message: String) = showToastOnUi(message)

    companion object {
        // One client for all requests, kept in the companion so every screen instance shares it.
        private val client = OkHttpClient()

        @JvmStatic
        fun setLoaderVisible(screen: NewAIScreen, visible: Boolean) = screen.setLoading(visible)

        // Posts to the UI thread, so network callbacks can call it.
        @JvmStatic
        fun showToast(screen: NewAIScreen, message: String) = screen.runOnUiThread { screen.showToastOnUi(message) }

        /**
         * Asks the API for the prompt's images with the selected model; it answers "processing"
         * until they are made, and AiGenerationCallback asks again.
         */
        @JvmStatic
        fun pollStatus(screen: NewAIScreen, samples: Int) {
            // The prompt is trimmed before sending; selectedModel gives the current choice in the
            // strip.
            val body = FormBody.Builder()
                .add("prompt", screen.binding.searchInput.text.toString().trim())
                .add("model", screen.selectedModel)
                .add("samples", samples.toString())
                .build()
            // "text2img" is added right after the resource URL, with no separator in between.
            val request = Request.Builder().url(screen.getString(R.string.ai_api_url) + "text2img").post(body).build()
            // Asynchronous: the answer reaches AiGenerationCallback on OkHttp's thread, not on the
            // main thread.
            client.newCall(request).enqueue(AiGenerationCallback(screen, samples))
        }

        /**
         * The generation succeeded: it spends a credit, and the first image is fetched and shown.
         */
        @JvmStatic
        fun downloadImage(screen: NewAIScreen) {
            // The credit is taken before the download starts, so it is spent whatever the
            // download's outcome.
            AiProScreen.saveCredits(screen, AiProScreen.getCredits(screen) - 1)
            val url = screen.generatedImages[0]
            MainScope().launch {
                val path = DownloadHelper.downloadFile(screen, url, "AiImages")
                // On success the callback gets the local path and true; if downloadFile returns
                // null, it gets the remote URL and false.
                AiDownloadCallback(screen).downloadAICallback(path ?: url, path != null)
            }
        }
    }
}
