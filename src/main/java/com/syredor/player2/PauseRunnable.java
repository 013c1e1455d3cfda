/*
 * Posted to the main thread by PlayerWebView.pause, and calls the page's pauseVideo() JavaScript
 * function through a javascript: URL.
 */
package com.syredor.player2;

final class PauseRunnable implements Runnable {

    private final PlayerWebView view;

    private PauseRunnable(PlayerWebView view) {
        this.view = view;
    }

    public static Runnable create(PlayerWebView view) {
        return new PauseRunnable(view);
    }

    @Override
    public void run() {
        view.loadUrl("javascript:pauseVideo();");
    }

}
