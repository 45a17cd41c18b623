/*
 * Builds one Retrofit client for ImageApi on a shared OkHttp client with 60-second connect, write
 * and read timeouts, and delivers callbacks on the main looper.
 */
package app.download

import android.os.Handler
import android.os.Looper
import image.network.ImageApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    var httpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private var BASE_URL = "http://127.0.0.1:18080/bgremover/"

    /**
     * Built once from the httpClient value at initialization, so assigning a new httpClient later
     * does not change the client that apiService uses.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .callFactory(httpClient)
        // Callbacks on the main thread, as Retrofit does on a device, also where it sees no Android.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()

    val apiService = retrofit.create(ImageApi::class.java)
}
