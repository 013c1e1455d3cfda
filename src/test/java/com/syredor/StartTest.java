/*
 * Checks the licence dialog on first launch: it shows over the player fragment with Search and
 * Favorites tabs. Accept (btnRight) hides it and stores false under should_show_license_agreement.
 * Reject (btnLeft) ends the process and leaves that value at its default, true.
 */
package com.syredor;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.syredor.ui.PlayerFragment;
import com.syredor.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import se.helloplayer.R;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsLicenceOverPlayerAndAcceptRemembersIt() {
        MainActivity activity = host.launch();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PlayerFragment);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals("Search", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertNotNull(host.player());
        assertFalse(HostShadows.DebugSwitchWebView.debugging);

        host.click(licence.findViewById(R.id.btnRight));
        assertFalse(licence.isShowing());
        assertFalse(Preferences.getInstance().getBoolean("should_show_license_agreement", true));

        host.launch();
        // A second launch shows no new dialog; the latest one is still the dismissed licence.
        assertSame(licence, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectClosesTheLicenceAndEndsTheApp() {
        host.launch();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(Host.endsProcess(() -> licence.findViewById(R.id.btnLeft).performClick()));
        assertFalse(licence.isShowing());
        assertTrue(Preferences.getInstance().getBoolean("should_show_license_agreement", true));
    }
}
