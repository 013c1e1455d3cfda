package com.syredor.player2;

/**
 * Posts a progress value to the bridge, keeping it as a float.
 */
final class PlaybackProgressTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final float value;

	private PlaybackProgressTask(JavaScriptBridge bridge, float placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, float placeholder) {
		return new PlaybackProgressTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackProgress(value);
	}
}
