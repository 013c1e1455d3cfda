/*
 * Search-results screen built on BaseTrackListFragment. Its list comes from the DAO search query,
 * the base scroll listener requests further pages, and the same adapter serves playback selection.
 * After each load it shows either the list or the empty text depending on the item count. While
 * resumed it receives player callbacks that mark and scroll to each new video.
 */
package com.syredor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.sqlbrite2.QueryObservable;
import com.syredor.PlayerState;
import com.syredor.adapter.VideoListAdapter;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.util.Analytics;
import com.syredor.player2.PlayerService;

import java.util.List;

import se.helloplayer.R;

public class SearchResultsFragment extends BaseTrackListFragment {

    private TextView emptyView;
    /**
     * Only onVideoChanged acts; the other callbacks are left empty.
     */
    private PlayerService.PlayerCallback playerListener = new PlayerService.PlayerCallback() {

        @Override
        public void onVideoChanged(Video track) {
            getPlaybackAdapter().setSelectedId(track.getRowId());
            scrollToCurrentTrack();
        }

        @Override
        public void onProgressChanged(PlayerState playerState) {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onEnded() {

        }

    };

    /**
     * Exactly one of the empty text and the list is visible at a time.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showContent() {
        // Called by the clear listener, so the top progress row is visible even when the list was
        // empty.
        setListVisible(true);
    }

    @Override
    protected void onListLoaded(List<Video> videos) {
        // Zero rows shows the empty text, and one or more shows the list.
        setListVisible(getAdapter().getItemCount() > 0);
    }

    @Override
    public QueryObservable createSource() {
        return VideoDao.getInstance().searchVideosQuery();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public VideoListAdapter getPlaybackAdapter() {
        return getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvMain);
        // The base scroll listener and ScrollToTrackRunnable both cast to LinearLayoutManager,
        // which is set here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
        // Attaches the base class's paging listener to this list.
        recyclerView.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen("Search");
        // playerService was fetched in the base onStart. When it is null, this screen gets no
        // player callbacks.
        if (playerService != null) {
            playerService.setPlayerCallback(playerListener);
        }
    }

}
