/*
 * Shows a grid of templates under a title, either the trending set or one sub-category's. It
 * shares its layout with TemplateCategoryActivity but hides the sub-category strip.
 * ThumbnailListPresenter reads the intent extras and calls back setupRecycler and setTitle.
 */
package com.renlaria.thumbnail.maker.Activities.TemplatesPortion

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ThumbnailListPresenter
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter

/** The trending templates, or one sub-category's, as a grid under a title. */
class ThumbnailListActivity : AppCompatActivity(), ThumbnailListPresenter.ViewCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_grid)
        // The shared layout's strip is not used here.
        findViewById<View>(R.id.subCategories).visibility = View.GONE
        // No reference to the presenter is kept; it works through the callbacks passed to it.
        ThumbnailListPresenter(this, intent, this)
    }

    override fun notifyDataLoaded() {}

    /**
     * The trending flag does not change the grid.
     */
    override fun setupRecycler(adapter: TemporarySubTemplatesAdapter, layoutManager: GridLayoutManager, trending: Boolean) {
        findViewById<RecyclerView>(R.id.templatesGrid).apply { this.adapter = adapter; this.layoutManager = layoutManager }
    }

    override fun setTitle(value: String) {
        findViewById<TextView>(R.id.templatesTitle).text = value
    }

    /**
     * Ads are ignored on this screen.
     */
    override fun setAdsEnabled(isEnabled: Boolean) {}
}
