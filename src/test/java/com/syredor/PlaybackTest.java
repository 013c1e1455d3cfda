package com.syredor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syredor.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import se.helloplayer.R;

public class PlaybackTest extends AppTestBase {

    @Test
    public void tappingARowPlaysItOnceThePageIsReady() {
        host.launchAndAccept();
        RecyclerView list = host.search("guitar");
        host.click(host.row(list, 1));
        android.support.v7.app.AlertDialog notice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        host.click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Preferences.getInstance().getBoolean("should_show_important_notice", true));
        assertEquals("gtr00000002", App.currentConfig.getYtId());
        System.out.println("last script " + host.lastScript());

        host.page().onReady();
        host.idle();
        assertEquals("javascript:loadVideo('gtr00000002',0);", host.lastScript());

        Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        FrameLayout parent = new FrameLayout(host.app);
        View big = notification.bigContentView.apply(host.app, parent);
        System.out.println(((TextView) big.findViewById(R.id.title)).getText() + " / " + ((TextView) big.findViewById(R.id.author)).getText());
        host.poll(5000, () -> false);
        notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        big = notification.bigContentView.apply(host.app, parent);
        System.out.println("thumb " + ((ImageView) big.findViewById(R.id.thumbnail)).getDrawable());
        System.out.println("row bg " + ((ColorDrawable) host.row(list, 1).getBackground()).getColor());
    }
}
