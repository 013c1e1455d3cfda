/*
 * Builds the shared HTTP stack for the YouTube Data API. One OkHttpClient applies timeouts, adds
 * the key query parameter to each request and logs full bodies. A Retrofit builder targets version
 * 3 of the API, adapts calls to RxJava 2 Observables and parses JSON with Gson, using custom
 * deserializers for VideoId, Snippet and Video. Callers add any further settings and call build on
 * the returned builder.
 */
package com.syredor.network.api;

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

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Read timeout in seconds; CONNECT_TIMEOUT of 10 seconds also serves as the write timeout.
     */
    private static final int TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 10;

    // Appends the API key as a query parameter to every request
    private static Interceptor KEY_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            HttpUrl url = original.url().newBuilder()
                    .addQueryParameter("key", "YOUR_YOUTUBE_API_KEY")
                    .build();

            Request request = original.newBuilder().url(url).build();
            return chain.proceed(request);
        }
    };

    private static HttpLoggingInterceptor LOGGING_INTERCEPTOR = new HttpLoggingInterceptor();

    static {
        // BODY logs headers and full request and response bodies.
        LOGGING_INTERCEPTOR.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * The logging interceptor is added after the key interceptor, so the logged URLs already carry
     * the key parameter.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(KEY_INTERCEPTOR)
            .writeTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(LOGGING_INTERCEPTOR)
            .build();

    /**
     * With the youtube.api.url property unset, this gives the default base followed by "/v3/". The
     * trailing slash is needed because Retrofit requires its base URL to end in one before it
     * resolves paths such as "videos".
     */
    private static String createEndpoint() {
        // The base address is a setting, so a local replacement of the API can stand in for it.
        return String.format("%s/%s/", System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube"), "v3");
    }

    private static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each registered deserializer replaces Gson's reflective parsing for that type wherever
        // it appears in a response.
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
