package com.syredor.player2;

/**
 * Posts a play call to the bridge with its string argument.
 */
final class PlaybackPlayTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPlayTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackPlayTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackPlay(value);
	}
}
