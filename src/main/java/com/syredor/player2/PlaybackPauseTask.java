package com.syredor.player2;

/**
 * Posts a pause call to the bridge with its string argument.
 */
final class PlaybackPauseTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackPauseTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackPauseTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackPause(value);
	}
}
