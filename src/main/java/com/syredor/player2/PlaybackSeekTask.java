package com.syredor.player2;

/**
 * Posts a seek to the bridge, passing the value through unchanged as a string.
 */
final class PlaybackSeekTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackSeekTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackSeekTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackSeek(value);
	}
}
