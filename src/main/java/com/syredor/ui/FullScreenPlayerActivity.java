/*
 * Shows the player full screen. onStart takes the player service from App, hides its popup and
 * attaches the host view's player frame. onResume routes player callbacks to the host view. onStop
 * starts the foreground notification and pauses playback unless the user left with back. Control
 * actions become app or service calls. Next and previous subscribe to a DAO query, and
 * PlaylistConsumer plays its single-row result.
 */
package com.syredor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syredor.App;
import com.syredor.MainActivity;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.util.Analytics;
import com.syredor.player2.PlayerService;
import com.syredor.widget.PlayerHostView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import se.helloplayer.R;

public class FullScreenPlayerActivity extends Activity {

    /**
     * Package-private so PlaylistConsumer can dispose both subscriptions once a track is played.
     */
    Disposable nextDisposable;
    Disposable previousDisposable;
    private Consumer<List<Video>> playlistConsumer = PlaylistConsumer.create(this);
    protected PlayerService playerService;
    private PlayerHostView hostView;
    /**
     * Cleared only by onBackPressed, so a stop that follows back skips the pause.
     */
    private boolean pauseOnStop = true;
    PlayerHostView.PlayerHostListener hostListener = new PlayerHostView.PlayerHostListener() {

        @Override
        public void onSongSelected(Video track) {

        }

        @Override
        public void onSeek(int position) {
            if (playerService != null) {
                playerService.seekTo(position);
            }
        }

        @Override
        public void onAction(PlayerHostView.PlayerAction action) {
            switch (action) {

                // PLAY and PAUSE both toggle playback through the app.
                case PLAY:
                    App.getInstance(getBaseContext()).togglePlayback();
                    break;
                case PAUSE:
                    App.getInstance(getBaseContext()).togglePlayback();
                    break;
                case NEXT:
                    // Any earlier next request is disposed first, so only the newest subscription
                    // can start a track; PREVIOUS follows the same rule.
                    if (nextDisposable != null)
                        nextDisposable.dispose();
                    nextDisposable = VideoDao.getInstance().observeNextVideo().subscribe(playlistConsumer, NextErrorConsumer.getInstance());
                    break;

                case PREVIOUS:
                    if (previousDisposable != null)
                        previousDisposable.dispose();
                    previousDisposable = VideoDao.getInstance().observePreviousVideo().subscribe(playlistConsumer, PreviousErrorConsumer.getInstance());
                    break;

            }
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which finishes the activity. onStop runs later, so it still sees false.
        pauseOnStop = false;
        Intent startMain = new Intent(this, MainActivity.class);
        // MainActivity is started with the "new_intent" action once this activity finishes.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMain.setAction("new_intent");
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        Analytics.logScreen("Full");
        hostView = (PlayerHostView) findViewById(R.id.player_host_view);
        hostView.setPlayerHostListener(hostListener);
        // A click on the bottom-right corner goes through BackClickListener to onBackPressed.
        hostView.setOnRightCornerBottomClickListener(BackClickListener.create(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playerService is set in onStart, which runs before onResume. Without a service, no
        // callback is attached.
        if (playerService != null) {
            playerService.setPlayerCallback(hostView.getVideoStateListener());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        playerService = App.getInstance(this).getPlayerService();
        if (playerService != null) {
            playerService.hidePopup();
            playerService.attachView(hostView.getPlayerFrame(), hostView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerService != null) {
            // The foreground notification starts on every stop while a service exists, whether or
            // not playback is paused.
            playerService.startForegroundNotification();
            if(pauseOnStop)
            App.getInstance(getBaseContext()).pause();
        }
    }

}
