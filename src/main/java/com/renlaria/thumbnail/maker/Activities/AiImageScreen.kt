/*
 * Sends the trimmed prompt and the selected category label as form fields to the text2img endpoint
 * of the AI image API, then lets handleResponse act on each answer. The call runs on OkHttp's
 * queue, and its reply goes to AiImageApiCallback. The static helpers here update the screen,
 * using runOnUiThread or postValue where the caller may be off the main thread. The requesting
 * LiveData drives AiImageStateObserver and purchaseClicks drives AiPurchaseObserver. A generation
 * needs at least one credit stored by AiProScreen, and the credit is taken only when a success
 * answer carries an image URL.
 */
package com.renlaria.thumbnail.maker.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ai.observers.AiImageApiCallback
import app.ai.observers.AiImageStateObserver
import app.ai.observers.AiPromptWatcher
import app.ai.observers.AiPurchaseObserver
import app.ai.observers.ImageCategoryCallback
import app.download.DownloadHelper
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.aiModel.AIResponseBody
import com.renlaria.thumbnail.maker.adapters.AiModelAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The older AI image screen: a prompt and a category go to the AI image API, which is asked again
 * while it answers "processing"; the image it made is shown. Spends a credit a generation, like
 * NewAIScreen.
 */
class AiImageScreen : AppCompatActivity() {

    /**
     * Looks each view up once, in onCreate; the static helpers reach the views through
     * mainBinding, so they must not run before onCreate has set it.
     */
    class MainBinding(activity: Activity) {
        val promptInput: EditText = activity.findViewById(R.id.aiImagePrompt)
        val categoryLabel: TextView = activity.findViewById(R.id.aiImageCategory)
        val categoryList: RecyclerView = activity.findViewById(R.id.aiImageCategories)
        val generateButton: Button = activity.findViewById(R.id.aiImageGenerate)
        val buyButton: Button = activity.findViewById(R.id.aiImageBuy)
        val progress: View = activity.findViewById(R.id.aiImageProgress)
        val resultImage: ImageView = activity.findViewById(R.id.aiImageResult)
    }

    lateinit var mainBinding: MainBinding
    /**
     * A main-looper handler, so a polling retry scheduled from a callback thread runs request on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Whether a request is running; AiImageStateObserver shows it. */
    val requesting = MutableLiveData<Boolean>()

    /** Each true is a tap on the purchase button. */
    val purchaseClicks = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_image_screen)
        mainBinding = MainBinding(this)
        mainBinding.promptInput.addTextChangedListener(AiPromptWatcher(this))
        mainBinding.categoryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The category names come from the ai_categories array, and ImageCategoryCallback receives
        // the taps on them.
        mainBinding.categoryList.adapter = AiModelAdapter(resources.getStringArray(R.array.ai_categories).toList(), ImageCategoryCallback(this))
        // Both observers are bound to this activity's lifecycle, so they only receive values while
        // it is active and are dropped when it is destroyed.
        requesting.observe(this, AiImageStateObserver(this))
        purchaseClicks.observe(this, AiPurchaseObserver(this))
        mainBinding.generateButton.setOnClickListener { generate() }
        // Buy only emits true; AiPurchaseObserver decides what a tap does.
        mainBinding.buyButton.setOnClickListener { purchaseClicks.value = true }
    }

    private fun generate() {
        // A prompt of only spaces counts as blank: nothing is sent and requesting is left
        // untouched.
        if (mainBinding.promptInput.text.isBlank()) {
            Toast.makeText(this, R.string.ai_empty_prompt, Toast.LENGTH_SHORT).show()
            return
        }
        // With zero or fewer credits the paywall opens instead. Nothing is spent here; the credit
        // is taken in handleResponse.
        if (AiProScreen.getCredits(this) < 1) {
            startActivity(Intent(this, AiProScreen::class.java))
            return
        }
        // Set before the call so the observer shows the running request. A success or failure
        // answer in handleResponse sets it back to false, while a processing answer leaves it
        // true.
        requesting.value = true
        request()
    }

    /**
     * Reads the prompt field on every call, so a retry after a processing answer sends whatever
     * the field holds at that moment.
     */
    private fun request() {
        val body = FormBody.Builder()
            .add("prompt", mainBinding.promptInput.text.toString().trim())
            .add("model", mainBinding.categoryLabel.text.toString())
            .build()
        // The endpoint is the configured base string with text2img appended directly, so that base
        // string has to end with its own separator.
        val request = Request.Builder().url(getString(R.string.ai_api_url) + "text2img").post(body).build()
        // The shared client runs the call off the main thread, and AiImageApiCallback receives the
        // answer together with this screen.
        client.newCall(request).enqueue(AiImageApiCallback(this))
    }

    /**
     * Wrapped in runOnUiThread so a callback thread can call it; it ends the request state and
     * empties the prompt.
     */
    fun resetScreen() = runOnUiThread {
        requesting.value = false
        mainBinding.promptInput.text.clear()
    }

    companion object {
        /**
         * One client is shared by every instance of this screen, so all calls share its connection
         * pool and threads.
         */
        private val client = OkHttpClient()

        @JvmStatic
        fun showProgress(screen: AiImageScreen) {
            // Disables Generate while the spinner shows, so the button cannot start a second
            // request.
            screen.mainBinding.progress.visibility = View.VISIBLE
            screen.mainBinding.generateButton.isEnabled = false
        }

        @JvmStatic
        fun hideProgress(screen: AiImageScreen) {
            screen.mainBinding.progress.visibility = View.GONE
            screen.mainBinding.generateButton.isEnabled = true
        }

        @JvmStatic
        fun showToast(screen: AiImageScreen, message: String) =
            screen.runOnUiThread { Toast.makeText(screen, message, Toast.LENGTH_SHORT).show() }

        /**
         * Uses postValue rather than value because it may run off the main thread; the observer
         * then sees false on the main thread.
         */
        @JvmStatic
        fun onRequestFailed(screen: AiImageScreen) = screen.requesting.postValue(false)

        /**
         * "processing" asks again after 5 s; "success" spends a credit and shows the first image;
         * any other status fails the request.
         */
        @JvmStatic
        fun handleResponse(screen: AiImageScreen, body: AIResponseBody) {
            when {
                // Polls by running request again after 5000 ms on the main-thread handler. Each
                // processing answer schedules one more round.
                body.status == "processing" -> screen.handler.postDelayed({ screen.request() }, 5000)
                // A success needs a non-empty output list; a success without one falls to the
                // failure branch. MainScope runs on the main thread, so the code after the
                // suspending download can touch the views.
                body.status == "success" && !body.output.isNullOrEmpty() -> MainScope().launch {
                    // The credit is spent before the download, so a download that returns no file
                    // below has still cost a credit.
                    AiProScreen.saveCredits(screen, AiProScreen.getCredits(screen) - 1)
                    // Only the first output URL is fetched, into the AiImages folder; a null path
                    // means no file came back, and a toast is shown instead of the image.
                    val path = DownloadHelper.downloadFile(screen, body.output[0], "AiImages")
                    screen.requesting.value = false
                    if (path != null) screen.mainBinding.resultImage.setImageBitmap(BitmapFactory.decodeFile(path))
                    else showToast(screen, screen.getString(R.string.something_went_wrong))
                }
                else -> {
                    onRequestFailed(screen)
                    showToast(screen, screen.getString(R.string.something_went_wrong))
                }
            }
        }
    }
}
