/*
 * Success consumer passed to loadFavorites. Each emission of the favorites query arrives on the
 * main thread as a list and is cast unchecked to List<Video> before being handed on.
 */
package com.syredor.ui;

import com.syredor.database.impl.Video;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Passes each favorites result to the fragment's onFavoritesLoaded hook.
 */
final class FavoritesLoadConsumer implements Consumer {

    private final BaseTrackListFragment fragment;

    private FavoritesLoadConsumer(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(BaseTrackListFragment fragment) {
        return new FavoritesLoadConsumer(fragment);
    }

    @Override
    public void accept(Object o) throws Exception {
        List<Video> tracks = (List<Video>)o;
        fragment.onFavoritesLoaded(tracks);
    }

}
