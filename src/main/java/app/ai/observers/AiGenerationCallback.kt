/*
 * Handles the OkHttp reply to an AI generation request and keeps polling until the server reports
 * a final status. A "processing" reply schedules NewAIScreen.pollStatus five seconds later with
 * the same samples value. "success" copies the output entries into screen.generatedImages and
 * starts downloadImage. Any other status, a parse error, an empty body, a non-2xx code or a
 * network failure ends generation. Every final path sets isGenerating to false and calls
 * updateUiState(false), while the polling path leaves both unchanged.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * samples is passed back unchanged to pollStatus on every retry.
 */
class AiGenerationCallback(
    private val screen: NewAIScreen,
    private val samples: Int,
) : Callback {
    private fun processing(samples: Int, screen: NewAIScreen) {
        Log.d("apiCalling", " main responseBody = processing $samples")
        NewAIScreen.pollStatus(screen, samples)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // string() reads the whole body and can be read only once, so everything below works
            // on this copy.
            val responseBody = response.body?.string()
            if (responseBody != null) {
                try {
                    val jsonResponse = JSONObject(responseBody)
                    when {
                        // JSONObject's get throws when "status" is missing, so such a reply lands
                        // in the catch block rather than the else branch.
                        jsonResponse["status"] == "processing" -> {
                            // still generating: ask again after a delay
                            screen.handler.postDelayed({
                                processing(samples, screen)
                            }, 5000)
                        }

                        jsonResponse["status"] == "success" -> {
                            screen.isGenerating = false
                            screen.updateUiState(false)
                            // The output value is turned back into text and reparsed as a
                            // JSONArray; an output that is not an array throws and is handled by
                            // the catch.
                            val outputJson = (jsonResponse["output"]).toString()
                            val arr = JSONArray(outputJson)
                            screen.generatedImages.clear() // Clear previously generated photos
                            for (i in 0 until arr.length()) {
                                // After clear, index i always equals the current size, so this
                                // appends in order: a three-entry array fills positions 0, 1 and
                                // 2.
                                screen.generatedImages.add(i, arr[i].toString())
                            }
                            Log.d("apiCalling", "downloadImage")

                            NewAIScreen.downloadImage(screen)


                        }

                        else -> {
                            Log.d("apiCalling", " main responseBody = other $jsonResponse")
                            screen.isGenerating = false
                            screen.updateUiState(false)
                            NewAIScreen.showToast(screen, screen.getString(R.string.something_went_wrong))

                            // OkHttp runs onResponse on a background thread, so the search field
                            // is cleared through runOnUiThread.
                            screen.runOnUiThread {
                                screen.binding.searchInput.clearFocus()
                                screen.binding.searchInput.text.clear()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("apiCalling", "Not Successful Generation")
                    screen.isGenerating = false
                    screen.updateUiState(false)

                    NewAIScreen.showToast(screen, "Not Successful Generation")
                }

            } else {
                Log.d("apiCalling", "responseBody is null")
                screen.isGenerating = false

                screen.updateUiState(false)

                NewAIScreen.showToast(screen, "Response is null")

            }
        } else {
            Log.d("apiCalling", "Not Successful Generation")
            response.close()
            screen.isGenerating = false
            screen.updateUiState(false)

            NewAIScreen.showToast(screen, "Response not Successful")
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.d("apiCalling", "main onFailure ${e.message}")
        screen.isGenerating = false
        screen.updateUiState(false)

        NewAIScreen.showToast(screen, "Some thing went wrong please try again")
    }
}
