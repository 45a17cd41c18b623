/*
 * Builds the list of template thumbnail paths for either one sub-category or a set of trending
 * categories, chosen by the intent extras, then splices in ad placeholders and hands the adapter
 * and a two-column grid to the view callbacks. All of this runs in init, in a fixed order: the
 * extras are copied into the fields, paths are built from those fields, ads are inserted, and the
 * finished list is submitted before setupRecycler is called. The callback's setTitle is also
 * called during construction, so the callback must be ready before the presenter is created.
 */
package app.home

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import app.model.subcat.SubCatName
import com.renlaria.thumbnail.maker.Models.ModelPath
import com.renlaria.thumbnail.maker.Models.SubTemplatesEnum
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter
import app.common.AppConfig
import androidx.appcompat.app.AppCompatActivity

class ThumbnailListPresenter(
    private val activity: AppCompatActivity,
    intent: Intent?,
    private var callback: ViewCallbacks?,
) {
    /**
     * Holds the name, value and item count of the chosen sub-category. In trending mode it keeps
     * its defaults and is not read.
     */
    private val selectedSubCat = SubCatName()
    /**
     * Pairs with replacedWith by index: the position at toBeReplaced[i] swaps places with
     * replacedWith[i].
     */
    private val toBeReplaced = ArrayList<Int>()
    private val replacedWith = ArrayList<Int>()
    private val paths = ArrayList<ModelPath>()
    private val trendingCategories = ArrayList<SubCatName>()
    /**
     * Parallel to trendingCategories. The loop below reads trendingPositions[index] for each
     * category index, so it needs at least as many entries.
     */
    private val trendingPositions = ArrayList<Int>()
    private var isTrending: Boolean = false
    private var selectedSubCatPosition = 0

    private val templateAdapter = TemporarySubTemplatesAdapter()

    init {
        if (intent != null) {
            isTrending = intent.hasExtra("TrendingCategories")

            /*
                 * Trending categories arrive with their values and positions in the intent.
                 * Normal categories are looked up in AppConfig.categories by the selected category and
                 * sub-category positions.
                 */
            if (intent.hasExtra("TrendingCategories")) {
                // Both trending extras are cast without checks and are expected to arrive
                // together.
                trendingCategories.addAll(intent.getSerializableExtra("TrendingCategories") as ArrayList<SubCatName>)
                trendingPositions.addAll(intent.getSerializableExtra("TrendingCategoriesPositions") as ArrayList<Int>)
            } else {
                selectedSubCatPosition = intent.getIntExtra("ConstSelectedSubCatPosition", 0)
                // An unknown category position gives an empty list, so the range check below falls
                // through to the empty fallback.
                val subCategories = AppConfig.categories.getOrNull(intent.getIntExtra("ConstSelectedCatPosition", 0))?.subCategories.orEmpty()
                if (selectedSubCatPosition in 0 until subCategories.size) {
                    subCategories[selectedSubCatPosition].toBeReplaced?.let { toBeReplaced.addAll(it) }
                    subCategories[selectedSubCatPosition].replacedWith?.let { replacedWith.addAll(it) }
                    selectedSubCat.totalItem =
                        subCategories[selectedSubCatPosition].totalItem!!.toInt().toString()
                    selectedSubCat.name = subCategories[selectedSubCatPosition].name!!
                    selectedSubCat.value = subCategories[selectedSubCatPosition].value!!
                } else {
                    // Zero items means the path loop adds nothing, and the empty value keeps the
                    // later value!! read from failing.
                    selectedSubCat.totalItem = "0"
                    selectedSubCat.name = ""
                    selectedSubCat.value = ""
                }
            }
        }

        val gridLayoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        // Ad rows span both grid columns and template rows take one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (templateAdapter.getItemViewType(position)) {
                    templateAdapter.viewTypeAd -> 2
                    templateAdapter.viewTypeTemplate -> 1
                    else -> 1
                }
            }
        }
        if (intent!!.hasExtra("TrendingCategories")) {
            Log.d("myAssignSize", "${trendingCategories.size} == ${trendingPositions.size} ")

            trendingCategories.forEachIndexed { index, _ ->
                Log.d("myForEachIndexed", "${trendingPositions[index]} ")
                // The URL is the templates base plus thumbnails/<value>/<value><position>.png, so
                // value "abc" at position 7 ends in thumbnails/abc/abc7.png.
                paths.add(
                    ModelPath(
                        activity.resources.getString(R.string.s3url_templates) + "thumbnails" +
                            "/${trendingCategories[index].value}/${trendingCategories[index].value}${trendingPositions[index]}.png",
                        trendingPositions[index],
                        SubTemplatesEnum.TEMPLATES,
                        trendingPositions[index],
                        trendingCategories[index].value!!
                    )
                )
            }

            // Ads need a non-subscriber with native ads on. The per-screen flag is read only once
            // preferences are initialized and counts as true before that.
            val isAdsEnabled = !App.preferenceSingleton.isSubscribedUser(false) && App.preferenceSingleton.isNativeAdEnabled() && if (!App.preferenceSingleton.isInitialized) true else App.preferenceSingleton.preferences.getBoolean("nativeTrendingCategories", true)
            if (isAdsEnabled) {
                addAdPlaceholders()
            }

            callback?.setTitle(App.thumbnailApp.resources.getString(R.string.str_trending))
        } else {
            val catName = selectedSubCat.value!!
            val totalItem = selectedSubCat.totalItem!!.toInt()

            // Template numbers are 1-based, and a totalItem of 0 produces no paths.
            for (movedPos in 1..totalItem) {
                val thumbnails = activity.resources.getString(R.string.s3url_templates) + "thumbnails"
                // Applies the swap pairs in both directions. For example, with toBeReplaced [3]
                // and replacedWith [8], 3 maps to 8 and 8 maps to 3.
                val revisedPos = try {
                    if (toBeReplaced.contains(movedPos)
                        && toBeReplaced.indexOf(movedPos) in 0 until replacedWith.size
                    ) {
                        replacedWith[toBeReplaced.indexOf(movedPos)]
                    } else if (replacedWith.contains(movedPos)
                        && replacedWith.indexOf(movedPos) in 0 until toBeReplaced.size
                    ) {
                        toBeReplaced[replacedWith.indexOf(movedPos)]
                    } else movedPos
                } catch (ignored: Exception) {
                    movedPos
                }.run {
                    // A swapped number is kept only if it falls in 1..totalItem. With totalItem 5,
                    // the 8 from the example is rejected and 3 stays 3.
                    if (this - 1 in 0 until totalItem) this else movedPos
                }
                paths.add(
                    ModelPath(
                        "$thumbnails/$catName/$catName${revisedPos}.png",
                        revisedPos,
                        SubTemplatesEnum.TEMPLATES,
                        revisedPos,
                        catName,
                    )
                )
            }
            val isAdsEnabled = !App.preferenceSingleton.isSubscribedUser(false) && App.preferenceSingleton.isNativeAdEnabled() && if (!App.preferenceSingleton.isInitialized) true else App.preferenceSingleton.preferences.getBoolean("nativeNormalCategories", true)
            if (isAdsEnabled) {
                addAdPlaceholders()
            }

            callback?.setTitle(selectedSubCat.name!!)
        }
        // The list is submitted only after ads are inserted, so the adapter receives the final
        // list.
        templateAdapter.submitList(paths)

        callback?.setupRecycler(templateAdapter, gridLayoutManager, isTrending)
    }

    /**
     * Inserts an ad at indices 0, k+1, 2(k+1) and so on up to n + n/k, where n is the template
     * count and k the interval. Each insert shifts later items, so k templates sit between ads.
     * With n=6 and k=3, ads go in at 0, 4 and 8, the last one at the end, for 9 rows.
     */
    private fun addAdPlaceholders() {
        (0..paths.size.plus(paths.size.div(App.preferenceSingleton.getNativeAdInterval())))
            .step(App.preferenceSingleton.getNativeAdInterval().plus(1))
            .forEach { paths.add(it, ModelPath("", it, SubTemplatesEnum.ADS)) }
    }

    /**
     * Of these callbacks, this class calls only setTitle and setupRecycler.
     */
    interface ViewCallbacks {
        fun startActivityForResult(intent: Intent, requestCode: Int)
        fun notifyDataLoaded()
        fun setupRecycler(adapter: TemporarySubTemplatesAdapter, layoutManager: GridLayoutManager, trending: Boolean)

        fun setTitle(value: String)
        fun setAdsEnabled(isEnabled: Boolean)
    }

}
