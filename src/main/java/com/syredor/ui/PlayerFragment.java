/*
 * Shows the video player above a two-tab pager that holds the search results list and the
 * favorites list, and turns player control events into playback calls. App.playingFavorites picks
 * which tab opens, which adapter marks the playing row and which list scrolls. Next and previous
 * open database subscriptions whose results go to PlaylistScrollConsumer, which plays a single
 * returned video and then disposes both subscriptions. When the player service exists, it is
 * attached to the host view's frame in onStart and gets its state callback in onResume. onStop
 * pauses playback unless the lock screen service runs or full screen was just opened.
 */
package com.syredor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.sqlbrite2.QueryObservable;
import com.syredor.App;
import com.syredor.adapter.VideoListAdapter;
import com.syredor.adapter.VideoTabsAdapter;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.util.Analytics;
import com.syredor.util.ConnectivityUtil;
import com.syredor.lockscreen.LockScreenViewService;
import com.syredor.widget.PlayerHostView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import se.helloplayer.R;

public class PlayerFragment extends BaseTrackListFragment {
    /**
     * Kept so onDestroyView and PlaylistScrollConsumer can dispose the pending next/previous
     * subscriptions.
     */
    Disposable nextDisposable, previousDisposable;
    /**
     * Set by FullScreenClickListener just before it starts the full-screen activity, read by
     * onStop to keep playback running, and cleared again in onStart when this screen returns.
     */
    boolean fullScreenOpened;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private VideoTabsAdapter pagerAdapter;
    private RecyclerView favoritesList;
    private ViewGroup emptyView;

    /**
     * Order matters: index 0 is the search list, index 1 the favorites slot that onFavoritesLoaded
     * replaces.
     */
    private List<View> pageViews = new ArrayList<>(2);
    /**
     * Hosts the video frame and the overlay controls; its control and state events come back
     * through hostListener.
     */
    private PlayerHostView playerHostView;

    /**
     * One consumer serves both next and previous, so either lookup ends by disposing both
     * subscriptions. It is built at construction, before any view exists.
     */
    private Consumer<List<Video>> playlistConsumer = PlaylistScrollConsumer.create(this);

    /*
     There are two states of fragment:
     1. Main state
     2. Favorites state
     Favorites state is active only if `playingFavorites` is set to true
     Playlist is whatever displayed on the active list
    */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_player, container, false);

        playerHostView = (PlayerHostView) root.findViewById(R.id.player_host_view);
        // hostListener is a field initializer, so it is already set when onCreateView runs even
        // though it is declared further down.
        playerHostView.setPlayerHostListener(hostListener);
        playerHostView.setOnRightCornerBottomClickListener(FullScreenClickListener.create(this));
        playerHostView.setOnRightCornerTopClickListener(LockClickListener.create(this));

        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        pagerAdapter = new VideoTabsAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // recyclerView is inherited; it is inflated against the pager only to get layout params,
        // without attaching it.
        recyclerView = (RecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.recycler_view, viewPager, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(scrollListener);
        pageViews.add(recyclerView);


        favoritesList = (RecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.recycler_view, viewPager, false);
        favoritesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoritesList.setAdapter(getFavoritesAdapter());

        // Inflated once and kept so onFavoritesLoaded can swap it in for the favorites list
        // whenever the favorites are empty.
        emptyView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.v_empty_favorites, viewPager, false);

        // Must be added after the search list so it lands at index 1, which onFavoritesLoaded
        // removes.
        pageViews.add(favoritesList);
        pagerAdapter.setPageViews(pageViews);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending next or previous lookup from playing and scrolling after
        // the views are gone.
        if (nextDisposable != null)
            nextDisposable.dispose();
        if (previousDisposable != null)
            previousDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("Player");
        // The service can be null, so the callback that drives the host view's buttons and seek
        // bar is set only when it exists.
        if (playerService != null)
            playerService.setPlayerCallback(playerHostView.getVideoStateListener());
        // Opens the favorites page while favorites play, otherwise the search page.
        viewPager.setCurrentItem(App.playingFavorites ? 1 : 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cleared on every return to this screen, so a later stop pauses playback again unless
        // full screen is reopened.
        fullScreenOpened = false;
        if (playerService != null) {
            playerService.hidePopup();
            playerService.startForegroundNotification();
            // Moves the video output into this screen's player frame; setPaused then matches the
            // play and pause buttons to whether the service is playing.
            playerService.attachView(playerHostView.getPlayerFrame(), playerHostView);
            playerHostView.setPaused(!playerService.isPlaying());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses only if all three hold: a service exists, the lock screen service is not
        // running, and the stop was not caused by opening full screen.
        if (playerService != null &&
                !ConnectivityUtil.isServiceRunning(getContext(), LockScreenViewService.class) &&
                !fullScreenOpened)
            App.getInstance(getContext()).pause();
    }

    @Override
    protected void onFavoritesLoaded(List<Video> videos) {
        // Index 1 holds either favoritesList or emptyView from an earlier load, and replacing it
        // keeps the search list at index 0. For an empty result the pages become [search list,
        // empty view].
        pageViews.remove(1);

        if (videos.size() == 0)
            pageViews.add(emptyView);
        else {
            getFavoritesAdapter().setVideos(videos);
            pageViews.add(favoritesList);
        }

        pagerAdapter.setPageViews(pageViews);
    }

    @Override
    public QueryObservable createSource() {
        // The search list's content source is the video search query.
        return VideoDao.getInstance().searchVideosQuery();
    }

    @Override
    public VideoListAdapter getPlaybackAdapter() {
        // Playback follows the favorites list while favorites play, else the search list.
        return App.playingFavorites ? getFavoritesAdapter() : getAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Must agree with getPlaybackAdapter so scrolling targets the list whose adapter marks the
        // playing row.
        return App.playingFavorites ? favoritesList : recyclerView;
    }

    PlayerHostView.PlayerHostListener hostListener =
            new PlayerHostView.PlayerHostListener() {

                @Override
                public void onAction(PlayerHostView.PlayerAction action) {
                    // PLAY and PAUSE both toggle playback.
                    switch (action) {
                        case NEXT:
                            next();
                            break;
                        case PLAY:
                            App.getInstance(getContext()).togglePlayback();
                            break;
                        case PREVIOUS:
                            previous();
                            break;
                        case PAUSE:
                            App.getInstance(getContext()).togglePlayback();
                            break;
                    }
                }

                @Override
                public void onSongSelected(Video video) {
                    // Reached when the service reports a new video; marks it in the active list
                    // and scrolls to it.
                    getPlaybackAdapter().setSelectedId(video.getRowId());
                    scrollToCurrentTrack();
                }

                @Override
                public void onSeek(int seek) {
                    if (playerService != null)
                        playerService.seekTo(seek);
                }
            };

    /**
     * Each call disposes the earlier subscription before it stores the new one.
     */
    private void previous() {
        if (previousDisposable != null)
            previousDisposable.dispose();
        previousDisposable = VideoDao.getInstance()
                .observePreviousVideo()
                .subscribe(playlistConsumer, PreviousErrorHandler.getInstance());
    }

    private void next() {
        if (nextDisposable != null)
            nextDisposable.dispose();
        nextDisposable = VideoDao.getInstance()
                .observeNextVideo()
                .subscribe(playlistConsumer, NextErrorHandler.getInstance());
    }
}
