/*
 * Runnable that passes one rate string to JavaScriptBridge.onPlaybackRate when run. The string is
 * fixed at creation, so a queued task reports the value captured then, not a later one.
 */
package com.syredor.player2;

final class PlaybackRateTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackRateTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackRateTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackRate(value);
	}
}
