package com.syredor.player2;

/**
 * Posts an API change to the bridge as a Runnable.
 */
final class PlaybackApiChangeTask implements Runnable {
	private final JavaScriptBridge bridge;

	private PlaybackApiChangeTask(JavaScriptBridge bridge) {
		this.bridge = bridge;
	}

	public static Runnable create(JavaScriptBridge bridge) {
		return new PlaybackApiChangeTask(bridge);
	}

	@Override
	public void run() {
		// Runs on the main looper, where JavaScriptBridge posts it.
		bridge.onPlaybackApiChange();
	}
}
