/*
 * Runnable that calls JavaScriptBridge.onPlaybackStart when run; it carries only the bridge and no
 * event data.
 */
package com.syredor.player2;

final class PlaybackStartTask implements Runnable {
	private final JavaScriptBridge bridge;

	private PlaybackStartTask(JavaScriptBridge bridge) {
		this.bridge = bridge;
	}

	public static Runnable create(JavaScriptBridge bridge) {
		return new PlaybackStartTask(bridge);
	}

	@Override
	public void run() {
		bridge.onPlaybackStart();
	}
}
