/*
 * Builds and updates the player notification shown under PlayerService's notification id, using
 * custom RemoteViews layouts. buildNotification creates the small and large layouts, the
 * notification and the notification manager. It wires the stop, play/pause, next and previous
 * buttons to service intents. The other methods change those layouts and post the same
 * notification again. Thumbnails load off the main thread and arrive through the consumer classes,
 * which read the package-private fields. showMessage switches to a single message layout and needs
 * notificationManager already set by an earlier buildNotification; showNowPlaying brings the
 * player layouts back.
 */
package com.syredor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syredor.player2.PlayerService;
import com.syredor.task.BitmapLoadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import se.helloplayer.R;

public class PlayerNotification {

    /**
     * These fields are package-private so the thumbnail consumers can read them when a bitmap
     * arrives.
     */
    Notification notification;
    NotificationManager notificationManager;
    RemoteViews smallView;
    /**
     * Null after showMessage until buildNotification runs again, so showPauseButton,
     * showPlayButton and updateTrackInfo need the player layouts in place.
     */
    RemoteViews largeView;

    public Notification buildNotification(Context context) {

        largeView = new RemoteViews(context.getPackageName(),R.layout.notification_large);
        smallView = new RemoteViews(context.getPackageName(),R.layout.notification_small);
        // Assigned only here, so every other method depends on buildNotification having run at
        // least once.
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setContent makes smallView the collapsed layout, and setAutoCancel(false) keeps the
        // notification in place when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(smallView)
                .setAutoCancel(false);
        notification = builder.build();
        // bigContentView is only available from API 16, so older devices get the collapsed layout
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = largeView;
        }

        //add close button to both views
        Intent intent = new Intent(context, PlayerService.class);
        // One Intent is reused with a new action each time. Intents that differ in action don't
        // match for PendingIntent, so each button gets its own PendingIntent even though all use
        // request code 0. The service reads the action to decide what to do.
        smallView.setOnClickPendingIntent(R.id.stop_service, PendingIntent.getService(context.getApplicationContext(),0, intent.setAction("com.syredor.action.stopplayingweb"), 0));
        largeView.setOnClickPendingIntent(R.id.stop_service, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.stopplayingweb"), 0));

        //add play/pause button to both views
        smallView.setOnClickPendingIntent(R.id.pause_play_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.play"), 0));
        largeView.setOnClickPendingIntent(R.id.pause_play_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.play"), 0));

        //add "next" button to both views
        smallView.setOnClickPendingIntent(R.id.next_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.next"),0));
        largeView.setOnClickPendingIntent(R.id.next_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.next"),0));

        //add "back" button to both views
        smallView.setOnClickPendingIntent(R.id.previous_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.prev"),0));
        largeView.setOnClickPendingIntent(R.id.previous_video, PendingIntent.getService(context.getApplicationContext(), 0, intent.setAction("com.syredor.action.prev"),0));
        return notification;
    }

    /**
     * Changes the icon in both layouts, then posts again, because a RemoteViews change shows only
     * after notify.
     */
    public void showPauseButton() {
        largeView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_pause_notification);
        smallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_pause_notification);
        notificationManager.notify(PlayerService.NOTIFICATION_ID, notification);
    }

    public void showPlayButton() {
        largeView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_play_notification);
        smallView.setImageViewResource(R.id.pause_play_video, R.drawable.ic_play_notification);
        notificationManager.notify(PlayerService.NOTIFICATION_ID, notification);
    }
    //update track info in notification panel
    public void updateTrackInfo(String title, String author, final String thumbnail) {
        // The load blocks an io thread on BitmapLoadTask.get(), and the result is delivered on the
        // main thread. If the load returns null, the RxJava 2 emitter turns that null into an
        // error, so it reaches LargeThumbnailErrorConsumer instead.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                Bitmap bitmap = new BitmapLoadTask(thumbnail).execute().get();
                observableEmitter.onNext(bitmap);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LargeThumbnailConsumer.create(this), LargeThumbnailErrorConsumer.get());
        // title goes into R.id.author and author into R.id.title.
        largeView.setTextViewText(R.id.title, author);
        largeView.setTextViewText(R.id.author, title);

        // The collapsed layout only gets the author text, in its R.id.author slot.
        smallView.setTextViewText(R.id.author, author);
        // Posts the new text at once. The thumbnail consumer posts again when the image arrives,
        // so the notification updates twice.
        notificationManager.notify(PlayerService.NOTIFICATION_ID, notification);
    }
    //show a message notification with a close button and a thumbnail loaded from imageUrl
    public void showMessage(Context context, final String imageUrl) {
        // Message mode drops the large layout and replaces the collapsed one with the message
        // layout.
        largeView = null;
        smallView = new RemoteViews(context.getPackageName(), R.layout.notification_message);

        Intent stopServiceIntent = new Intent(context, PlayerService.class);
        // The close button sends the same stop action as the player layout's stop button.
        smallView.setOnClickPendingIntent(R.id.close_notification_message, PendingIntent.getService(context.getApplicationContext(),0, stopServiceIntent.setAction("com.syredor.action.stopplayingweb"), 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(smallView)
                .setAutoCancel(false);

        // The consumer reads the notification field when it runs, after the io load finishes. So
        // it posts the message notification assigned below, provided showMessage itself runs on
        // the main thread, where the consumer cannot run before this method returns.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                Bitmap bitmap = new BitmapLoadTask(imageUrl).execute().get();
                observableEmitter.onNext(bitmap);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageThumbnailConsumer.create(this), MessageThumbnailErrorConsumer.get());

        notification = builder.build();
        // Uses the manager from an earlier buildNotification, because this method does not set
        // one.
        notificationManager.notify(PlayerService.NOTIFICATION_ID, notification);
    }

    public void showNowPlaying(Context context, String title, String author, String thumbnail) {

        // Rebuilds both player layouts, replacing any message layout, then sets the track text and
        // the play icon. Each step posts the notification, so this makes three notify calls, plus
        // one more when the thumbnail arrives.
        notification = buildNotification(context);
        updateTrackInfo(title, author, thumbnail);
        showPlayButton();
    }


}
