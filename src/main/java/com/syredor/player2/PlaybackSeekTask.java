package com.syredor.player2;

/**
 * Posts a seek to the bridge, passing the value through unchanged as a string.
 */
final class PlaybackSeekTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackSeekTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackSeekTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackSeek(value);
	}
}
