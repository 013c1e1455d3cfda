/*
 * Toggles a video's favourite flag when its heart button is tapped. It logs an analytics event,
 * shows a toast naming the video, then writes the opposite of the current flag through the DAO.
 */
package com.syredor.adapter;

import android.view.View;
import android.widget.Toast;

import com.syredor.adapter.VideoListAdapter.VideoViewHolder;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.util.Analytics;

import se.helloplayer.R;

final class FavoriteClickListener implements View.OnClickListener {
    private final Video video;
    private final VideoViewHolder holder;

    private FavoriteClickListener(Video video, VideoViewHolder holder) {
        this.video = video;
        this.holder = holder;
    }

    public static View.OnClickListener create(Video video, VideoViewHolder holder) {
        return new FavoriteClickListener(video, holder);
    }

    @Override
    public void onClick(final View view) {
        // The event, the toast and the write all read the flag before the write happens, so they
        // all describe the coming change. For example, a flag of false gives "FavoriteAdd", the
        // added message and setFavorite(rowId, true).
        Analytics.logEvent(!video.getIsFavorite() ? "FavoriteAdd" : "FavoriteRemove");
        // The resource string is a format template, and the video title is filled in by
        // String.format on the next line.
        String message = holder.itemView.getContext().getResources().getString(video.getIsFavorite() ? R.string.removed_from_favorites : R.string.added_to_favorites);
        Toast.makeText(holder.itemView.getContext(), String.format(message, video.getTitle()), Toast.LENGTH_SHORT).show();
        VideoDao.getInstance().setFavorite(video.getRowId(), !video.getIsFavorite());
    }
}
