package com.syredor.player2;

/**
 * Posts a quality change to the bridge with its string argument.
 */
final class PlaybackQualityTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackQualityTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackQualityTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The bridge parses the quality as an integer.
		bridge.onPlaybackQuality(value);
	}
}
