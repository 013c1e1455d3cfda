/*
 * Base class for fragments that show a list of videos from a database query next to a favorites
 * list, and play the video a user picks. onCreate builds both adapters, then subscribes to the
 * subclass's createSource query and to the favorites query. Cursors are mapped to Video lists off
 * the main thread and delivered back on it. The loading flag is shared by the scroll listener, the
 * clear listener and the load consumers. It is set when a search page is requested or the list is
 * cleared, and reset when the query emits or fails. Subclasses fill in the showContent,
 * onListLoaded and onFavoritesLoaded hooks.
 */
package com.syredor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.sqlbrite2.QueryObservable;
import com.syredor.App;
import com.syredor.MainActivity;
import com.syredor.adapter.VideoListAdapter;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.util.PageTokenStore;
import com.syredor.util.PlayCompletionListener;
import com.syredor.network.NetworkService;
import com.syredor.network.RequestType;
import com.syredor.player2.PlayerService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class BaseTrackListFragment extends Fragment {

    protected Disposable favoritesDisposable;
    protected Disposable loadDisposable;
    protected RecyclerView recyclerView;
    protected PlayerService playerService;
    /**
     * True while a page request or a clear is pending. It blocks further page requests until
     * ListLoadConsumer or LoadErrorConsumer resets it.
     */
    protected boolean loading;
    /**
     * Package-private so the listeners and consumers in this package can set selection on both
     * adapters directly.
     */
    VideoListAdapter adapter;
    VideoListAdapter favoritesAdapter;
    /**
     * Created on the thread that builds the fragment, normally the main thread, and used to delay
     * scrolling.
     */
    protected Handler handler = new Handler();
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes the list uses a LinearLayoutManager; any other manager fails this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            PageTokenStore store = PageTokenStore.getInstance(getActivity());
            // Request the next search page once the last item is visible; after the last page
            // there is no token.
            if (!loading
                    && store.getPageToken() != null
                    && lastVisiblePosition == totalItemCount - 1
                    && lastVisiblePosition < 200) {
                // With 50 rows this runs when row 49 becomes visible. At 201 rows or more the last
                // index is at least 200, and paging stops. loading stays true until the source
                // query emits again or fails.
                getAdapter().showBottomProgress();
                loading = true;
                Bundle bundle = new Bundle();
                bundle.putString("q", store.getQuery());
                bundle.putString("pageToken", store.getPageToken());
                NetworkService.executeRequest(getActivity(), RequestType.SEARCH, bundle);
            }
        }
    };

    protected MainActivity.ClearListener clearListener = new MainActivity.ClearListener() {

        @Override
        public void onClear() {
            // Ignored while loading. Otherwise the list is shown with a top spinner, and loading
            // is set so paging waits for the reload.
            if (!loading) {
                showContent();
                getAdapter().showTopProgress();
                loading = true;
            }
        }

    };

    /**
     * Hook run when the list is cleared; it does nothing here.
     */
    protected void showContent() {

    }

    /**
     * Hook run after each list emission, once the adapter already holds the new rows.
     */
    protected void onListLoaded(List<Video> tracks) {

    }

    private void subscribeToSource(QueryObservable source) {
        // Each emission of the query is mapped to a List<Video> on the io scheduler and delivered
        // on the main thread, where the consumers touch the adapter.
        loadDisposable = source.mapToList(CursorToTrackMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListLoadConsumer.create(this), LoadErrorConsumer.create(this));
    }


    protected void loadFavorites() {
        // Favorites are loaded separately and handed to onFavoritesLoaded; errors are only printed.
        favoritesDisposable = VideoDao.getInstance().favoriteVideosQuery()
                .mapToList(CursorToTrackConverter.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FavoritesLoadConsumer.create(this), PrintErrorConsumer.getInstance());
    }

    protected void onFavoritesLoaded(List<Video> tracks) {
    }

    public abstract QueryObservable createSource();

    public abstract RecyclerView getRecyclerView();

    public abstract VideoListAdapter getPlaybackAdapter();

    public VideoListAdapter getAdapter() {
        return adapter;
    }

    protected VideoListAdapter getFavoritesAdapter() {
        return favoritesAdapter;
    }

    /**
     * Skipped until a subclass has set recyclerView. Otherwise the scroll runs 200 ms later on the
     * handler.
     */
    protected void scrollToCurrentTrack() {
        if (recyclerView != null) {
            handler.postDelayed(ScrollToTrackRunnable.create(this), 200);
        }
    }

    void playTrack(Video track) {
        // When App reports completion through this callback, search-result screens pause at once
        // if a player service exists but is not controllable. Other screens never pause here.
        App.getInstance(getContext()).playWithCallback(track, new PlayCompletionListener() {

            @Override
            public void onComplete() {
                if (playerService != null && BaseTrackListFragment.this instanceof SearchResultsFragment && !playerService.isControllable()) {
                    try {
                        App.getInstance(getContext()).pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each adapter is created before the subscription whose consumer fills it.
        adapter = new VideoListAdapter(PlayTrackListener.create(this));
        subscribeToSource(createSource());
        favoritesAdapter = new VideoListAdapter(FavoritePlayListener.create(this));
        loadFavorites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions made in onCreate are disposed with the fragment, so a recreated view
        // still gets results.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (favoritesDisposable != null) {
            favoritesDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        // The casts in this method and in onStop require the host activity to be a MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).updateToolbarForFragment(getClass());
        // Only while a video is current is its row marked and scrolled into view.
        if (App.currentVideo != null) {
            // The playing video's row id selects its row.
            getPlaybackAdapter().setSelectedId(App.currentVideo.getRowId());
            scrollToCurrentTrack();
        }
        ((MainActivity) getActivity()).setClearListener(clearListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched in onStart so that onResume, which runs after it, sees the current service. It
        // may be null, and users check for that.
        playerService = App.getInstance(getActivity()).getPlayerService();
    }

    @Override
    public void onStop() {
        // Removes the clear listener that onResume registered, so clears are not routed to a
        // stopped fragment.
        super.onStop();
        ((MainActivity) getActivity()).removeClearListener();
    }

}
