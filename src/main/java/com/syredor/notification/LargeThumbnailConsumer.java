/*
 * Receives a loaded thumbnail on the main thread and sets it into the thumbnail slot of both the
 * large and small notification layouts. It then posts the stored notification again under the
 * service's id so the image shows. Because it reads PlayerNotification's fields when it runs,
 * buildNotification must have set them first.
 */
package com.syredor.notification;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import com.syredor.player2.PlayerService;

import se.helloplayer.R;

final class LargeThumbnailConsumer implements Consumer {
    private final PlayerNotification playerNotification;

    private LargeThumbnailConsumer(PlayerNotification playerNotification) {
        this.playerNotification = playerNotification;
    }

    public static Consumer create(PlayerNotification playerNotification) {
        return new LargeThumbnailConsumer(playerNotification);
    }

    @Override
    public void accept(Object bitmap) throws Exception {
        playerNotification.largeView.setImageViewBitmap(R.id.thumbnail,(Bitmap)bitmap);
        playerNotification.smallView.setImageViewBitmap(R.id.thumbnail,(Bitmap)bitmap);
        playerNotification.notificationManager.notify(PlayerService.NOTIFICATION_ID, playerNotification.notification);
    }
}
