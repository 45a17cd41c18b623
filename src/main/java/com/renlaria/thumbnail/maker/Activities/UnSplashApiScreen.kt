package com.renlaria.thumbnail.maker.Activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ai.observers.UnsplashDownloadCallback
import app.ai.observers.UnsplashFetchCallback
import app.ai.observers.UnsplashListCallback
import app.ai.observers.UnsplashPickCallback
import app.ai.observers.UnsplashPickListener
import app.ai.observers.UnsplashScrollListener
import app.ai.observers.UnsplashSearchCallback
import app.ai.observers.UnsplashSearchWatcher
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import app.net.unsplash.UnsplashAdapter
import app.net.unsplash.UnsplashClient
import app.ui.bindings.ListPanelBinding
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import retrofit2.Callback
import java.io.File

/**
 * Unsplash photos: the second list pages through the photos as it is scrolled, the first shows the
 * matches of the query typed. A tapped photo is downloaded in its regular size, then handed back
 * to the screen that asked for it, or else opened in a viewer.
 */
class UnSplashApiScreen : AppCompatActivity() {

    lateinit var binding: ListPanelBinding
    val handler = Handler(Looper.getMainLooper())

    var imageAdapter: UnsplashAdapter? = null

    /** The photo list's adapter, under the name that the first page's callback uses. */
    val adapter get() = imageAdapter
    var searchAdapter: UnsplashAdapter? = null

    /** A search without a match says so. */
    var searchResults: List<ImageModel>? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) showMessage(getString(R.string.unsplash_no_match))
        }

    /** Set as the query is typed: it shows its matches, and an empty query the photo list again. */
    var searchQuery = ""
        set(value) {
            field = value
            if (value.isBlank()) {
                binding.firstList.visibility = View.GONE
                binding.secondList.visibility = View.VISIBLE
            } else {
                UnsplashClient.getService().searchPhotos(value, 1, PER_PAGE).enqueue(UnsplashSearchCallback(this))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsplash)
        binding = ListPanelBinding(
            findViewById<ConstraintLayout>(R.id.unsplashRoot), findViewById<ImageView>(R.id.unsplashBack),
            findViewById<ConstraintLayout>(R.id.unsplashFirstLayout), findViewById<ConstraintLayout>(R.id.unsplashSecondLayout),
            findViewById<RecyclerView>(R.id.unsplashFirstList), findViewById<RecyclerView>(R.id.unsplashSecondList),
            findViewById<EditText>(R.id.unsplashSearch), findViewById<TextView>(R.id.unsplashTitle),
            findViewById<ConstraintLayout>(R.id.unsplashFooter), findViewById<ImageView>(R.id.unsplashClose)
        )
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        imageAdapter = UnsplashAdapter(UnsplashPickCallback(this))
        binding.secondList.layoutManager = layoutManager
        binding.secondList.adapter = imageAdapter
        binding.secondList.addOnScrollListener(UnsplashScrollListener(layoutManager, this))
        searchAdapter = UnsplashAdapter(UnsplashPickListener(this))
        binding.firstList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.firstList.adapter = searchAdapter
        binding.searchInput.addTextChangedListener(UnsplashSearchWatcher(this))
        binding.backButton.setOnClickListener { finish() }
        binding.closeButton.setOnClickListener { binding.searchInput.setText("") }

        UnsplashClient.getService().listPhotos(1, PER_PAGE).enqueue(UnsplashFetchCallback(this))
    }

    fun showMessage(message: String) = showToast(this, message)

    fun showProgress(show: Boolean) {
        binding.footerLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The screen that asked for a photo gets the file; else a viewer opens it.
     */
    fun openDownloadedImage(file: File) {
        if (callingActivity != null) {
            setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            finish()
            return
        }
        val uri = FileProvider.getUriForFile(this, "$packageName.unsplash", file)
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    companion object {
        const val PER_PAGE = 10

        @JvmStatic
        fun showToast(screen: UnSplashApiScreen, message: String) {
            Toast.makeText(screen, message, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun showMessage(screen: UnSplashApiScreen, message: String) = screen.showMessage(message)

        @JvmStatic
        fun openProfileLink(screen: UnSplashApiScreen, link: String?) {
            screen.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

        /** Downloads the photo's regular size into the app's files, then opens it. */
        @JvmStatic
        fun openImageDetail(screen: UnSplashApiScreen, image: ImageModel) {
            screen.showProgress(true)
            val path = CloudDownloader.getStorageDirectory(screen) + "/Unsplash/" + image.id + ".jpg"
            UnsplashClient.getService().downloadUrl(image.urls.regular).enqueue(UnsplashDownloadCallback(path, image, screen))
        }

        /** The next page of the photo list, which the list callback appends. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun loadNextPage(screen: UnSplashApiScreen) {
            UnsplashClient.getService().listPhotos(AppUtils.startIndex, PER_PAGE)
                .enqueue(UnsplashListCallback(screen) as Callback<List<ImageModel>>)
        }
    }
}
