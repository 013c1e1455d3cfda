package com.syredor.player2;

/**
 * Posts a log message from the page to the bridge with its string argument.
 */
final class PlaybackLogTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackLogTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackLogTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The message passes on as it is.
		bridge.onPlaybackLog(value);
	}
}
