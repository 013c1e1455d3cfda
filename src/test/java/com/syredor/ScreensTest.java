/*
 * Covers moves between screens. The player screen's corner button hands the single web view to
 * FullScreenPlayerActivity and back without pausing playback. The about menu shows a two-row list,
 * and each row starts an activity for its page. Activities are driven through Robolectric
 * controllers in the order Android runs callbacks when one screen covers another.
 */
package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syredor.dialog.RecyclerDialogFragment;
import com.syredor.ui.FullScreenPlayerActivity;
import com.syredor.widget.PlayerHostView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import se.helloplayer.R;

public class ScreensTest extends AppTestBase {

    /**
     * Casts the player host view so the test can check which view sits first in its frame.
     */
    private static PlayerHostView playerHost(android.app.Activity activity) {
        return (PlayerHostView) activity.findViewById(R.id.player_host_view);
    }

    @Test
    public void cornerButtonOpensTheFullScreenAndBackReturnsWithoutPausing() {
        host.play(host.playerWithResults("guitar"), 0);
        MainActivity activity = host.main.get();

        host.click(activity.findViewById(R.id.ivBottomRight));
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the main screen before the full screen is set up, and stopping it afterwards,
        // follows the callback order Android uses when a new activity covers the current one.
        host.main.pause();
        ActivityController<FullScreenPlayerActivity> full = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup();
        host.main.stop();
        host.idle();
        // The same web view instance is the first child of the full screen's frame.
        assertSame(host.webView(), playerHost(full.get()).getPlayerFrame().getChildAt(0));
        assertNotNull(full.get().findViewById(R.id.ivPlay));

        host.click(full.get().findViewById(R.id.ivBottomRight));
        // The corner button in full screen finishes it and starts the main screen with action
        // new_intent.
        assertTrue(full.get().isFinishing());
        assertEquals("new_intent", shadowOf(host.app).getNextStartedActivity().getAction());
        full.pause();
        // The return runs in reverse: the full screen pauses, the main screen comes back, and then
        // the full screen stops and is destroyed.
        host.main.restart().resume();
        full.stop().destroy();
        host.idle();
        assertSame(host.webView(), playerHost(activity).getPlayerFrame().getChildAt(0));
        // The web view is back in the main screen's frame, and the player never paused.
        assertTrue(host.player().isPlaying());
    }

    @Test
    public void aboutShowsPrivacyPolicyAndRateUsEachOpeningItsPage() {
        MainActivity activity = host.launchAndAccept();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        host.idle();
        RecyclerDialogFragment about = (RecyclerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
        Dialog dialog = about.getDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = (RecyclerView) about.getView();
        assertEquals(2, list.getAdapter().getItemCount());

        TextView privacy = (TextView) host.row(list, 0);
        assertEquals("Privacy Policy", privacy.getText().toString());
        host.click(privacy);
        // Clicking a row starts an activity whose data is that row's page address.
        assertEquals("https://privacy-policy.example", shadowOf(host.app).getNextStartedActivity().getDataString());
        TextView rate = (TextView) host.row(list, 1);
        assertEquals("Rate us", rate.getText().toString());
        host.click(rate);
        assertEquals("market://details?id=se.helloplayer", shadowOf(host.app).getNextStartedActivity().getDataString());
    }
}
