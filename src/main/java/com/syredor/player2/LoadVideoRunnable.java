package com.syredor.player2;

/**
 * Asks the page to load a video by id, starting at position 0.
 */
final class LoadVideoRunnable implements Runnable {

    private final PlayerWebView view;
    private final String videoId;

    private LoadVideoRunnable(PlayerWebView view, String videoId) {
        this.view = view;
        this.videoId = videoId;
    }

    public static Runnable create(PlayerWebView view, String videoId) {
        return new LoadVideoRunnable(view, videoId);
    }

    @Override
    public void run() {
        // Escape the id so it cannot break out of the quoted JavaScript string
        String safeId = videoId == null ? null : videoId.replace("\\", "\\\\").replace("'", "\\'");
        // A null id becomes the literal string 'null' inside the call.
        view.loadUrl("javascript:loadVideo('" + safeId + "',0);");
    }

}
