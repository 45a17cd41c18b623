/*
 * Loads the template catalogue JSON, taking the cached download if there is one and the bundled
 * raw file otherwise. It publishes the categories in AppUtils.categories, which other screens
 * index by position. The category list, trending and search each open another screen with
 * positions or lists as intent extras. TemplateDataLoader calls back into the LoaderCallbacks
 * methods below.
 */
package com.renlaria.thumbnail.maker.Activities.TemplatesPortion

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.home.TemplateDataLoader
import com.google.gson.Gson
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.adapters.AutoCompleteTextViewAdapter
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter

/**
 * The template catalogue: its categories (each opens its grid), the trending templates and a
 * search over the sub-categories. The catalogue is the downloaded one, else the bundled copy.
 */
class TemplatesActivity : AppCompatActivity(), TemplateDataLoader.LoaderCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_templates)
        val loader = TemplateDataLoader(this, this)
        // Falls back to the bundled JSON only when no cached copy can be read.
        val json = loader.readCachedJson() ?: loader.readRawJson()
        val categories = ArrayList(Gson().fromJson(json, Array<CatName>::class.java).toList())
        // Clear, then add: the shared list is replaced, not appended to, so positions passed to
        // other screens match this catalogue.
        AppUtils.categories.clear()
        AppUtils.categories.addAll(categories)
        TemplateDataLoader.postCategories(loader, categories)
        // Search covers the sub-categories of every category, flattened into one list.
        setupSearch(AutoCompleteTextViewAdapter(this, categories.flatMap { it.subCategories }))
        findViewById<View>(R.id.templatesTrending).setOnClickListener {
            val subCategories = categories.flatMap { it.subCategories }
            // Every sub-category goes to the list screen, each with the position 1: for three
            // sub-categories the second list is [1, 1, 1].
            startActivity(Intent(this, ThumbnailListActivity::class.java)
                .putExtra("TrendingCategories", ArrayList(subCategories))
                .putExtra("TrendingCategoriesPositions", ArrayList(subCategories.map { 1 })))
        }
    }

    override fun showCategories(categories: ArrayList<CatName>) {
        val list = findViewById<LinearLayout>(R.id.templateCategories)
        // The position is the category's index here and in AppUtils.categories, which
        // TemplateCategoryActivity reads back.
        categories.forEachIndexed { position, category ->
            val item = layoutInflater.inflate(R.layout.item_template_category, list, false) as TextView
            item.text = category.name
            item.setOnClickListener {
                // A new item is added on each call, so repeated calls add the categories again.
                startActivity(Intent(this, TemplateCategoryActivity::class.java).putExtra("ConstSelectedCatPosition", position))
            }
            list.addView(item)
        }
    }

    override fun setupTemplateList(adapter: TemporarySubTemplatesAdapter, manager: GridLayoutManager) {
        findViewById<RecyclerView>(R.id.templatesGrid).apply { this.adapter = adapter; layoutManager = manager }
    }

    /** A picked sub-category opens its templates. */
    override fun setupSearch(adapter: AutoCompleteTextViewAdapter) {
        val search = findViewById<AutoCompleteTextView>(R.id.templatesSearch)
        search.setAdapter(adapter)
        search.setOnItemClickListener { parent, _, position, _ ->
            val name = parent.getItemAtPosition(position)
            // Finds the first category that has a sub-category of that name; if none has it,
            // indexOfFirst gives -1.
            val catPosition = AppUtils.categories.indexOfFirst { c -> c.subCategories.any { it.name == name } }
            // Both positions are looked up by name, so with a repeated name the first match wins.
            startActivity(Intent(this, ThumbnailListActivity::class.java)
                .putExtra("ConstSelectedCatPosition", catPosition)
                .putExtra("ConstSelectedSubCatPosition", AppUtils.categories[catPosition].subCategories.indexOfFirst { it.name == name }))
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        findViewById<View>(R.id.templatesProgress).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showLoading() = setProgressVisible(true)
    override fun hideLoading() = setProgressVisible(false)
    override fun showSubCategories(categories: ArrayList<CatName>) = showCategories(categories)
    /**
     * An empty catalogue and a failed load do nothing more than hide the progress.
     */
    override fun showEmptyState() = hideLoading()
    override fun showRetry() = hideLoading()
    override fun setRefreshing(refreshing: Boolean) = setProgressVisible(refreshing)
    /**
     * No ads on this screen.
     */
    override fun setAdsVisible(visible: Boolean) {}
}
