/*
 * Android service that owns the embedded player, its foreground notification and the mini player
 * popup, and reacts to the player's events. init must run first, because it creates the
 * PlayerController, notification and popup that most methods use without a null check. Player
 * events arrive through the PlayerEvents.Listener methods and update a PlayerState that is
 * forwarded to the registered PlayerCallback. Next and previous videos come from VideoDao
 * subscriptions that the Play*Consumer classes end after one video. Clients reach the instance
 * through PlayerBinder, and notification actions arrive through onStartCommand.
 */
package com.syredor.player2;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syredor.App;
import com.syredor.PlayerState;
import com.syredor.database.VideoDao;
import com.syredor.database.impl.Video;
import com.syredor.lockscreen.LockScreenViewService;
import com.syredor.network.ErrorHandler;
import com.syredor.notification.DialogHelper;
import com.syredor.notification.MiniPlayerPopup;
import com.syredor.notification.PlayerController;
import com.syredor.notification.PlayerNotification;
import com.syredor.util.Analytics;
import com.syredor.util.ConnectivityUtil;
import com.syredor.util.Preferences;

import io.reactivex.disposables.Disposable;

public class PlayerService extends Service implements PlayerEvents.Listener {
	/**
	 * Every startForeground call uses this id, so the notification is replaced rather than
	 * stacked.
	 */
	public static final int NOTIFICATION_ID = 101;

	/**
	 * Compared with the state int in onPlayerStateChanged; any value not listed here, such as 4,
	 * falls to the default branch and is only logged.
	 */
	public final int errorCode = -1;
	public final int idleCode = 0;
	public final int playingCode = 1;
	public final int pausedCode = 2;
	public final int endedCode = 3;
	public final int bufferingCode = 5;

	/**
	 * Last video retried after a player error; onError retries a video only when its row id
	 * differs from this one.
	 */
	private Video retriedVideo;
	/**
	 * Replaced by a fresh instance on each playVideo; the time, duration and title handlers assume
	 * playVideo has run at least once.
	 */
	private PlayerState playbackState;
	private PlayerController playerController;
	private MiniPlayerPopup popup;
	/**
	 * Package-private so PlayNextConsumer and PlayPreviousConsumer can report the new video; may
	 * be null.
	 */
	PlayerCallback listener;
	private ReadyListener readyListener;
	private PlayerNotification notification;
	/**
	 * Package-private so the play consumers can dispose them after one video; playNext and
	 * playPrevious dispose any earlier subscription before replacing it.
	 */
	Disposable prevDisposable;
	Disposable nextDisposable;

	private void destroyService() {
		Log.i("Trying To Destroy ", "...");
		stopForeground(true);
		stopSelf();
		stopService(new Intent(this, PlayerService.class));
	}

	@Override
	public void onPlaybackInit() {
		Analytics.logEvent("PlaybackInit");
		// Loading a video is only allowed after this flag is set; playVideo skips loading until
		// then.
		playerController.setPageReady(true);
		// The listener is notified only after the ready flag is set, so a video it loads from
		// onReady actually goes through.
		if (readyListener != null) {
			readyListener.onReady();
		}
	}

	@Override
	public void onRateChanged(double rate) {
		Log.d("tag", "player rate " + rate);
	}

	@Override
	public void onTimeChanged(float time) {
		// The float is truncated toward zero before it is stored and forwarded; for example, 12.9
		// becomes 12.
		playbackState.setTrackPosition((int) time);
		if (listener != null)
			listener.onProgressChanged(playbackState);
	}

