/*
 * Error consumer of the list query. It hides the adapter's progress and clears loading, so a later
 * scroll or clear can start again; the throwable itself is not read.
 */
package com.syredor.ui;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer {

    private final BaseTrackListFragment fragment;

    private LoadErrorConsumer(BaseTrackListFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(BaseTrackListFragment fragment) {
        return new LoadErrorConsumer(fragment);
    }

    @Override
    public void accept(Object o) throws Exception {
        fragment.getAdapter().hideProgress();
        fragment.loading = false;
    }

}
