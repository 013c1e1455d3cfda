/*
 * Handles a pick from the main list. It marks the row, clears the favorites selection with -1 and
 * resets the favorites-playing flag. It then plays the video either directly or through the notice
 * dialog.
 */
package com.syredor.ui;

import com.syredor.App;
import com.syredor.adapter.VideoListAdapter;
import com.syredor.database.impl.Video;
import com.syredor.util.Preferences;
import com.syredor.notification.DialogHelper;

final class PlayTrackListener implements VideoListAdapter.OnVideoSelectedListener {

    private final BaseTrackListFragment fragment;

    private PlayTrackListener(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static VideoListAdapter.OnVideoSelectedListener create(BaseTrackListFragment fragment) {
        return new PlayTrackListener(fragment);
    }

    @Override
    public void onVideoSelected(Video track) {
        fragment.adapter.setSelectedId(track.getRowId());
        App.playingFavorites = false;
        fragment.favoritesAdapter.setSelectedId(-1L);
        // The notice shows while this preference is true or has never been set. In that case the
        // video plays only when the dialog's click listener fires.
        if (Preferences.getInstance().getBoolean("should_show_important_notice", true)) {
            DialogHelper.showImportantNotice(fragment.getContext(), PlayTrackClickListener.create(fragment, track));
        } else {
            fragment.playTrack(track);
        }
    }

}
