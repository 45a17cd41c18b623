package app.home

import android.content.Intent
import android.content.res.Resources
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.TemplatesPortion.CatName
import app.model.subcat.SubCatName
import com.renlaria.thumbnail.maker.Models.ModelPath
import com.renlaria.thumbnail.maker.adapters.AutoCompleteTextViewAdapter
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter
import app.cloudfront.download.CloudDownloader
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.io.StringWriter

class TemplateDataLoader(
    private val activity: AppCompatActivity,
    private val callback: LoaderCallbacks?,
) {
    interface LoaderCallbacks {
        fun setProgressVisible(visible: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showSubCategories(categories: ArrayList<CatName>)
        fun showCategories(categories: ArrayList<CatName>)
        fun setupTemplateList(adapter: TemporarySubTemplatesAdapter, manager: GridLayoutManager)
        fun setupSearch(adapter: AutoCompleteTextViewAdapter)
        fun showEmptyState()
        fun showRetry()
        fun setRefreshing(refreshing: Boolean)
        fun setAdsVisible(visible: Boolean)
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    private val paths = ArrayList<ModelPath>()
    private val categories = ArrayList<SubCatName>()
    private val resources: Resources = activity.resources
    private var searchAdapter: AutoCompleteTextViewAdapter? = null
    private val templateAdapter = TemporarySubTemplatesAdapter()

    /**
     * Read the cached templates JSON (s3_templates_synched1.json) from the
     * dynamic data directory, or null if it can't be read.
     */
    fun readCachedJson(): String? {
        // A missing or unreadable file gives null instead of an exception.
        return try {
            val path = "${CloudDownloader.getStorageDirectory(activity)}/DynamicData/s3_templates_synched1.json"
            Log.d("readFromJson", path)
            val file = File(path)
            val reader = BufferedReader(FileReader(file))
            val builder = StringBuilder()
            // readLine drops line terminators, so the lines are joined with none between them.
            // Valid JSON still parses the same, because raw line breaks in it can only be
            // whitespace. The reader is closed also when reading throws.
            reader.use {
                var inputStr = reader.readLine()
                while (inputStr != null) {
                    builder.append(inputStr)
                    inputStr = reader.readLine()
                }
            }
            builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Read the bundled raw templates JSON.
     */
    fun readRawJson(): String {
        val inputStream = resources.openRawResource(R.raw.s3_templates_synched1)
        val writer = StringWriter()
        // Copies the resource in 1024-char chunks decoded as UTF-8; n is how much of the buffer
        // each read filled.
        val buffer = CharArray(1024)
        // use closes the raw resource stream even if reading throws.
        inputStream.use { stream ->
            val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
            var n: Int
            while (reader.read(buffer).also { n = it } != -1) {
                writer.write(buffer, 0, n)
            }
        }
        return writer.toString()
    }

    /**
     * As a companion member, postCategories can reach the loader's private callback, activity and
     * adapter.
     */
    companion object {
        /** Shows the given categories and attaches the template list with a new grid layout. */
        fun postCategories(
            loader: TemplateDataLoader,
            categories: ArrayList<CatName>,
        ) {
            loader.callback?.showCategories(categories)
            // Each call creates a new two-column layout manager for the same adapter.
            val layoutManager = GridLayoutManager(loader.activity, 2, GridLayoutManager.VERTICAL, false)
            loader.callback?.setupTemplateList(loader.templateAdapter, layoutManager)
        }
    }
}
