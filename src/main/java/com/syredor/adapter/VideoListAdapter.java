/*
 * Shows videos in a RecyclerView, where null entries in the list stand for loading-spinner rows at
 * the top or bottom. getItemViewType maps null to the progress layout and anything else to the
 * video layout. onBindViewHolder fills each video row with its title, channel, formatted duration,
 * thumbnail and favourite icon, and highlights the row whose id is selected. Row taps go out
 * through VideoClickListener to the OnVideoSelectedListener, and heart taps go through
 * FavoriteClickListener to the DAO. New lists arrive directly or through the RxJava Consumer, and
 * each change calls notifyDataSetChanged, which redraws every row.
 */
package com.syredor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.syredor.database.impl.Video;
import com.syredor.util.TimeFormatter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import se.helloplayer.R;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Consumer {
    private final int viewTypeVideo = 0;
    private final int viewTypeProgress = 1;
    /**
     * -1 means no row is highlighted. onBindViewHolder compares this to each video's row id, not
     * its position.
     */
    private long selectedId = -1;
    /**
     * May hold null placeholders for spinner rows, so list indexes are the same as adapter
     * positions, placeholders included.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Package-private so that VideoClickListener can call it when a row is tapped.
     */
    OnVideoSelectedListener listener;

    public VideoListAdapter(OnVideoSelectedListener listener) {
        this.listener = listener;
    }

    //add progress item
    public void showBottomProgress() {
        // The null is a marker, which getItemViewType turns into a progress row at the end of the
        // list.
        videos.add(null);
        notifyDataSetChanged();
    }

    public void showTopProgress() {
        videos.add(0,null);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) removes only the first null. If both a top and a bottom spinner are
     * showing, it takes two calls to clear them, and the top one goes first.
     */
    public synchronized void hideProgress() {
        //remove progress item
        videos.remove(null);
        notifyDataSetChanged();
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Scans in order and returns the first position whose row id matches, or -1 if none does. For
     * example, ids [5, 9, 9] searched for 9 give 1.
     */
    public int indexOfId(long id) {
        int indexToSelect = -1;
        for (int i=0; i<videos.size(); i++) {
            if (videos.get(i).getRowId() == id) {
                indexToSelect = i;
                break;
            }
        }
        return indexToSelect;
    }

    @Override
    public void accept(Object newVideos) throws Exception {
        updateVideos((List<Video>)newVideos);
    }

    public void setVideos(List<Video> newVideos) {
        // Keeps the passed list itself, so progress markers added later are inserted into the
        // caller's list.
        videos = newVideos;
        notifyDataSetChanged();
    }

    public void updateVideos(List<Video> newVideos) {
        videos = newVideos;
        notifyDataSetChanged();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView favoriteButton;
        private TextView durationView;
        private TextView subtitleView;
        private TextView titleView;
        private RelativeLayout rootLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rvItemRoot);
            titleView = (TextView) itemView.findViewById(R.id.firstLine);
            subtitleView = (TextView) itemView.findViewById(R.id.secondLine);
            thumbnailView = (ImageView) itemView.findViewById(R.id.icon);
            durationView = (TextView) itemView.findViewById(R.id.thirdLine);
            favoriteButton = (ImageView) itemView.findViewById(R.id.ivAction);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress1);
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // A null entry gives the progress type (1), and any video gives the video type (0).
        if (videos.get(position) == null) {
            return viewTypeProgress;
        }
        else {
            return viewTypeVideo;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Only these two view types are created, each inflated with attachToRoot false so the
        // RecyclerView attaches the row.
        if (viewType == viewTypeVideo) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
            vh = new VideoViewHolder(view);
        }
        else if (viewTypeProgress == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder)holder;
            final Video video = videos.get(position);
            // Sets the background in both branches because a recycled holder keeps the colour from
            // the earlier row it showed. Matching by row id keeps the highlight on the same video
            // when the list is reloaded or reordered.
            if (video.getRowId() == selectedId) {
                videoHolder.rootLayout.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.cyan_100));
            }
            else {
                videoHolder.rootLayout.setBackgroundColor(Color.WHITE);
            }
            videoHolder.titleView.setText(video.getTitle());
            videoHolder.subtitleView.setText(video.getChannelTitle());
            videoHolder.durationView.setText(TimeFormatter.formatDuration(video.getDuration()));

            // Both click listeners are made again on each bind, so a recycled holder never acts on
            // the video it showed before.
            videoHolder.itemView.setOnClickListener(VideoClickListener.create(this, video));

            // The icon reflects the favourite flag as it was at bind time. After a toggle, it
            // changes only when the row is bound again, for example when a new list arrives.
            videoHolder.favoriteButton.setBackgroundDrawable(
                    videoHolder.itemView.getContext().getResources().getDrawable(
                            video.getIsFavorite() ? R.drawable.ic_favorite_delete_wrapper :
                                    R.drawable.ic_favorite_add_wrapper));
            // Passes the holder so the listener can take a context from the row for its toast.
            videoHolder.favoriteButton.setOnClickListener(FavoriteClickListener.create(video, videoHolder));

            // Picasso loads the image in the background. When the same ImageView is given a new
            // load, Picasso drops the earlier request for it, so a recycled row doesn't show an
            // older thumbnail.
            Picasso.with(videoHolder.thumbnailView.getContext()).load(video.getImage()).into(videoHolder.thumbnailView);

        }
        else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder)holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the placeholder entries too, so spinner rows take up positions.
        return videos.size();
    }

    public interface OnVideoSelectedListener {
        void onVideoSelected(Video video);
    }
}
