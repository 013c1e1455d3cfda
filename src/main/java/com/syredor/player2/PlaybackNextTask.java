package com.syredor.player2;

/**
 * Posts the next-track call to the bridge as a Runnable.
 */
final class PlaybackNextTask implements Runnable {
	private final JavaScriptBridge bridge;

	private PlaybackNextTask(JavaScriptBridge bridge) {
		this.bridge = bridge;
	}

	public static Runnable create(JavaScriptBridge bridge) {
		return new PlaybackNextTask(bridge);
	}

	@Override
	public void run() {
		bridge.onPlaybackNext();
	}
}
