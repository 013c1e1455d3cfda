package com.syredor.player2;

/**
 * Posts a video id change to the bridge with its string argument.
 */
final class PlaybackVideoIdTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackVideoIdTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackVideoIdTask(bridge, value);
	}

	@Override
	public void run() {
		// Runs on the main thread. The id passes on without checks.
		bridge.onPlaybackVideoId(value);
	}
}
