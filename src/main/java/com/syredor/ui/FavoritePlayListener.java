/*
 * Handles a pick from the favorites list. It logs a FavoritePlay event, marks the row in the
 * favorites adapter and sets the app's favorites-playing flag. It then clears the main list's
 * selection with -1 and plays the video directly, without the notice dialog the main list can
 * show.
 */
package com.syredor.ui;

import com.syredor.App;
import com.syredor.adapter.VideoListAdapter;
import com.syredor.database.impl.Video;
import com.syredor.util.Analytics;

final class FavoritePlayListener implements VideoListAdapter.OnVideoSelectedListener {

    private final BaseTrackListFragment fragment;

    private FavoritePlayListener(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static VideoListAdapter.OnVideoSelectedListener create(BaseTrackListFragment fragment) {
        return new FavoritePlayListener(fragment);
    }

    @Override
    public void onVideoSelected(Video track) {
        Analytics.logEvent("FavoritePlay");
        fragment.favoritesAdapter.setSelectedId(track.getRowId());
        // Unlike the search path, this marks favorites as playing before playing.
        App.playingFavorites = true;
        fragment.adapter.setSelectedId(-1L);
        App.getInstance(fragment.getContext()).play(track);
    }

}
