/*
 * Checks the stop button in the notification while MainActivity is paused and stopped. It must end
 * the process and remove the player. It must also leave one row with the expected title in the
 * video table, although two results were touched: one hearted, one played.
 */
package com.syredor;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import se.helloplayer.R;

public class ShutdownTest extends AppTestBase {

    @Test
    public void closingWhileTheMainScreenIsHiddenClearsTemporaryVideosAndEndsTheProcess() {
        RecyclerView search = host.playerWithResults("cat");
        host.heart(search, 0);
        host.play(search, 1);
        host.main.pause().stop();
        host.idle();

        assertTrue(Host.endsProcess(() -> host.click(host.notification(false).findViewById(R.id.stop_service))));
        assertNull(host.player());
        Cursor left = App.getDatabase(host.app).query("SELECT title FROM video");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Funny cats compilation", left.getString(0));
    }
}
