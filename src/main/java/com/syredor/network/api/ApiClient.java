package com.syredor.network.api;

import a.ab;
import a.s;
import a.t;
import a.w;
import a.z;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syredor.network.deserializer.SnippetDeserializer;
import com.syredor.network.deserializer.VideoDeserializer;
import com.syredor.network.deserializer.VideoIdDeserializer;
import com.syredor.network.model.Snippet;
import com.syredor.network.model.Video;
import com.syredor.network.model.VideoId;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Seconds; applied to reads, while connect and the third timeout use CONNECT_TIMEOUT.
     */
    private static final int TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 10;

    // Appends the API key as a query parameter to every request
    private static t KEY_INTERCEPTOR = new t() {
        @Override
        public ab intercept(t.a_2 chain) throws IOException {
            z original = chain.a();

            // Rebuilds the URL from the original so existing query parameters are kept and key is
            // added.
            s url = original.a().o()
                    .a("key", "YOUR_YOUTUBE_API_KEY")
                    .c();

            z request = original.e().a(url).a();
            return chain.a(request);
        }
    };

    private static a.b.a_2 LOGGING_INTERCEPTOR = new a.b.a_2();

    static {
        // Body-level logging prints full requests and responses, including the key parameter.
        LOGGING_INTERCEPTOR.a(a.b.a_2.a_3.BODY);
    }

    /**
     * Shared by every Retrofit instance built from getRetrofitBuilder.
     */
    public static final w CLIENT = new w.a_2()
            .a(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .b(TIMEOUT, TimeUnit.SECONDS)
            .a(KEY_INTERCEPTOR)
            .c(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .a(LOGGING_INTERCEPTOR)
            .a();

    private static String createEndpoint() {
        return String.format("%s/%s/", "https://www.googleapis.com/youtube", "v3");
    }

    /**
     * Custom deserializers must be registered before create; the Gson is then fixed.
     */
    private static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(VideoId.class, new VideoIdDeserializer());
        gsonBuilder.registerTypeAdapter(Snippet.class, new SnippetDeserializer());
        gsonBuilder.registerTypeAdapter(Video.class, new VideoDeserializer());

        return gsonBuilder.create();
    }

    public static Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(createEndpoint())
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()));
    }
}
