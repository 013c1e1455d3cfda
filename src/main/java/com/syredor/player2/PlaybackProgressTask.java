/*
 * Runnable that passes one progress value to JavaScriptBridge.onPlaybackProgress when run. The
 * float is fixed at creation, so a queued task reports the value captured then, not a later one.
 */
package com.syredor.player2;

final class PlaybackProgressTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final float value;

	private PlaybackProgressTask(JavaScriptBridge bridge, float value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, float value) {
		return new PlaybackProgressTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackProgress(value);
	}
}
