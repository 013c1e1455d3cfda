package com.syredor.util;

/**
 * Told once App.playWithCallback has handed the video to the player.
 */
public interface PlayCompletionListener {
    /**
     * Runs right after the hand-off, not when the video ends.
     */
    void onComplete();
}
