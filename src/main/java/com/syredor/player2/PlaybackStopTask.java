package com.syredor.player2;

/**
 * Posts a stop call to the bridge with its string argument.
 */
final class PlaybackStopTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackStopTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackStopTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackStop(value);
	}
}
