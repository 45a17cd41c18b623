package app.net.unsplash;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renlaria.thumbnail.creatorpro.R;
import com.renlaria.thumbnail.maker.Activities.App;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UnsplashClient {
    public static Retrofit retrofit = null;

    /**
     * The API's address is the setting unsplash_base_url. Callbacks run on the main thread, as
     * Retrofit does on a device.
     */
    public static UnsplashApi getService() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(App.appContext.getString(R.string.unsplash_base_url));
            builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            retrofit = builder.build();
        }
        return retrofit.create(UnsplashApi.class);
    }
}
