/*
 * Click listener bound to one fragment and one video, handed to the notice dialog. A click plays
 * that video through the fragment's playTrack, with the same pause rule as a direct pick.
 */
package com.syredor.ui;

import android.view.View;

import com.syredor.database.impl.Video;

final class PlayTrackClickListener implements View.OnClickListener {

    private final BaseTrackListFragment fragment;
    private final Video track;

    private PlayTrackClickListener(BaseTrackListFragment fragment, Video track) {
        this.fragment = fragment;
        this.track = track;
    }

    public static View.OnClickListener create(BaseTrackListFragment fragment, Video track) {
        return new PlayTrackClickListener(fragment, track);
    }

    @Override
    public void onClick(View v) {
        fragment.playTrack(track);
    }

}
