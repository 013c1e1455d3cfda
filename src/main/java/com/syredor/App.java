package com.syredor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;
import com.syredor.database.VideoDao;
import com.syredor.database.VideoDbHelper;
import com.syredor.database.impl.Video;
import com.syredor.lockscreen.LockScreenViewService;
import com.syredor.network.ErrorHandler;
import com.syredor.player2.PlayerService;
import com.syredor.util.PlayCompletionListener;
import com.syredor.util.Preferences;

import io.reactivex.schedulers.Schedulers;

/**
 * Owns the database, binds the player service for the whole process and starts the lock screen
 * when the lock broadcast arrives.
 */
public class App extends Application {
    public static final String ACTION_LOCK = "com.syredor.action_lock";

    /**
     * True while a video chosen from the favorites plays; next and previous then follow them.
     */
    public static boolean playingFavorites;
    /**
     * True between MainActivity's onStart and onStop; MainActivity is the only code shown that
     * sets it.
     */
    public static boolean mainActivityVisible;
    /**
     * True while the screen is locked.
     */
    public static boolean screenLocked;
    /**
     * The video that plays now, null before the first one.
     */
    public static Video currentVideo;

    private BriteDatabase database;
    private PlayerService playerService;

    /**
     * The process-wide binding. It is made once in onCreate and ends only through
     * clearPlayerService.
     */
    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for the binder PlayerService returns in this process.
            playerService = ((PlayerService.PlayerBinder) binder).getService();
            playerService.init(new PlayerService.ReadyListener() {
                @Override
                public void onReady() {
                    // The page is ready only now, so a video chosen before it starts here.
                    if (currentVideo != null) {
                        playerService.playVideo(currentVideo);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here until a reconnect, play, pause and toggle only record or ignore the
            // request.
            playerService = null;
        }
    };

    private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A running LockScreenViewService is not created again, so repeated lock broadcasts
            // add no second window.
            context.startService(new Intent(context, LockScreenViewService.class));
        }
    };

    public static App getInstance(Context context) {
        return (App) context.getApplicationContext();
    }

    public static BriteDatabase getDatabase(Context context) {
        return getInstance(context).database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new SqlBrite.Builder().build()
                .wrapDatabaseHelper(VideoDbHelper.getInstance(this), Schedulers.io());
        // Must run before anything calls Preferences.getInstance, MainActivity's onCreate
        // included.
        Preferences.init(this);
        ErrorHandler.init(this);
        VideoDao.init(this);
        bindService(new Intent(this, PlayerService.class), playerConnection, BIND_AUTO_CREATE);
        registerReceiver(lockReceiver, new IntentFilter(ACTION_LOCK));
    }

    /**
     * Null until the service connects, and again after a disconnect or clearPlayerService.
     */
    public PlayerService getPlayerService() {
        return playerService;
    }

    public void clearPlayerService() {
        // Call this at most once. Unbinding a connection that is no longer bound throws
        // IllegalArgumentException.
        unbindService(playerConnection);
        playerService = null;
    }

    public void play(Video video) {
        // Stored first, so a video chosen before the service is ready still starts in onReady.
        currentVideo = video;
        if (playerService != null) {
            playerService.playVideo(video);
        }
    }

    public void playWithCallback(Video video, PlayCompletionListener listener) {
        play(video);
        // Runs right after the hand-off, even when no service is bound yet. It does not wait for
        // playback to end.
        listener.onComplete();
    }

    public void pause() {
        if (playerService != null) {
            playerService.pausePlayback();
        }
    }

    /**
     * Toggles playback; the player's play and pause buttons both come here.
     */
    public void togglePlayback() {
        if (playerService != null) {
            playerService.togglePlayback();
        }
    }
}
