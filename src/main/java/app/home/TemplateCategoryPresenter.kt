/*
 * Sets up a template browser for one category: a horizontal list of its subcategories and a
 * two-column grid of template thumbnails. Selecting a subcategory rebuilds the shared
 * templatePaths list from that subcategory's item count and folder, submits it to the grid adapter
 * and notifies the view. For non-subscribers the list can gain native ad rows, and a span lookup
 * makes those rows fill both columns.
 */
package app.home

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppUtils
import app.model.subcat.SubCatName
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Models.ModelPath
import com.renlaria.thumbnail.maker.Models.SubTemplatesEnum
import com.renlaria.thumbnail.maker.adapters.SimplePlainAdapter
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter
import androidx.appcompat.app.AppCompatActivity
import app.common.Helpers

class TemplateCategoryPresenter(
    private var activity: AppCompatActivity,
    intent: Intent?,
    var view: TemplateCategoryView?

) {

    interface TemplateCategoryView {
        fun onSubcategorySelected(position: Int)
        fun onRefresh()
        fun setTemplateAdapter(adapter: TemporarySubTemplatesAdapter, layoutManager: GridLayoutManager)
        fun setSubCategoryAdapter(adapter: SimplePlainAdapter, layoutManager: LinearLayoutManager, position: Int)
    }

    var templatePaths: ArrayList<ModelPath> = ArrayList<ModelPath>()

    var selectedCatPosition: Int = 0
    var selectedSubCatPosition: Int = 0

    /**
     * Requires a non-null intent; missing extras default both positions to 0.
     */
    init {
        Helpers.logEvent(activity, "template_categories_open", "template_categories_open")
        selectedCatPosition = intent!!.getIntExtra("ConstSelectedCatPosition", 0)
        selectedSubCatPosition = intent.getIntExtra("ConstSelectedSubCatPosition", 0)

        val subcatsList = ArrayList<SubCatName>()
        // Populate subcatsList from AppUtils.categories
        try {
            // An out-of-range category position or null subCategories leaves the subcategory list
            // empty.
            if (selectedCatPosition >= 0 && selectedCatPosition < AppUtils.categories.size) {
                AppUtils.categories[selectedCatPosition].subCategories?.let {
                    subcatsList.addAll(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        val templateAdapter = TemporarySubTemplatesAdapter()

        val layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false).apply {
            if (!App.appSettings.isSubscribedUser(false)) {
                spanSizeLookup = TemplateSpanSizeLookup(templateAdapter)
            }
        }

        view?.setTemplateAdapter(templateAdapter, layoutManager)

        val subCatAdapter = SimplePlainAdapter(subcatsList, selectedSubCatPosition, object : SimplePlainAdapter.ItemClickedInterface {
                override fun subcategorySelected(subCatName: SubCatName, position: Int) {
                    // Any Exception or Error while building or submitting is printed and
                    // swallowed, so onSubcategorySelected still runs for the position.
                    try {
                        buildTemplatePaths(
                            subCatName.totalItem!!.toInt(),
                                    subCatName.value!!,
                            subCatName)
                        templateAdapter.submitList(templatePaths)
                        templateAdapter.notifyDataSetChanged()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    } catch (e: Error) {
                        e.printStackTrace()
                    }

                    view?.onSubcategorySelected(position)

                }
            })

        view?.setSubCategoryAdapter(subCatAdapter,
             LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
        ), 
            selectedSubCatPosition
        )


    }

    /**
     * Rebuilds templatePaths in place, one entry per template id 1..totalItem, each pointing at
     * "<folder>/<folder><id>.png" under the thumbnails prefix.
     */
    fun buildTemplatePaths(
        totalItem: Int,
        folderName: String,
        subCatName: SubCatName
    ) {
        val s3Prefix = activity.resources.getString(R.string.s3url_templates) + "thumbnails"
        templatePaths.clear()


        // If totalItem is below 1, the loop never runs and the swap lists are not read.
        for (i in 1..totalItem) {

            val toBeReplaced = subCatName.toBeReplaced!!
            val replacedWith = subCatName.replacedWith!!

            var nextImageId = i
            try {
                // The two lists pair up index by index and swap both ways. With toBeReplaced [3],
                // replacedWith [7] and totalItem 10, id 3 shows image 7 and id 7 shows image 3. A
                // swap target outside 1..totalItem, such as 12, or any exception here falls back
                // to i.
                if (toBeReplaced.contains(i) && toBeReplaced.indexOf(i) >= 0 && toBeReplaced.indexOf(i) < replacedWith.size) {
                    nextImageId = replacedWith[toBeReplaced.indexOf(i)]
                } else if (replacedWith.contains(i) && replacedWith.indexOf(i) >= 0 && replacedWith.indexOf(i) < toBeReplaced.size) {
                    nextImageId = toBeReplaced[replacedWith.indexOf(i)]
                }

                if (nextImageId in 1..totalItem) {
                    // nextImageId is valid
                } else {
                    nextImageId = i
                }
            } catch (e: Exception) {
                nextImageId = i
            }



            // For folder abc and id 7, this gives <prefix>thumbnails/abc/abc7.png.
            val photoPath = "$s3Prefix/$folderName/$folderName$nextImageId.png"

            val tempItemPath =
                ModelPath(photoPath, nextImageId, SubTemplatesEnum.TEMPLATES, nextImageId, folderName)
            templatePaths.add(tempItemPath)
        }

        if (!App.appSettings.isSubscribedUser(false)) {
            if (App.appSettings.isNativeAdEnabled) {
                // The nativeHeadCategories preference defaults to true, and settings that are not
                // initialized also count as true.
                val isAdForTemplateCategoriesEnabled = if(App.appSettings.initialized) {
                    App.appSettings.preferences.getBoolean(
                        "nativeHeadCategories",
                            true
                    )
                } else {
                    true
                }

                if (isAdForTemplateCategoriesEnabled) {
                    // The range is fixed from the size before inserting and steps by interval + 1,
                    // so each insert shifts later items and leaves interval templates between ads.
                    // With 10 templates and interval 4, the range is 0..12, giving 0, 5 and 10:
                    // ad, t1-t4, ad, t5-t8, ad, t9, t10. An empty list still gets one ad at 0.
                    for (i in 0..templatePaths.size + (templatePaths.size / App
                        .appSettings.nativeAdInterval) step App.appSettings.nativeAdInterval + 1) {
                        templatePaths.add(i, ModelPath("", i, SubTemplatesEnum.ADS))
                    }
                }
            }
        }



    }
    /**
     * Ad rows span both grid columns, while templates and any other view type take one; installed
     * only for non-subscribers.
     */
    private class TemplateSpanSizeLookup(private val simpleTemplateAdapter: TemporarySubTemplatesAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (simpleTemplateAdapter.getItemViewType(position)) {
                simpleTemplateAdapter.viewTypeAd -> 2
                simpleTemplateAdapter.viewTypeTemplate -> 1
                else -> 1
            }
        }
    }
}
