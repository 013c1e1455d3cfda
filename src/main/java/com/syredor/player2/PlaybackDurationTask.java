package com.syredor.player2;

/**
 * Posts the video duration to the bridge, passing the value through unchanged as a string.
 */
final class PlaybackDurationTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackDurationTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackDurationTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The text becomes a float only inside the bridge.
		bridge.onPlaybackDuration(value);
	}
}
