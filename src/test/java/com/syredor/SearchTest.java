/*
 * Drives search through the shared host from AppTestBase. A query swaps the player for
 * SearchResultsFragment, and back returns to the player with the same results in its tab.
 * Scrolling to the end loads one more page, an empty result shows a label in place of the list,
 * and a failed search shows a red toast only when offline.
 */
package com.syredor;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syredor.database.VideoDao;
import com.syredor.network.ErrorHandler;
import com.syredor.ui.PlayerFragment;
import com.syredor.ui.SearchResultsFragment;
import com.syredor.util.PageTokenStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import se.helloplayer.R;

public class SearchTest extends AppTestBase {

    /**
     * Reads a row's text by view id; it throws if the row lacks that id or the view is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedQueryShowsTheFoundRowsAndBackShowsThemInThePlayer() {
        MainActivity activity = host.launchAndAccept();
        RecyclerView list = host.search("guitar");

        // The results take the player's place in the same container, with the back button shown
        // and enabled and the logo hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SearchResultsFragment);
        assertEquals(15, list.getAdapter().getItemCount());
        View row = host.row(list, 2);
        assertEquals("Guitar lesson 3: strumming patterns", text(row, R.id.firstLine));
        assertEquals("Guitar Lab", text(row, R.id.secondLine));
        assertEquals("17:26", text(row, R.id.thirdLine));
        assertTrue(activity.findViewById(R.id.ivBack).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBack).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLogo).getVisibility());

        // Back brings the player back, whose tab from host.tab(false) still holds the 15 results,
        // and the back button is then disabled.
        host.click(activity.findViewById(R.id.ivBack));
        assertTrue(host.playerFragment() instanceof PlayerFragment);
        assertEquals(15, host.tab(false).getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.ivBack).isEnabled());

        // The first tap on close clears the query, the second closes the search.
        host.click(activity.findViewById(R.id.search_close_btn));
        host.click(activity.findViewById(R.id.search_close_btn));
        // Closing the search restores the logo and hides the back button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLogo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() {
        host.launchAndAccept();
        RecyclerView list = host.search("guitar");
        // page-15 is the token YouTubeApiStub gives when a first page of 15 still leaves more
        // matches, since 0 + 15 is less than the total.
        assertEquals("page-15", PageTokenStore.getInstance(host.app).getPageToken());

        list.scrollToPosition(14);
        // Index 14 is the last of 15 rows. Reaching it asks for the page from offset 15, which
        // ends the matches, so no token follows and the store holds null.
        host.waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("Guitar lesson 20: campfire songs", text(host.row(list, 19), R.id.firstLine));
        assertNull(PageTokenStore.getInstance(host.app).getPageToken());
    }

    @Test
    public void queryWithNoResultsClearsTheListAndShowsTheEmptyLabel() {
        MainActivity activity = host.launchAndAccept();
        RecyclerView shown = host.search("guitar");
        // What an empty result does to rows that are on screen.
        VideoDao.getInstance().clearTemporaryVideosInTable();
        host.waitFor("the list to clear", () -> shown.getAdapter().getItemCount() == 0);
        // The clear removes the rows from the video table as well as from the screen.
        assertEquals(0, App.getDatabase(host.app).query("SELECT * FROM video").getCount());

        RecyclerView list = host.search("no such video");
        host.waitFor("the empty label", () -> activity.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // A query that matches nothing hides the list and shows tvEmpty in its place.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void errorsShowTheRedCheckInternetToastOnlyOffline() throws Exception {
        host.launchAndAccept();
        // An IO error while online shows no toast. Offline, a search ends in the connection toast,
        // drawn on red.
        ErrorHandler.getInstance().handle(new IOException("server error"));
        assertNull(ShadowToast.getLatestToast());

        host.goOffline();
        host.search("guitar");
        host.waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }
}
