package app.net.unsplash;

import com.google.gson.Gson;

import java.util.Objects;

import p.d0;
import p.i0.a.a;

public class UnsplashClient {
    public static d0 retrofit = null;

    public static UnsplashApi getService() {
        if (retrofit == null) {
            d0.b builder = new d0.b();
            builder.a("https://api.unsplash.com");
            builder.d.add(Objects.requireNonNull(new a(new Gson()), "factory == null"));
            retrofit = builder.b();
        }
        return retrofit.b(UnsplashApi.class);
    }
}
