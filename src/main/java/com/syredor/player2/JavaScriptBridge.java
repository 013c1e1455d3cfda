/*
 * Passes the page's calls on to PlayerEvents.Listener on the main thread. Since every call goes
 * through the one Handler, calls made from one page thread reach the listener in the order the
 * page made them. Text arguments are parsed only at the listener end, inside the posted task.
 */
package com.syredor.player2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Added to the player page as PlayerJavaInterface. The page calls the annotated methods on its own
 * thread; each posts its task to the main looper, whose onPlayback handler tells the listener.
 * State, quality and error codes arrive as the page's numbers in text and pass on unchanged.
 */
public class JavaScriptBridge {
    private final PlayerEvents.Listener listener;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread the page
     * calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JavaScriptBridge(PlayerEvents.Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onReady() {
        handler.post(PlaybackStartTask.create(this));
    }

    @JavascriptInterface
    public void onApiChange() {
        handler.post(PlaybackApiChangeTask.create(this));
    }

    @JavascriptInterface
    public void onStateChange(String state) {
        handler.post(PlaybackStateTask.create(this, state));
    }

    @JavascriptInterface
    public void onCurrentTime(float seconds) {
        // The time arrives as a float already, unlike the text arguments, so it needs no parsing
        // later.
        handler.post(PlaybackProgressTask.create(this, seconds));
    }

    @JavascriptInterface
    public void onDuration(String seconds) {
        handler.post(PlaybackDurationTask.create(this, seconds));
    }

    @JavascriptInterface
    public void onRateChange(String rate) {
        handler.post(PlaybackRateTask.create(this, rate));
    }

    @JavascriptInterface
    public void onQualityChange(String quality) {
        handler.post(PlaybackQualityTask.create(this, quality));
    }

    @JavascriptInterface
    public void onTitle(String title) {
        handler.post(PlaybackTitleTask.create(this, title));
    }

    @JavascriptInterface
    public void onVideoId(String videoId) {
        handler.post(PlaybackVideoIdTask.create(this, videoId));
    }

    @JavascriptInterface
    public void onError(String error) {
        handler.post(PlaybackErrorTask.create(this, error));
    }

    @JavascriptInterface
    public void onLog(String message) {
        handler.post(PlaybackLogTask.create(this, message));
    }

    void onPlaybackStart() {
        listener.onPlaybackInit();
    }

    void onPlaybackApiChange() {
        listener.onApiChange();
    }

    void onPlaybackState(String state) {
        // For example "1" gives onPlayerStateChanged(1); text that is not an integer makes
        // parseInt throw NumberFormatException inside the task on the main thread.
        listener.onPlayerStateChanged(Integer.parseInt(state));
    }

    void onPlaybackProgress(float seconds) {
        listener.onTimeChanged(seconds);
    }

    void onPlaybackDuration(String seconds) {
        // For example "213.5" gives onDurationChanged(213.5f).
        listener.onDurationChanged(Float.parseFloat(seconds));
    }

    void onPlaybackRate(String rate) {
        // Parsed as a double, so "1.5" gives 1.5.
        listener.onRateChanged(Double.parseDouble(rate));
    }

    void onPlaybackQuality(String quality) {
        listener.onQualityChanged(Integer.parseInt(quality));
    }

    void onPlaybackTitle(String title) {
        listener.onTitleChanged(title);
    }

    void onPlaybackVideoId(String videoId) {
        listener.onVideoIdChanged(videoId);
    }

    void onPlaybackError(String error) {
        // Same integer parsing as the state: "150" gives onError(150).
        listener.onError(Integer.parseInt(error));
    }

    void onPlaybackLog(String message) {
        listener.onLog(message);
    }
}
