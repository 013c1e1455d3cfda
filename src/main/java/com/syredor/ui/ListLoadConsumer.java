/*
 * Success consumer of the fragment's list query. It puts each emitted List<Video> in the adapter,
 * hides the progress, and clears loading so paging can fire again. It then calls onListLoaded, so
 * that hook sees the adapter's new item count.
 */
package com.syredor.ui;

import com.syredor.database.impl.Video;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListLoadConsumer implements Consumer {

    private final BaseTrackListFragment fragment;

    private ListLoadConsumer(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(BaseTrackListFragment fragment) {
        return new ListLoadConsumer(fragment);
    }

    @Override
    public void accept(Object o) throws Exception {
        List<Video> videos = (List<Video>) o;
        fragment.getAdapter().setVideos(videos);
        fragment.getAdapter().hideProgress();
        fragment.loading = false;
        fragment.onListLoaded(videos);
    }

}
