/*
 * Holds the toolbar given to create and hands each click, with the clicked view, to
 * CustomToolbar.onSearchClicked.
 */
package com.syredor.widget;

import android.view.View;

/**
 * Sends a click on the search view to the toolbar.
 */
final class SearchClickListener implements View.OnClickListener {
    private final CustomToolbar toolbar;

    private SearchClickListener(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static View.OnClickListener create(CustomToolbar toolbar) {
        return new SearchClickListener(toolbar);
    }

    @Override
    public void onClick(View view) {
        CustomToolbar.onSearchClicked(toolbar, view);
    }
}
