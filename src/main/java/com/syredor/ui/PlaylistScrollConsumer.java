/*
 * Handles the result of a next or previous video lookup for PlayerFragment. When the list holds
 * exactly one video, it plays that video, marks and scrolls to it in the active list, and disposes
 * both lookups. Empty or longer lists are ignored, and the subscription stays open.
 */
package com.syredor.ui;

import com.syredor.App;
import com.syredor.database.impl.Video;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PlaylistScrollConsumer implements Consumer {
    private final PlayerFragment fragment;

    private PlaylistScrollConsumer(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(PlayerFragment fragment) {
        return new PlaylistScrollConsumer(fragment);
    }

    @Override
    public void accept(Object value) throws Exception {
        final List<Video> videos = (List<Video>) value;
        if (videos.size() == 1) {
            App.getInstance(fragment.getActivity().getBaseContext()).play(videos.get(0));
            fragment.getPlaybackAdapter().setSelectedId(videos.get(0).getRowId());
            fragment.scrollToCurrentTrack();

            if (fragment.nextDisposable != null)
                fragment.nextDisposable.dispose();
            if (fragment.previousDisposable != null)
                fragment.previousDisposable.dispose();
        }
    }
}
