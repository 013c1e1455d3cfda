package com.syredor.player2;

/**
 * Posts a volume change to the bridge with its string argument.
 */
final class PlaybackVolumeTask implements Runnable {
	private final JavaScriptBridge bridge;
	private final String value;

	private PlaybackVolumeTask(JavaScriptBridge bridge, String value) {
		this.bridge = bridge;
		this.value = value;
	}

	public static Runnable create(JavaScriptBridge bridge, String value) {
		return new PlaybackVolumeTask(bridge, value);
	}

	@Override
	public void run() {
		bridge.onPlaybackVolume(value);
	}
}
