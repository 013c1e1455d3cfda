/*
 * Swaps the main container's content for a new player or search-results fragment. Each call
 * creates a fresh instance, and commit applies the change asynchronously.
 */
package com.syredor.notification;

import android.support.v4.app.FragmentManager;

import com.syredor.ui.PlayerFragment;
import com.syredor.ui.SearchResultsFragment;

import se.helloplayer.R;

public class FragmentNavigator {

    public void showPlayer(FragmentManager manager) {
        manager.beginTransaction().replace(R.id.fragmentContainer, new PlayerFragment()).commit();
    }

    public void showList(FragmentManager manager) {
        manager.beginTransaction().replace(R.id.fragmentContainer, new SearchResultsFragment()).commit();
    }

}
