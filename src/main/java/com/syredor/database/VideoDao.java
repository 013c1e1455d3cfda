/*
 * Wraps the BriteDatabase for the video table: init builds the shared instance that getInstance
 * returns, which is null before then. Neighbour queries read App.playingFavorites and
 * App.currentVideo to step through favorites or search results by _id and emit on the main thread,
 * while writes toggle a favorite or drop temporary rows.
 */
package com.syredor.database;

import android.content.Context;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.QueryObservable;
import com.squareup.sqldelight.SqlDelightStatement;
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

    private static VideoDao instance;

    public static VideoDao getInstance () {
        return instance;
    }

    public static void init (Context context) {
        instance = new VideoDao(context);
    }

    private BriteDatabase database;

    private VideoDao (Context context) {
        database = App.getDatabase(context);
    }

    public void setFavorite (long videoId, boolean isFavorite) {
        // Compiles a new statement on every call; executeUpdateDelete with the table name makes
        // sqlbrite re-run queries watching the video table, so favorite lists update.
        VideoModel.FavoriteUpdateStatement stat = new VideoModel.FavoriteUpdateStatement(database.getWritableDatabase());
        stat.bindFavorite(isFavorite, videoId);
        database.executeUpdateDelete(VideoDbHelper.TABLE_NAME, stat.program);
    }

    public Observable<List<Video>> observeNextVideo () {
        SqlDelightStatement query;

        // Favorites are listed by descending _id, so the next favorite is the nearest lower _id:
        // with favorites 3, 5 and 9 and current row 5, favoriteVideoBefore(5) gives 3. Search
        // results run by ascending _id instead.
        if (App.playingFavorites && App.currentVideo.getIsFavorite()) {
            query = Video.FACTORY.favoriteVideoBefore(App.currentVideo.getRowId());
        }
        else {
            query = Video.FACTORY.searchVideoAfter(App.currentVideo.getRowId());
        }

        // The list holds at most one video because each of these queries has LIMIT 1, and it is
        // empty when no neighbour exists; the query runs on the io scheduler and results arrive on
        // the main thread.
        return database
            .createQuery(VideoDbHelper.TABLE_NAME, query.statement)
            .mapToList(SearchVideoMapper.getInstance())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mirror of observeNextVideo with the directions swapped: the next later favorite while a
     * favorite plays, otherwise the nearest earlier search result.
     */
    public Observable<List<Video>> observePreviousVideo () {
        SqlDelightStatement query;

        if (App.playingFavorites && App.currentVideo.getIsFavorite()) {
            query = Video.FACTORY.favoriteVideoAfter(App.currentVideo.getRowId());
        }
        else {
            query = Video.FACTORY.searchVideoBefore(App.currentVideo.getRowId());
        }

        return database
            .createQuery(VideoDbHelper.TABLE_NAME, query.statement)
            .mapToList(FavoriteVideoMapper.getInstance())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the unmapped query, leaving mapping and threading to the caller.
     */
    public QueryObservable searchVideosQuery () {
        return database.createQuery(VideoDbHelper.TABLE_NAME, Video.FACTORY.searchVideos().statement);
    }

    public QueryObservable favoriteVideosQuery () {
        return database.createQuery(VideoDbHelper.TABLE_NAME, Video.FACTORY.favoriteVideos().statement);
    }

    public void clearTemporaryVideos () {
        // execute does not notify sqlbrite observers. Clearing is_search first means the favorites
        // that survive the delete no longer count as search results.
        database.execute("UPDATE " + VideoDbHelper.TABLE_NAME + " SET is_search = 0");
        database.execute("DELETE FROM " + VideoDbHelper.TABLE_NAME + " WHERE is_favorite = 0");
    }

    public void clearTemporaryVideosInTable () {
        // Same two steps, but executeAndTrigger re-runs queries on the video table after each
        // statement.
        database.executeAndTrigger(VideoDbHelper.TABLE_NAME, "UPDATE " + VideoDbHelper.TABLE_NAME + " SET is_search = 0");
        database.executeAndTrigger(VideoDbHelper.TABLE_NAME, "DELETE FROM " + VideoDbHelper.TABLE_NAME + " WHERE is_favorite = 0");
    }
}
