package app.net.unsplash;

import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel;
import com.renlaria.thumbnail.maker.Models.Unsplash.SearchModel;

import java.util.List;

import okhttp3.ResponseBody;

import p.j0.h_2;
import p.j0.q;
import p.j0.t;
import p.j0.u;

public interface UnsplashApi {
    @h_2("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @p.j0.d_2("/search/photos")
    p.d_2<SearchModel> searchPhotos(@q("query") String query, @q("page") int page, @q("per_page") int perPage);

    @h_2("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @p.j0.d_2("/photos")
    p.d_2<List<ImageModel>> listPhotos(@q("page") int page, @q("per_page") int perPage);

    @h_2("Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY")
    @p.j0.d_2
    @t
    p.d_2<ResponseBody> downloadUrl(@u String url);
}
