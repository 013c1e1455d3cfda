/*
 * Plays the result of a next or previous query from the full-screen player, but only when the list
 * holds exactly one video. An empty or longer list leaves both subscriptions live, so a later
 * emission can still play. Once a track plays, both are disposed so later database changes do not
 * start another one.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

import com.syredor.App;
import com.syredor.database.impl.Video;

import java.util.List;

final class PlaylistConsumer implements Consumer {

    private final FullScreenPlayerActivity activity;

    private PlaylistConsumer(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    public static Consumer create(FullScreenPlayerActivity activity) {
        return new PlaylistConsumer(activity);
    }

    @Override
    public void accept(Object o) throws Exception {
        List<Video> videos = (List<Video>) o;
        if (videos.size() == 1) {
            App.getInstance(activity).play(videos.get(0));
            if (activity.nextDisposable != null)
                activity.nextDisposable.dispose();
            if (activity.previousDisposable != null)
                activity.previousDisposable.dispose();
        }
    }

}
