/*
 * Puts a loaded bitmap into the message layout's thumbnail slot. It then posts again whichever
 * notification PlayerNotification holds when it runs, which is normally the one built in
 * showMessage. It sets the image on smallView alone, since showMessage clears largeView.
 */
package com.syredor.notification;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import com.syredor.player2.PlayerService;

import se.helloplayer.R;

final class MessageThumbnailConsumer implements Consumer {
    private final PlayerNotification playerNotification;

    private MessageThumbnailConsumer(PlayerNotification playerNotification) {
        this.playerNotification = playerNotification;
    }

    public static Consumer create(PlayerNotification playerNotification) {
        return new MessageThumbnailConsumer(playerNotification);
    }

    @Override
    public void accept(Object bitmap) throws Exception {
        playerNotification.smallView.setImageViewBitmap(R.id.thumbnail_message,(Bitmap)bitmap);
        playerNotification.notificationManager.notify(PlayerService.NOTIFICATION_ID, playerNotification.notification);
    }
}
