/*
 * Posted by PlayerWebView to load the player HTML from ConnectivityUtil into the view. The YouTube
 * site is the base URL, so the page's relative URLs and origin resolve against it.
 */
package com.syredor.player2;

import com.syredor.util.ConnectivityUtil;

final class LoadPageRunnable implements Runnable {

    private final PlayerWebView view;

    private LoadPageRunnable(PlayerWebView view) {
        this.view = view;
    }

    public static Runnable create(PlayerWebView view) {
        return new LoadPageRunnable(view);
    }

    @Override
    public void run() {
        view.loadDataWithBaseURL("https://www.youtube.com", ConnectivityUtil.getPlayerHtml(view.getContext()), "text/html", "utf-8", null);
    }

}
