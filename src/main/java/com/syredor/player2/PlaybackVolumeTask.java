package com.syredor.player2;

/**
 * Posts a volume change to the bridge with its string argument.
 */
final class PlaybackVolumeTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackVolumeTask(JavaScriptBridge bridge, String placeholder) {
		this.bridge = bridge;
		this.value = placeholder;
	}

	public static Runnable create(JavaScriptBridge bridge, String placeholder) {
		return new PlaybackVolumeTask(bridge, placeholder);
	}

	@Override
	public void run() {
		bridge.onPlaybackVolume(value);
	}
}
