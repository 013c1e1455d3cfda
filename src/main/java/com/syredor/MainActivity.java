/*
 * Runs the main screen. onCreate wires the toolbar's back button and search box, binds
 * PlayerService, and shows the player fragment only once that binding connects; it may also open
 * the licence dialog and the overlay permission screen. A submitted query is stored, the clear
 * listener is told, the search request starts, and the screen switches to the list. onStart and
 * onStop keep App.mainActivityVisible in step, and onStop may ask the bound service to detach its
 * view.
 */
package com.syredor;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syredor.database.VideoDao;
import com.syredor.dialog.RecyclerDialogFragment;
import com.syredor.network.NetworkService;
import com.syredor.network.RequestType;
import com.syredor.notification.DialogHelper;
import com.syredor.notification.FragmentNavigator;
import com.syredor.player2.PlayerService;
import com.syredor.ui.SearchResultsFragment;
import com.syredor.util.PageTokenStore;
import com.syredor.util.Preferences;
import com.syredor.widget.CustomToolbar;
import com.syredor.widget.PlayerHostView;

import se.helloplayer.R;

/**
 * The main screen: the toolbar with its search view above the player or the search results.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Told when a new search is about to fill the list.
     */
    public interface ClearListener {
        void onClear();
    }

    /**
     * Swaps the fragment container between the player and the search list; every switch in this
     * class goes through it.
     */
    private final FragmentNavigator navigator = new FragmentNavigator();
    private CustomToolbar toolbar;
    /**
     * Only one listener is held, so setting another replaces the first, and null means nobody is
     * told.
     */
    private ClearListener clearListener;

    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The player fragment takes the player from the service, so it comes once that is bound.
            if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
                // Only into an empty container, so a fragment already there, such as the search
                // list, is not replaced when the binding connects.
                navigator.showPlayer(getSupportFragmentManager());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setOnBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button always returns to the player, whichever fragment shows.
                navigator.showPlayer(getSupportFragmentManager());
            }
        });
        ((SearchView) findViewById(R.id.etSearch)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning false lets the SearchView carry out its own default handling of the
                // submit after the search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts nothing; only a submit searches.
                return false;
            }
        });

        // The activity's own binding, released in onDestroy; the player fragment appears once it
        // connects.
        bindService(new Intent(this, PlayerService.class), playerConnection, BIND_AUTO_CREATE);
        // A missing key counts as true, so the dialog shows until the flag has been stored as
        // false.
        if (Preferences.getInstance().getBoolean("should_show_license_agreement", true)) {
            DialogHelper.showEulaDialog(this);
        }
        // The popup player draws over other apps, which needs this permission from Android M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    private void search(String query) {
        // The token is set to null so the request for the new query starts at its first page; save
        // writes the query and token together.
        PageTokenStore.getInstance(this).setQuery(query).setPageToken(null).save();
        VideoDao.getInstance().clearTemporaryVideos();
        if (clearListener != null) {
            // Told before the request goes out, so the list empties before the new results arrive.
            clearListener.onClear();
        }
        Bundle params = new Bundle();
        // The request reads the query under the key "q".
        params.putString("q", query);
        NetworkService.executeRequest(this, RequestType.SEARCH, params);
        navigator.showList(getSupportFragmentManager());
    }

    public void updateToolbarForFragment(Class<?> fragmentClass) {
        // The back button is enabled only while the search results show; for the player or any
        // other fragment it is off.
        toolbar.setBackButtonEnabled(fragmentClass == SearchResultsFragment.class);
    }

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    public void removeClearListener() {
        clearListener = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.mainActivityVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here, not in onDestroy, so the flag is false whenever the screen is out of
        // sight.
        App.mainActivityVisible = false;
        PlayerService playerService = App.getInstance(this).getPlayerService();
        PlayerHostView hostView = (PlayerHostView) findViewById(R.id.player_host_view);
        // The full screen takes the player before this screen stops, and keeps it.
        if (App.currentVideo != null && playerService != null
                && (hostView == null || hostView.getPlayerFrame().getChildCount() > 0)) {
            // Runs only when a video has been set, the service is bound, and the host view is gone
            // or still holds a child in its player frame; an empty frame leaves the view where it
            // is.
            playerService.detachView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only this activity's binding; App holds a separate one.
        unbindService(playerConnection);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            // The about dialog is shown under the tag "about".
            new RecyclerDialogFragment().show(getSupportFragmentManager(), "about");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
