/*
 * Run by scrollToCurrentTrack after its delay. It finds the playing video's row in the playback
 * adapter and scrolls the list only when that row is not fully on screen. Any failure is printed
 * instead of propagating.
 */
package com.syredor.ui;

import android.support.v7.widget.LinearLayoutManager;

import com.syredor.App;

final class ScrollToTrackRunnable implements Runnable {

    private final BaseTrackListFragment fragment;

    private ScrollToTrackRunnable(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(BaseTrackListFragment fragment) {
        return new ScrollToTrackRunnable(fragment);
    }

    @Override
    public void run() {
        try {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) fragment.getRecyclerView().getLayoutManager());
            int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Needs currentVideo set; a null video or a missing view throws and is caught below.
            int position = fragment.getPlaybackAdapter().indexOfId(App.currentVideo.getRowId());
            // With rows 3 to 8 fully shown, position 12 or 1 scrolls so that row sits 20 pixels
            // from the top, and position 5 leaves the list as it is.
            if (position > lastCompletelyVisiblePosition || position < firstCompletelyVisiblePosition) {
                layoutManager.scrollToPositionWithOffset(position, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
