/*
 * Retrofit description of three GET calls resolved against the base URL of whatever Retrofit
 * instance creates it, each sending the same Client-ID Authorization header. searchPhotos and
 * listPhotos pass page and per_page as query parameters and let the converter parse the JSON into
 * models.
 */
package app.net.unsplash;

import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel;
import com.renlaria.thumbnail.maker.Models.Unsplash.SearchModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UnsplashApi {
    @Headers("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @GET("search/photos")
    Call<SearchModel> searchPhotos(@Query("query") String query, @Query("page") int page, @Query("per_page") int perPage);

    @Headers("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @GET("photos")
    Call<List<ImageModel>> listPhotos(@Query("page") int page, @Query("per_page") int perPage);

    @Headers("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @GET
    @Streaming
    Call<ResponseBody> downloadUrl(@Url String url);
}
