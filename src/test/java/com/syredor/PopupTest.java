/*
 * Checks the floating popup that the player moves into when the main screen is left during
 * playback. With the overlay permission the web view moves into a popup window. Without it, a
 * toast shows and the main screen is relaunched in a fresh task. Synthetic touch events drive the
 * popup: a drag moves the window, a small move counts as a tap that returns to the app, and one
 * drag ends the process.
 */
package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import se.helloplayer.R;

public class PopupTest extends AppTestBase {

    /**
     * Plays a video on the player screen, then leaves it.
     */
    private void leaveWhilePlaying() {
        host.play(host.playerWithResults("guitar"), 0);
        host.main.pause().stop();
        host.idle();
    }

    /**
     * Stamps the event with the current uptime, then idles the main looper so the work the popup
     * posts runs before the test asserts.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        host.idle();
    }

    @Test
    public void leavingTheMainScreenMovesThePlayerIntoThePopup() {
        ShadowSettings.setCanDrawOverlays(true);
        leaveWhilePlaying();
        View popup = Host.window(R.id.touch_view);
        // The web view's root view is the popup window, so the player has left the activity.
        assertSame(popup, host.webView().getRootView());
        assertTrue(host.player().isControllable());
    }

    @Test
    public void withoutTheOverlayPermissionAToastSendsTheUserBackToTheApp() {
        leaveWhilePlaying();
        assertEquals("You need to grant the permission.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.window(R.id.touch_view));
        Intent back = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The intent must carry exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }

    @Test
    public void aDragMovesThePopupATapReturnsAndTheCloseTargetShutsDown() {
        ShadowSettings.setCanDrawOverlays(true);
        leaveWhilePlaying();
        View popup = Host.window(R.id.touch_view);
        View touchView = popup.findViewById(R.id.touch_view);

        touch(touchView, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Worked example: a down at (10, 10) and a move to (110, 60) shift the popup by (100, 50),
        // which becomes the window's x and y after release. The close image shows only while the
        // drag lasts, and no activity starts.
        touch(touchView, MotionEvent.ACTION_MOVE, 110, 60);
        assertEquals(View.VISIBLE, Host.window(R.id.close_image).getVisibility());
        touch(touchView, MotionEvent.ACTION_UP, 110, 60);
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(100, position.x);
        assertEquals(50, position.y);
        assertEquals(View.GONE, Host.window(R.id.close_image).getVisibility());
        assertNull(shadowOf(host.app).peekNextStartedActivity());

        touch(touchView, MotionEvent.ACTION_DOWN, 20, 20);
        // A move of 3 and 1 px counts as a tap: it starts the main screen with action new_intent
        // and removes the popup.
        touch(touchView, MotionEvent.ACTION_UP, 23, 21);
        Intent back = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("new_intent", back.getAction());
        assertNull(Host.window(R.id.touch_view));

        // Returning to the main screen and leaving it again brings the popup back, and the same
        // touch view takes the next drag.
        host.main.restart().resume();
        host.main.pause().stop();
        host.idle();
        touch(touchView, MotionEvent.ACTION_DOWN, 100, 50);
        touch(touchView, MotionEvent.ACTION_MOVE, 50, 330);
        // Releasing after a drag to (50, 330) must end the process, unlike the release at (110,
        // 60) above.
        assertTrue(Host.endsProcess(() -> touch(touchView, MotionEvent.ACTION_UP, 50, 330)));
    }
}
