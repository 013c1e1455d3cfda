package com.syredor.player2;

/**
 * Posts a player state change to the bridge with its string argument.
 */
final class PlaybackStateTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackStateTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackStateTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The bridge parses the state as an integer.
		bridge.onPlaybackState(value);
	}
}
