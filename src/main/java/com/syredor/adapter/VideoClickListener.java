/*
 * Passes a row tap to the adapter's OnVideoSelectedListener, along with the Video bound to that
 * row. A new listener is created on each bind, so a recycled row always reports its current video.
 */
package com.syredor.adapter;

import android.view.View;

import com.syredor.database.impl.Video;

final class VideoClickListener implements View.OnClickListener {
    private final VideoListAdapter adapter;
    private final Video video;

    private VideoClickListener(VideoListAdapter adapter, Video video) {
        this.adapter = adapter;
        this.video = video;
    }

    public static View.OnClickListener create(VideoListAdapter adapter, Video video) {
        return new VideoClickListener(adapter, video);
    }

    @Override
    public void onClick(final View view) {
        adapter.listener.onVideoSelected(video);
    }
}
