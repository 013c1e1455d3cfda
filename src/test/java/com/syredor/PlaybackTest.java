/*
 * Drives playback from the player screen, the notification, the full-screen activity and the
 * favorites tab, and checks each step by the JavaScript the app last sent to the page and by view
 * state. The page's reports of ready, state, duration, time and error are simulated through
 * host.page() callbacks. In these tests state "1" shows the pause button, "2" shows the play
 * button and "0" moves on to the next video. Result row n plays id gtr0000000 followed by n + 1,
 * so row 1 plays gtr00000002.
 */
package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syredor.ui.FullScreenPlayerActivity;
import com.syredor.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import se.helloplayer.R;

public class PlaybackTest extends AppTestBase {
    /**
     * Set only by playerWithResults; tests that click the player screen's buttons must start
     * through that helper.
     */
    private MainActivity activity;

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void loads(String videoId) {
        // Waits until the last script is exactly the load call for this id with start time 0.
        host.waitFor(videoId, () -> ("javascript:loadVideo('" + videoId + "',0);").equals(host.lastScript()));
    }

    private RecyclerView playerWithResults() {
        RecyclerView search = host.playerWithResults("guitar");
        activity = host.main.get();
        return search;
    }

    @Test
    public void tappingARowPlaysItOnceThePageIsReady() {
        host.launchAndAccept();
        RecyclerView list = host.search("guitar");
        host.click(host.row(list, 1));
        // The first tap shows a notice dialog instead of playing; accepting it stores
        // should_show_important_notice as false.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        host.click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Preferences.getInstance().getBoolean("should_show_important_notice", true));
        assertEquals(0xFFB2EBF2, ((ColorDrawable) host.row(list, 1).getBackground()).getColor());
        // The row already has the played-row background, yet no load has been sent before the page
        // is ready.
        assertFalse(host.lastScript().startsWith("javascript:loadVideo"));

        // The load only goes out once the page reports ready.
        host.page().onReady();
        loads("gtr00000002");
        View notification = host.notification(true);
        assertEquals("Guitar lesson 2: fingerpicking basics", text(notification, R.id.author));
        assertEquals("Six Strings Daily", text(notification, R.id.title));
        // Polled, since the thumbnail may be set after the two texts.
        host.waitFor("the thumbnail", () -> ((ImageView) host.notification(true).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    @Test
    public void aFavoritePlaysFromTheFavoritesTab() {
        RecyclerView search = playerWithResults();
        // Hearting row 3 (gtr00000004) adds it to the favorites tab, which fills asynchronously,
        // hence the wait.
        host.heart(search, 3);
        host.waitFor("the favorite", () -> host.tab(true) != null);

        host.play(host.tab(true), 0);
        loads("gtr00000004");
        assertTrue(App.playingFavorites);
        assertEquals(0xFFB2EBF2, ((ColorDrawable) host.row(host.tab(true), 0).getBackground()).getColor());
    }

    @Test
    public void nextAndPreviousFollowTheFavoritesOnceAFavoritePlays() {
        RecyclerView search = playerWithResults();
        // The favorites are gtr00000001, 3 and 5. The loads below fit a tab listing the newest
        // first: position 1 is gtr00000003, next goes to position 2 (gtr00000001), and two steps
        // back reach position 0 (gtr00000005).
        for (int position : new int[]{0, 2, 4}) {
            host.heart(search, position);
        }
        host.waitFor("three favorites", () -> host.tab(true) != null && host.tab(true).getAdapter().getItemCount() == 3);
        host.play(host.tab(true), 1);
        loads("gtr00000003");

        host.click(activity.findViewById(R.id.ivNext));
        loads("gtr00000001");
        host.click(activity.findViewById(R.id.ivPrev));
        loads("gtr00000003");
        host.click(activity.findViewById(R.id.ivPrev));
        loads("gtr00000005");
    }

    @Test
    public void nextPastTheLastFavoriteLeavesNothingBehindThatPlaysANewFavorite() {
        RecyclerView search = playerWithResults();
        host.heart(search, 1);
        host.heart(search, 3);
        host.waitFor("two favorites", () -> host.tab(true) != null && host.tab(true).getAdapter().getItemCount() == 2);
        // The tab lists gtr00000004 and then gtr00000002, so position 1 is the last favorite.
        host.play(host.tab(true), 1);
        loads("gtr00000002");
        // On the player screen, in the notification and in full screen: next past the last favorite twice.
        host.click(activity.findViewById(R.id.ivNext));
        // Neither press past the end loads anything; the previous press then goes to gtr00000004.
        host.click(activity.findViewById(R.id.ivNext));
        host.click(activity.findViewById(R.id.ivPrev));
        loads("gtr00000004");
        host.click(host.notification(false).findViewById(R.id.next_video));
        loads("gtr00000002");
        host.click(host.notification(false).findViewById(R.id.next_video));
        host.click(host.notification(false).findViewById(R.id.next_video));
        host.click(host.notification(false).findViewById(R.id.previous_video));
        loads("gtr00000004");
        host.click(host.notification(false).findViewById(R.id.next_video));
        loads("gtr00000002");
        host.click(activity.findViewById(R.id.ivBottomRight));
        ActivityController<FullScreenPlayerActivity> full = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(host.app).getNextStartedActivity()).setup();
        host.click(full.get().findViewById(R.id.ivNext));
        host.click(full.get().findViewById(R.id.ivNext));
        host.click(full.get().findViewById(R.id.ivPrev));
        loads("gtr00000004");
        full.pause().stop().destroy();

        host.heart(search, 0);
        // Hearting row 0 adds gtr00000001 as a new favorite. For 1000 ms no script may name it, so
        // none of the six presses past the end may have left a pending skip that now lands on it.
        assertFalse(host.poll(1000, () -> host.lastScript().contains("gtr00000001")));
    }

    @Test
    public void controlsToggleSkipSeekFollowTheProgressAndHide() throws InterruptedException {
        RecyclerView search = playerWithResults();
        host.play(search, 0);
        loads("gtr00000001");

        host.click(activity.findViewById(R.id.ivPause));
        assertEquals("javascript:pauseVideo();", host.lastScript());
        // Reports the paused state, so the play button is the one that sends the next command.
        host.page().onStateChange("2");
        host.click(activity.findViewById(R.id.ivPlay));
        assertEquals("javascript:playVideo();", host.lastScript());

        host.click(activity.findViewById(R.id.ivNext));
        loads("gtr00000002");
        // After next, row 1 gets the same background that a tapped row gets.
        assertEquals(0xFFB2EBF2, ((ColorDrawable) host.row(search, 1).getBackground()).getColor());
        host.click(activity.findViewById(R.id.ivPrev));
        loads("gtr00000001");

        host.page().onStateChange("1");
        // Worked example: a duration of "245" s shows as 4:05 and becomes the seek bar's max, and
        // a time of 65.4 s shows as 1:05 with progress 65, the fraction dropped.
        host.page().onDuration("245");
        host.page().onCurrentTime(65.4f);
        host.idle();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
        assertEquals("1:05", text(activity.getWindow().getDecorView(), R.id.tvCurrentTime));
        assertEquals("4:05", text(activity.getWindow().getDecorView(), R.id.tvDurationTime));
        assertEquals(245, seekBar.getMax());
        assertEquals(65, seekBar.getProgress());
        // A user-driven change to 30 sends seekTo(30) at once.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        host.idle();
        assertEquals("javascript:seekTo(30);", host.lastScript());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Once tracking has stopped, a reported time of 31.2 moves both the label (0:31) and the
        // bar (31) again.
        host.page().onCurrentTime(31.2f);
        host.idle();
        assertEquals("0:31", text(activity.getWindow().getDecorView(), R.id.tvCurrentTime));
        assertEquals(31, seekBar.getProgress());

        View controls = activity.findViewById(R.id.layoutControls);
        // The view reads the wall clock, and checks it every 2 s of the looper's time.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, controls.getVisibility());
        // A touch on the web view brings the hidden controls back.
        host.webView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void pageStatesSwapTheButtonsPlayTheNextOnEndAndRetryAnErrorOnce() {
        RecyclerView search = playerWithResults();
        host.play(search, 0);
        host.page().onStateChange("1");
        host.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPause).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivPlay).getVisibility());
        host.page().onStateChange("2");
        host.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivPause).getVisibility());

        // The page reports the end, and the next row, gtr00000002, loads.
        host.page().onStateChange("0");
        loads("gtr00000002");

        host.click(activity.findViewById(R.id.ivPlay));
        // Error 150 after pressing play reloads the same video. After pressing pause, a second
        // error 150 leaves pauseVideo as the last script, so nothing reloads.
        host.page().onError("150");
        loads("gtr00000002");
        host.click(activity.findViewById(R.id.ivPause));
        host.page().onError("150");
        host.idle();
        assertEquals("javascript:pauseVideo();", host.lastScript());
    }

    @Test
    public void notificationButtonsToggleSkipAndClose() {
        RecyclerView search = playerWithResults();
        host.play(search, 1);
        loads("gtr00000002");

        host.click(host.notification(false).findViewById(R.id.pause_play_video));
        assertEquals("javascript:pauseVideo();", host.lastScript());
        host.click(host.notification(false).findViewById(R.id.next_video));
        loads("gtr00000003");
        host.click(host.notification(false).findViewById(R.id.previous_video));
        loads("gtr00000002");

        // The notification's close button must not end the process; it only stops the player's
        // foreground state.
        assertFalse(Host.endsProcess(() -> host.click(host.notification(false).findViewById(R.id.stop_service))));
        assertTrue(shadowOf(host.player()).isForegroundStopped());
    }
}
