/*
 * Posted by PlayerWebView.seekTo. The int position is written straight into the script call, so a
 * position of 90 runs seekTo(90); in the player page.
 */
package com.syredor.player2;

final class SeekRunnable implements Runnable {

    private final PlayerWebView view;
    private final int position;

    private SeekRunnable(PlayerWebView view, int position) {
        this.view = view;
        this.position = position;
    }

    public static Runnable create(PlayerWebView view, int position) {
        return new SeekRunnable(view, position);
    }

    @Override
    public void run() {
        view.loadUrl("javascript:seekTo(" + position + ");");
    }

}
