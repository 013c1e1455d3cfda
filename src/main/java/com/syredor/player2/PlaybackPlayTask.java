package com.syredor.player2;

/**
 * Posts a play call to the bridge with its string argument.
 */
final class PlaybackPlayTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPlayTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackPlayTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackPlay(value);
	}
}
