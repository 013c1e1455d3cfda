package com.syredor.player2;

/**
 * Posts a previous-track call to the bridge with its string argument.
 */
final class PlaybackPrevTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPrevTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackPrevTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackPrev(value);
	}
}
