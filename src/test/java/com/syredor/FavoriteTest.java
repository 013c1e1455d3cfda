/*
 * Checks favorites end to end through the UI: hearts on search rows add and remove favorites, the
 * toasts name the video, the favorites tab lists newest first, and each heart icon shows the row's
 * state.
 */
package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import se.helloplayer.R;

public class FavoriteTest extends AppTestBase {

    @Test
    public void heartTogglesAFavoriteAndTheFavoritesTabListsThemNewestFirst() {
        MainActivity activity = host.launchAndAccept();
        host.search("cat");
        // Back to the player screen, whose pager holds the search tab.
        host.click(activity.findViewById(R.id.ivBack));
        RecyclerView search = host.tab(false);
        // Before any heart the pager has no favorites list, so tab(true) finds none.
        assertNull(host.tab(true));

        host.heart(search, 0);
        assertEquals("Funny cats compilation added to favorites", ShadowToast.getTextOfLatestToast());
        host.heart(search, 1);
        // The favorites list updates after the click, so the test polls until both favorites show.
        host.waitFor("two favorites", () -> host.tab(true) != null && host.tab(true).getAdapter().getItemCount() == 2);
        View newest = host.row(host.tab(true), 0);
        // Row 1 was hearted last, so it comes first.
        assertEquals("How to train your cat", ((TextView) newest.findViewById(R.id.firstLine)).getText().toString());
        // A favorite's row shows the delete icon.
        assertEquals(R.drawable.ic_favorite_delete_wrapper,
                shadowOf(host.row(search, 0).findViewById(R.id.ivAction).getBackground()).getCreatedFromResId());

        // A second heart on the same row removes it again.
        host.heart(search, 0);
        assertEquals("Funny cats compilation removed from favorites", ShadowToast.getTextOfLatestToast());
        host.waitFor("one favorite", () -> host.tab(true).getAdapter().getItemCount() == 1);
        assertEquals(R.drawable.ic_favorite_add_wrapper,
                shadowOf(host.row(search, 0).findViewById(R.id.ivAction).getBackground()).getCreatedFromResId());
    }
}
