/*
 * Toolbar that inflates its own layout holding a logo, a back button and a search view, and swaps
 * the logo for the back button as search opens and back again as it closes. Search click and close
 * events reach the static handlers through small listener classes created in initViews. Callers
 * can enable or disable the back button and set its click listener.
 */
package com.syredor.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syredor.util.Analytics;

import se.helloplayer.R;

public class CustomToolbar extends Toolbar {

    MusicSearchView searchView;

    private TextView logoView;
    private ImageButton backButton;

    public CustomToolbar(Context context) {
        super(context, null);
        initViews();
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added as a child, so both constructors build the same
        // content.
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.custom_toolbar, null, false);

        addView(root);

        // findViewById on the toolbar searches the added layout, so these lookups must follow
        // addView.
        searchView = (MusicSearchView) findViewById(R.id.etSearch);
        logoView = (TextView) findViewById(R.id.tvLogo);
        backButton = (ImageButton) findViewById(R.id.ivBack);

        searchView.setOnSearchClickListener(SearchClickListener.create(this));
        searchView.setOnCloseListener(SearchCloseListener.create(this));
    }

    // Search view clicked: report it and swap the logo for the back button.
    static void onSearchClicked(CustomToolbar toolbar, View view) {
        Analytics.logEvent("SearchViewClick");
        toolbar.showBackButton();
    }

    // Search view closed: restore the logo and collapse the search view.
    static boolean onSearchClosed(CustomToolbar toolbar) {
        toolbar.showLogo();
        toolbar.searchView.onActionViewCollapsed();
        // Returning true tells SearchView the close was handled, so its default close behavior is
        // skipped and onActionViewCollapsed does the collapsing.
        return true;
    }

    final void showBackButton() {
        logoView.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
    }

    final void showLogo() {
        logoView.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
    }

    public void setBackButtonEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
        // A disabled button is greyed with a tint as well as made unclickable.
        backButton.setColorFilter(getResources()
                .getColor(enabled ? R.color.main_black : R.color.main_grey));
    }

    public void setOnBackButtonListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
