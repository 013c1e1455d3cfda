/*
 * Callbacks for events reported by the embedded player. PlayerService implements Listener and
 * turns them into analytics events, log lines, PlayerState updates and calls on its own
 * PlayerCallback.
 */
package com.syredor.player2;

public interface PlayerEvents {
	interface Listener {
		void onApiChange();
		void onPlaybackInit();
		void onRateChanged(double rate);
		void onDurationChanged(float duration);
		void onPlayerStateChanged(int state);
		void onQualityChanged(int quality);
		void onTitleChanged(String title);
		void onLog(String message);
		void onTimeChanged(float time);
		void onError(int error);
		void onVideoIdChanged(String videoId);
	}
}
