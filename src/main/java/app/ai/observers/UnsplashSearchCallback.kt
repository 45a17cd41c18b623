/*
 * Shows Unsplash search results. On a response with a body, it stores the results on the screen,
 * passes them to the search adapter and swaps visibility so firstList shows and secondList hides.
 */
package app.ai.observers

import android.view.View
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.SearchModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnsplashSearchCallback(private val screen: UnSplashApiScreen) : Callback<SearchModel> {


    override fun onFailure(call: Call<SearchModel>, t: Throwable) {
        // Shows the throwable's message; a null message appears as the text "null".
        screen.showMessage(t.message.toString())
    }

    override fun onResponse(
        call: Call<SearchModel>,
        response: Response<SearchModel>
    ) {

        val searchModel = response.body()
        // A null body leaves the lists and visibility unchanged and shows no message.
        if (searchModel != null) {

            screen.searchResults = searchModel.results
            screen.searchAdapter?.setImages(screen.searchResults!!)
            screen.binding.secondList.visibility = View.GONE

            screen.binding.firstList.visibility = View.VISIBLE
        }

    }
}
