package com.syredor.player2;

/**
 * Posts a rate change to the bridge with its string argument.
 */
final class PlaybackRateTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackRateTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackRateTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackRate(value);
	}
}