	@Override
	public void onPlayerStateChanged(int state) {
		// state codes as reported by the embedded player
		switch (state) {
			// Called with null because the state code carries no exception; a failure inside the
			// handler is caught and printed.
			case errorCode:
				try {
					ErrorHandler.getInstance().handle(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Idle starts a new next-video lookup, replacing any pending one.
			case idleCode:
				playNext();
				break;
			case playingCode:
				Analytics.logEvent("PlaybackStart");
				if (listener != null)
					listener.onPlaying();
				break;
			case pausedCode:
				Analytics.logEvent("PlaybackPause");
				if (listener != null)
					listener.onPaused();
				break;
			// Ended only notifies the callback; this service itself advances only on the idle code
			// or a next action.
			case endedCode:
				if (listener != null)
					listener.onEnded();
				break;
			default:
				break;
		}
		Log.d("tag", "player state " + state);
	}

	public void attachView(ViewGroup container, View.OnTouchListener touchListener) {
		// A view can have only one parent, so the player is removed from its current container,
		// such as the popup, before it is added here.
		ViewGroup parent = (ViewGroup)playerController.getPlayer().getParent();
		if (parent != null)
			parent.removeView(playerController.getPlayer());
		container.addView(playerController.getPlayer());
		playerController.getPlayer().setOnTouchListener(touchListener);
	}

	public void playVideo(Video video) {
		// A fresh state means the position, duration and title of the previous video are not
		// carried over.
		playbackState = new PlayerState();
		// When the service is not yet in the foreground, this fills the track info from
		// App.currentVideo; the next call then overwrites it with the requested video.
		startForegroundNotification();

		notification.updateTrackInfo(video.getTitle(),
																 video.getChannelTitle(),
																 video.getImage());

		// Before onPlaybackInit marks the page ready, only the notification is updated and the
		// video is not loaded.
		if (playerController != null && playerController.isPageReady())
			playerController.loadVideo(video.getYtId(), null);
	}

	/**
	 * Must run before playVideo, attachView and the playback controls, since they use the objects
	 * created here; a second call creates a new controller and popup.
	 */
	public void init(ReadyListener callback) {
		readyListener = callback;
		playerController = new PlayerController(getApplicationContext(), this);
		notification = new PlayerNotification();
		popup = new MiniPlayerPopup(getApplicationContext());
		popup.setOnCloseListener(PopupCloseCallback.create(this));
	}

	@Override
	public void onLog(String message) {
		Log.d("tag", "player log " + message);
	}

	public void setPlayerCallback(PlayerCallback callback) {
		listener = callback;
	}

	@Override
	public void onApiChange() {
		Log.d("tag", "onApiChange");
	}

	@Override
	public void onDurationChanged(float duration) {
		Log.d("tag", "player video duration " + duration);
		// Truncated to int like the time value; relies on playbackState already existing.
		playbackState.setTrackDuration((int) duration);
	}

	@Override
	public void onQualityChanged(int quality) {
		Log.d("tag", "player quality " + quality);
	}

	@Override
	public void onTitleChanged(String title) {
		Log.d("tag", "player title " + title);
		playbackState.setTrackTitle(title);
	}

	/**
	 * The subscription is kept so PlayPreviousConsumer can dispose it once a single video has been
	 * played.
	 */
	public void playPrevious() {
		// The earlier lookup is disposed first, so only the newest previous-video lookup can still
		// start a video.
		if (prevDisposable != null)
			prevDisposable.dispose();
		prevDisposable = VideoDao.getInstance().observePreviousVideo()
														.subscribe(PlayPreviousConsumer.create(this),
																			 ErrorConsumer.instance());
	}

	@Override
	public void onError(int error) {
		Analytics.logEvent("PlaybackError");
		try {
			// retry the current video once per distinct item
			if (retriedVideo == null || (App.currentVideo.getRowId() != retriedVideo.getRowId()))
				playVideo(App.currentVideo);

			// Updated even when no retry happened, so a repeated error on the same row gives up.
			// For example, errors on rows 7, 7 and 8 retry row 7 once and then row 8.
			retriedVideo = App.currentVideo;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoIdChanged(String videoId) {
		Log.d("tag", "player video id " + videoId);
	}

	/**
	 * The subscription is kept so PlayNextConsumer can dispose it once a single video has been
	 * played.
	 */
	public void playNext() {
		// Same replacement rule as playPrevious: the pending next lookup is disposed before a new
		// one starts.
		if (nextDisposable != null)
			nextDisposable.dispose();
		nextDisposable = VideoDao.getInstance().observeNextVideo()
														.subscribe(PlayNextConsumer.create(this),
														LoadErrorConsumer.instance());
  }

	public void seekTo(int value) {
		playerController.seekTo(value);
	}

	public void togglePlayback() {
		try {
			if (playerController != null) {
				// isActive is read after the toggle, so the button shown matches the new state.
				playerController.togglePlayback();
				if (playerController.isActive())
					notification.showPauseButton();
				else
					notification.showPlayButton();
			}
		} catch (Exception ignore) {
			// Exceptions, including a missing notification before init, are printed and swallowed.
			ignore.printStackTrace();
		}
	}

	public void pausePlayback() {
		if (playerController != null) {
			// The play button is shown even when the player was not active.
			playerController.pauseIfActive();
			notification.showPlayButton();
		}
	}

	public void shutdown() {
		// The player view always leaves the popup and the player stops; the teardown below runs
		// only when the main activity is not visible.
		if (popup != null && playerController != null) {
			popup.removePlayerView(playerController.getPlayer());
			playerController.stopPlayer();
		}
		stopForeground(true);

		// When the main activity is visible, the service and controller are kept with playback
		// stopped.
		if (!App.mainActivityVisible) {
			popup = null;

			if (playerController != null)
				playerController.release();
			playerController = null;

			// The App reference and temporary videos are cleared before the service stops, because
			// System.exit ends the process right after and nothing later runs.
			App.getInstance(getBaseContext()).clearPlayerService();
			VideoDao.getInstance().clearTemporaryVideos();
			destroyService();
			System.exit(0);
		}
	}

	public void hidePopup() {
		// Only popup is checked, which relies on playerController existing whenever popup does, as
		// init and shutdown keep it.
		if (popup != null)
			popup.removePlayerView(playerController.getPlayer());
	}

	public boolean isPlaying() {
		return playerController != null && playerController.isActive();
	}

	/**
	 * Requires init, since popup is dereferenced without a check.
	 */
	public boolean isControllable() {
		// Controllable when the player view sits in the popup or the lock-screen service is
		// running.
		return (popup.hasPlayerView() ||
						ConnectivityUtil.isServiceRunning(getBaseContext(), LockScreenViewService.class));
	}

	public void detachView() {
		// Moves the player into the popup and clears the touch listener that attachView set, so
		// attachView and detachView pass the view back and forth.
		popup.showPopup(playerController.getPlayer());
		playerController.getPlayer().setOnTouchListener(null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder, but every binder returns this same service instance.
		return new PlayerBinder();
	}

	public void startForegroundNotification() {
		// Does nothing when the service is already in the foreground; then the caller alone
		// updates the track info.
		if (!ConnectivityUtil.isRunningInForeground(getBaseContext(), getClass())) {
			startForeground(NOTIFICATION_ID, notification.buildNotification(this));
			if (App.currentVideo != null) {
				notification.updateTrackInfo(App.currentVideo.getTitle(),
																		 App.currentVideo.getChannelTitle(),
																		 App.currentVideo.getImage());
			}
		}
	}

	/**
	 * Sets App.screenLocked after the check, so the lock dialog can appear only on the first
	 * activation.
	 */
	public void activate() {
		if (ConnectivityUtil.isRunningInForeground(getBaseContext(), getClass())) {
			try {
				// A failure, such as App.currentVideo being null, is printed and the dialog check
				// still runs.
				notification.showMessage(getBaseContext(), App.currentVideo.getImage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The lock dialog appears only below Android N, only while not already locked, and
			// only if the preference allows it; the preference defaults to true.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				if (!App.screenLocked) {
					if (Preferences.getInstance().getBoolean("should_show_disallow_message", true)) {
						DialogHelper.showScreenLockedDialog(getBaseContext());
					}
				}
			}
		}

		App.screenLocked = true;
	}

	public void deactivate() {
		// When the now-playing notification cannot be shown, or the service is not in the
		// foreground, the service shuts down instead.
		if (ConnectivityUtil.isRunningInForeground(getBaseContext(), getClass())) {
			try {
				notification.showNowPlaying(getBaseContext(),
																		App.currentVideo.getTitle(),
																		App.currentVideo.getChannelTitle(),
																		App.currentVideo.getImage());
			} catch (Exception ignored) {
				shutdown();
			}
		} else {
			shutdown();
		}
		// Cleared in every branch, except that when shutdown reaches System.exit this line never
		// runs.
		App.screenLocked = false;
	}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
      // A null intent makes getAction throw; the exception is caught and printed like any failing
      // action.
      try {
      	String action = intent.getAction();
	      // Actions not listed here fall through and do nothing.
	      if ("com.syredor.action.play".equals(action)) {
			      togglePlayback();
	      } else if ("com.syredor.action.next".equals(action)) {
		      playNext();
	      } else if ("com.syredor.action.prev".equals(action)) {
		      playPrevious();
	      } else if ("com.syredor.action.stopplayingweb".equals(action)) {
		      shutdown();
	      }
      } catch (Exception e) {
		    e.printStackTrace();
      }
	    return super.onStartCommand(intent, flags, startId);
  }

	/**
	 * Called from onPlaybackInit once the page is ready, the earliest point at which playVideo
	 * actually loads a video.
	 */
	public interface ReadyListener {
		void onReady();
	}

	/**
	 * Local binder that gives a bound client in the same process direct access to the service
	 * methods.
	 */
	public class PlayerBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	/**
	 * Set through setPlayerCallback; every call site checks for null, so running without a
	 * callback is allowed.
	 */
	public interface PlayerCallback {
		void onPaused();
		void onEnded();
		void onPlaying();
		void onVideoChanged(Video item);
		void onProgressChanged(PlayerState playerState);
	}
}
