/*
 * Wraps two YouTube Data API endpoints behind a Retrofit service created once when the class
 * loads. queryVideos runs a search that returns only video ids, and getVideoById fetches full
 * details for given ids. Both return Observables whose HTTP call runs when they are subscribed.
 */
package com.syredor.network.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.syredor.network.model.Video;
import com.syredor.network.model.VideoId;
import com.syredor.network.response.ListResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class VideoApi {

    private static final VideoService SERVICE = ApiClient.getRetrofitBuilder()
            .build()
            .create(VideoService.class);

    public static Observable<ListResponse<List<VideoId>>> queryVideos(Bundle bundle) {
        // A missing "q" entry is passed as null, and Retrofit then leaves that query parameter out
        // of the URL.
        String query = bundle.getString("q");
        String pageToken = bundle.getString("pageToken");

        Map<String, String> params = new HashMap<>();
        params.put("part", "id");
        params.put("type", "video");
        params.put("maxResults", "15");
        // An empty or absent token asks for the first page; each page holds at most 15 results.
        if (!TextUtils.isEmpty(pageToken)) {
            params.put("pageToken", pageToken);
        }

        return SERVICE.searchVideo(query, params);
    }

    public static Observable<ListResponse<List<Video>>> getVideoById(String videoId) {
        Map<String, String> params = new HashMap<>();
        // videoId may be a comma-separated list, so a single call fetches details for a whole page
        // of ids.
        params.put("part", "id,snippet,contentDetails,statistics");

        return SERVICE.getVideos(videoId, params);
    }

    private interface VideoService {
        @GET("videos")
        Observable<ListResponse<List<Video>>> getVideos(@Query("id") String videoId, @QueryMap Map<String, String> params);

        @GET("search")
        Observable<ListResponse<List<VideoId>>> searchVideo(@Query("q") String searchQuery, @QueryMap Map<String, String> params);
    }
}
