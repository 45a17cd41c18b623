/*
 * Shows one catalogue category: the title comes from AppUtils.categories at the position passed in
 * the intent. TemplateCategoryPresenter reads the intent, builds both adapters and hands them back
 * through the view methods below.
 */
package com.renlaria.thumbnail.maker.Activities.TemplatesPortion

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.home.TemplateCategoryPresenter
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.adapters.SimplePlainAdapter
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter

/** One category: its sub-categories as a strip above the grid of the selected one's templates. */
class TemplateCategoryActivity : AppCompatActivity(), TemplateCategoryPresenter.TemplateCategoryView {

    lateinit var presenter: TemplateCategoryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_grid)
        // Position 0 by default; an index outside the list leaves the title null instead of
        // throwing.
        findViewById<TextView>(R.id.templatesTitle).text =
            AppUtils.categories.getOrNull(intent.getIntExtra("ConstSelectedCatPosition", 0))?.name
        // The presenter gets this as the context and as the view, so its callbacks can run once
        // construction finishes.
        presenter = TemplateCategoryPresenter(this, intent, this)
    }

    override fun onSubcategorySelected(position: Int) {
        findViewById<RecyclerView>(R.id.subCategories).scrollToPosition(position)
    }

    /**
     * Nothing to refresh on this screen.
     */
    override fun onRefresh() {}

    override fun setTemplateAdapter(adapter: TemporarySubTemplatesAdapter, layoutManager: GridLayoutManager) {
        findViewById<RecyclerView>(R.id.templatesGrid).apply { this.adapter = adapter; this.layoutManager = layoutManager }
    }

    override fun setSubCategoryAdapter(adapter: SimplePlainAdapter, layoutManager: LinearLayoutManager, position: Int) {
        findViewById<RecyclerView>(R.id.subCategories).apply { this.adapter = adapter; this.layoutManager = layoutManager }
        // Called after the adapter is attached, so the sub-category chosen on entry is
        // highlighted.
        adapter.select(position)
    }
}
