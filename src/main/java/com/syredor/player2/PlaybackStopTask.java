package com.syredor.player2;

/**
 * Posts a stop call to the bridge with its string argument.
 */
final class PlaybackStopTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackStopTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackStopTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackStop(value);
	}
}
