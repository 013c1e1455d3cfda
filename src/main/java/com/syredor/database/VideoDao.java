package com.syredor.database;

import android.content.Context;

import com.syredor.App;
import com.syredor.database.impl.Video;
import com.syredor.model.VideoModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Videos database.
 * <p/>
 * Videos that are not marked as favorite are only kept temporarily and are removed by
 * {@link #clearTemporaryVideos()}.
 */
public class VideoDao {

    /**
     * Set only by init(); getInstance() returns null until init() has run, and each init() call
     * replaces the instance.
     */
    private static VideoDao instance;

    public static VideoDao getInstance () {
        return instance;
    }

    public static void init (Context context) {
        instance = new VideoDao(context);
    }

    private com.a.b.a_2 database;

    private VideoDao (Context context) {
        database = App.getApiClient(context);
    }

    /**
     * Writes 1 for true and 0 for false into is_favorite of the row whose _id is videoId. An id
     * with no row changes nothing.
     */
    public void setFavorite (long videoId, boolean isFavorite) {
        VideoModel.FavoriteUpdateStatement stat = new VideoModel.FavoriteUpdateStatement(database.b());
        stat.bindFavorite(isFavorite, videoId);
        database.a(VideoDbHelper.TABLE_NAME, stat.b);
    }

    /**
     * While a favorite is playing, this yields the nearest earlier favorite by _id. Otherwise it
     * yields the next search result after the current row id. Each emission is a list of at most
     * one video, delivered on the main thread.
     */
    public Observable<List<Video>> observeSearchVideos () {
        com.a.c.c query;

        if (App.playbackStarted && App.currentConfig.getIsFavorite()) {
            query = Video.FACTORY.favoriteVideoBefore(App.currentConfig.getRowId());
        }
        else {
            query = Video.FACTORY.searchVideoAfter(App.currentConfig.getRowId());
        }

        return database
            .a(VideoDbHelper.TABLE_NAME, query.a)
            .a(SearchVideoMapper.getInstance())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirror of observeSearchVideos with the directions swapped: the next later favorite while a
     * favorite plays, otherwise the nearest earlier search result.
     */
    public Observable<List<Video>> observeFavoriteVideos () {
        com.a.c.c query;

        if (App.playbackStarted && App.currentConfig.getIsFavorite()) {
            query = Video.FACTORY.favoriteVideoAfter(App.currentConfig.getRowId());
        }
        else {
            query = Video.FACTORY.searchVideoBefore(App.currentConfig.getRowId());
        }

        return database
            .a(VideoDbHelper.TABLE_NAME, query.a)
            .a(FavoriteVideoMapper.getInstance())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public com.a.b.b_2 searchVideosQuery () {
        return database.a(VideoDbHelper.TABLE_NAME, Video.FACTORY.searchVideos().a);
    }

    public com.a.b.b_2 favoriteVideosQuery () {
        return database.a(VideoDbHelper.TABLE_NAME, Video.FACTORY.favoriteVideos().a);
    }

    /**
     * Order matters. is_search is reset on every row first, then rows not marked favorite are
     * deleted, so the favorites that survive end with is_search = 0. Rows whose is_favorite is
     * NULL do not match "= 0" and are kept.
     */
    public void clearTemporaryVideos () {
        database.a("UPDATE " + VideoDbHelper.TABLE_NAME + " SET is_search = 0");
        database.a("DELETE FROM " + VideoDbHelper.TABLE_NAME + " WHERE is_favorite = 0");
    }

    /**
     * Same two statements in the same order, each passed along with the table name.
     */
    public void clearTemporaryVideosInTable () {
        database.a(VideoDbHelper.TABLE_NAME, "UPDATE " + VideoDbHelper.TABLE_NAME + " SET is_search = 0");
        database.a(VideoDbHelper.TABLE_NAME, "DELETE FROM " + VideoDbHelper.TABLE_NAME + " WHERE is_favorite = 0");
    }
}
