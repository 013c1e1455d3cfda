/*
 * Runs a video search in two steps and caches the results. The search call yields ids and a
 * next-page token, and the token is saved to PageTokenStore. The ids are then joined into one
 * comma-separated list for a details call. The returned videos are inserted into the video table
 * in one transaction and emitted as a ListResponse. If the details call returns no videos,
 * temporary videos are cleared instead.
 */
package com.syredor.network.request;

import android.content.Context;
import android.os.Bundle;

import com.squareup.sqlbrite2.BriteDatabase;
import com.syredor.App;
import com.syredor.database.VideoDao;
import com.syredor.model.VideoModel;
import com.syredor.network.RequestBase;
import com.syredor.network.api.VideoApi;
import com.syredor.network.model.Video;
import com.syredor.network.model.VideoId;
import com.syredor.network.response.ListResponse;
import com.syredor.util.PageTokenStore;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;

public class VideoSearchRequest extends RequestBase {

    @Override
    protected Observable<? extends ListResponse> getRequest(Context context, Bundle params) {
        return VideoApi.queryVideos(params).flatMap(videoIds -> {
            List<VideoId> items = videoIds.getItems();
            String pageToken = videoIds.getNextPageToken();

            // The token is saved before the details call, so it is stored even if that call later
            // fails.
            PageTokenStore.getInstance(context).setPageToken(pageToken).save();

            // A null id still gets its separator, so ids a, null, c become "a,,c".
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                VideoId id = items.get(i);
                if (id.videoId != null) {
                    b.append(id.videoId);
                }

                if (i != items.size() - 1) {
                    b.append(",");
                }
            }

            return VideoApi.getVideoById(b.toString()).flatMap(listResponse -> {
                List<Video> videos = listResponse.getItems();

                if (videos != null && videos.size() > 0) {
                    // All inserts share one transaction. markSuccessful is reached only if every
                    // insert succeeds, and end in the finally block then commits, or rolls back
                    // otherwise.
                    BriteDatabase.Transaction transaction = App.getDatabase(context).newTransaction();
                    try {
                        for (Video video : videos) {
                            VideoModel.InsertVideoStatement stmt = new VideoModel.InsertVideoStatement(
                                    App.getDatabase(context).getWritableDatabase(), com.syredor.database.impl.Video.FACTORY);

                            // Each row is tagged with the next-page token, so rows from one page
                            // share it; the last page has none and gets an empty one.
                            stmt.bindVideo(
                                    video.videoId, pageToken == null ? "" : pageToken, video.snippet.title,
                                    video.snippet.channelId, video.snippet.channelTitle, video.snippet.url,
                                    video.duration, video.viewCount, Calendar.getInstance(), false, true);

                            App.getDatabase(context).executeInsert("video", stmt.program);
                        }

                        transaction.markSuccessful();
                    } finally {
                        transaction.end();
                    }
                } else {
                    VideoDao.getInstance().clearTemporaryVideosInTable();
                }

                return Observable.just(new ListResponse<>(videos));
            });
        });
    }
}
