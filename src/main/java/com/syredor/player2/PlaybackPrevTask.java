package com.syredor.player2;

/**
 * Posts a previous-track call to the bridge with its string argument.
 */
final class PlaybackPrevTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPrevTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackPrevTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackPrev(value);
	}
}
