/*
 * Loads the next page of images once the staggered grid is scrolled to its end. Each scroll adds
 * the attached child count to the first span's first visible position and compares the sum with
 * the item count. A shared AppUtils flag gates the request, so only one load starts until
 * UnsplashFetchCallback sets the flag again.
 */
package app.ai.observers

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import app.common.AppUtils

class UnsplashScrollListener(
    private val layoutManager: StaggeredGridLayoutManager,
    private val screen: UnSplashApiScreen,
) : RecyclerView.OnScrollListener() {


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val spanCount = layoutManager.spanCount
        val lastVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
        var firstVisibleItemPosition = 0
        if (spanCount != 0) {
            // Index 0 is the first span's entry in the per-span array; with zero spans the
            // position stays 0.
            firstVisibleItemPosition = lastVisibleItemPositions[0]

        }
        if (AppUtils.shouldShowAd()) {

            // For example, 10 attached views, first position 40 and 50 items give 50 ≥ 50, so a
            // load starts; with 60 items nothing happens.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                // The flag is cleared before loading so that the following onScrolled calls do not
                // request the same page again.
                AppUtils.setShouldShowAd(false)
                //load next Page
                Log.d("onScrolled", "onScrolled")

                UnSplashApiScreen.loadNextPage(screen)
            }
        }
    }
}
