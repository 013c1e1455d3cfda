package com.syredor.widget;

import android.support.v7.widget.SearchView;

/**
 * Sends the search view's close to the toolbar, which reports it handled.
 */
final class SearchCloseListener implements SearchView.OnCloseListener {
    private final CustomToolbar toolbar;

    private SearchCloseListener(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * The constructor stays private. Each call returns a new listener bound to one toolbar.
     */
    public static SearchView.OnCloseListener create(CustomToolbar toolbar) {
        return new SearchCloseListener(toolbar);
    }

    @Override
    public boolean onClose() {
        // True tells SearchView the close is handled, so it skips its own clearing and collapse.
        return CustomToolbar.onSearchClosed(toolbar);
    }
}
