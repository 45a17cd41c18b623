/*
 * Parses the OkHttp reply to an AI image request into AIResponseBody with Gson, and passes a
 * result that has a status to AiImageScreen.handleResponse. A missing status, an unparsable body,
 * an empty body, a non-2xx code and a network failure each show a toast. The first and last of
 * these reset the screen, and the other three call onRequestFailed.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.AiImageScreen
import com.renlaria.thumbnail.maker.Models.aiModel.AIResponseBody
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class AiImageApiCallback(private val screen: AiImageScreen) : Callback {
    override fun onResponse(call: Call, response: Response) {
        Log.d("apiCalling", "response.isSuccessful " + response.isSuccessful)
        if (response.isSuccessful) {
            Log.d("apiCalling", " is ture ")
            // string() consumes the body, so it is read once and kept here.
            val responseBody = response.body?.string()
            if (responseBody != null) {
                Log.d("apiCalling", "responseBody is not null")
                try {
                    val result: AIResponseBody =
                        Gson().fromJson(responseBody, AIResponseBody::class.java)
                    Log.d("apiCalling", "responseBody convert into $result")
                    // A body that parses but lacks a status field yields a null status, and it is
                    // treated as a failed reply instead of being passed on.
                    if (result.status != null) {
                        AiImageScreen.handleResponse(screen, result)
                    } else {
                        AiImageScreen.showToast(screen, "Something went wrong, please try again")
                        screen.resetScreen()
                    }
                } catch (e: Exception) {
                    AiImageScreen.onRequestFailed(screen)
                    AiImageScreen.showToast(screen, "Response Body is null")
                }
            } else {
                Log.d("apiCalling", "responseBody is null")
                AiImageScreen.onRequestFailed(screen)
                AiImageScreen.showToast(screen, "Response Body is null")
            }

        } else {
            Log.d("apiCalling", "is not ture")
            // The body is never read on this path, so the response is closed here explicitly.
            response.close()
            AiImageScreen.onRequestFailed(screen)
            AiImageScreen.showToast(screen, "Response not Successful")

        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.d("apiCalling", "main onFailure ${e.message}")
        AiImageScreen.showToast(screen, "Some thing went wrong please try again")
        screen.resetScreen()
    }
}
