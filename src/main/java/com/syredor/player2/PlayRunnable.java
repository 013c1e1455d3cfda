/*
 * Posted to the main thread by PlayerWebView.play, and calls the page's playVideo() JavaScript
 * function through a javascript: URL.
 */
package com.syredor.player2;

final class PlayRunnable implements Runnable {

    private final PlayerWebView view;

    private PlayRunnable(PlayerWebView view) {
        this.view = view;
    }

    public static Runnable create(PlayerWebView view) {
        return new PlayRunnable(view);
    }

    @Override
    public void run() {
        view.loadUrl("javascript:playVideo();");
    }

}
