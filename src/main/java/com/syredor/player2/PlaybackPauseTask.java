package com.syredor.player2;

/**
 * Posts a pause call to the bridge with its string argument.
 */
final class PlaybackPauseTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPauseTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackPauseTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackPause(value);
	}
}
