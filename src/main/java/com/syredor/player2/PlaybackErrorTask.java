package com.syredor.player2;

/**
 * Posts a player error to the bridge with its string argument.
 */
final class PlaybackErrorTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackErrorTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackErrorTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The bridge parses the code as an integer.
		bridge.onPlaybackError(value);
	}
}
