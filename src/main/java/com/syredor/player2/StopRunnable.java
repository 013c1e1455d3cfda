/*
 * Posted to the main thread by PlayerWebView.stop, and calls the page's stopVideo() JavaScript
 * function through a javascript: URL.
 */
package com.syredor.player2;

final class StopRunnable implements Runnable {

    private final PlayerWebView view;

    private StopRunnable(PlayerWebView view) {
        this.view = view;
    }

    public static Runnable create(PlayerWebView view) {
        return new StopRunnable(view);
    }

    @Override
    public void run() {
        view.loadUrl("javascript:stopVideo();");
    }

}
