/*
 * Runnable that passes one title string to JavaScriptBridge.onPlaybackTitle when run. The string
 * is fixed at creation, so a queued task reports the value captured then, not a later one.
 */
package com.syredor.player2;

final class PlaybackTitleTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackTitleTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackTitleTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackTitle(value);
	}
}
