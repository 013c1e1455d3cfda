package com.syredor.player2;

/**
 * Posts a title change to the bridge with its string argument.
 */
final class PlaybackTitleTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackTitleTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackTitleTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackTitle(value);
	}
}
