/*
 * Declares two Retrofit multipart POST endpoints, resolved against the Retrofit base URL. Each
 * method returns an unstarted Call that the caller must execute or enqueue.
 */
package image.network

import com.renlaria.thumbnail.maker.Models.ImageDownloadModel
import com.renlaria.thumbnail.maker.Models.ImageUploadModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

public interface ImageApi {
    @Multipart
    @POST("fileupload")
    fun uploadImage(
        @Part("access_token") access_token: RequestBody,
        @Part image:MultipartBody.Part,
        @Part("hash") hashCode:RequestBody
    ): Call<ImageUploadModel>

    /**
     * Unlike uploadImage, this sends no file part: only the access token and the hash.
     */
    @Multipart
    @POST("image_bg_remove")
    fun removeBackground(
        @Part("access_token") access_token: RequestBody,
        @Part("hash") hashCode:RequestBody
    ): Call<ImageDownloadModel>

}
