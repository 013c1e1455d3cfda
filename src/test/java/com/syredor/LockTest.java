/*
 * Checks the lock feature end to end: with a search result playing, the top-right button starts
 * LockScreenViewService and an overlay window that takes touches, and the notification switches
 * layout. Leaving the player screen keeps the video playing, and unlock removes the overlay, stops
 * the service and restores the small notification layout.
 */
package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syredor.lockscreen.LockScreenViewService;

import org.junit.Test;

import se.helloplayer.R;

public class LockTest extends AppTestBase {

    /**
     * Reads the layout id of the posted notification with id 101 from the shadowed notification
     * manager, so the test can tell which layout is showing.
     */
    private int notificationLayout() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101).contentView.getLayoutId();
    }

    @Test
    public void lockPutsUpATouchProofOverlayKeepsPlayingAndUnlockRestoresTheNotification() {
        host.play(host.playerWithResults("guitar"), 0);
        MainActivity activity = host.main.get();

        host.click(activity.findViewById(R.id.ivTopRight));
        assertNotNull(host.service(LockScreenViewService.class));
        View overlay = Host.window(R.id.btnUnlock);
        long now = SystemClock.uptimeMillis();
        // A down event at (5, 5) must be consumed, so the overlay takes touches instead of passing
        // them through.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(R.layout.notification_message, notificationLayout());

        host.main.pause().stop();
        host.idle();
        assertTrue(host.player().isPlaying());
        // The last script is still the first load, so stopping the activity sent no pause.
        assertEquals("javascript:loadVideo('gtr00000001',0);", host.lastScript());

        host.click(overlay.findViewById(R.id.btnUnlock));
        assertNull(Host.window(R.id.btnUnlock));
        assertNull(host.service(LockScreenViewService.class));
        assertEquals(R.layout.notification_small, notificationLayout());
    }
}
