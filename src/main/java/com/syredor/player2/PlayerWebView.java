/*
 * Configures a WebView to host a JavaScript video player page and drives that page from Java. The
 * constructors set view and WebSettings options and install a client that sends http and https
 * links to outside apps. init then creates a main-thread Handler, exposes a bridge object to the
 * page and queues the page load. Each control method wraps its action in a small Runnable and
 * posts it to that Handler. The JavaScript calls therefore run in posting order on the main
 * thread, whatever thread the caller is on.
 */
package com.syredor.player2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PlayerWebView extends WebView {

    /**
     * Created only in init, and every control method posts to it, so calling any of them before
     * init throws a NullPointerException.
     */
    private Handler handler;
    private JavaScriptBridge bridge;

    private WebViewClient viewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "http", https included, goes to an outside activity, and
            // returning true stops the WebView from loading it. Other schemes and null return
            // false and load in place.
            if (url != null && url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required because the intent is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can open the link, the trace is printed and true is still
                    // returned, so the link is simply not opened.
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public Bitmap getDefaultVideoPoster() {
            Bitmap defaultVideoPoster = null;

            try {
                defaultVideoPoster = super.getDefaultVideoPoster();
            } catch (Exception e) {
                defaultVideoPoster = null;
            }

            // If the base poster is null or its lookup throws, a 1x1 RGB_565 bitmap takes its
            // place, so this method never returns null.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            }

            return defaultVideoPoster;
        }

    };

    public PlayerWebView(Context context) {
        this(context, null);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setFocusableInTouchMode(false);
        setFocusable(false);
        setPadding(0, 0, 0, 0);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The plugin setting is deprecated from API 18, so it is applied only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17, media may start without a user gesture, so the scripted playVideo calls
            // can begin playback.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Debugging is a static, process-wide switch, turned on from API 19 in debuggable builds
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(PlayerEvents.Listener listener) {
        try {
            // Bound to the main looper, so every posted runnable touches the WebView on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
            bridge = new JavaScriptBridge(listener);
            // The page sees the bridge as the JavaScript global PlayerJavaInterface. It is
            // registered before the page load is queued because an added interface takes effect on
            // the next load.
            addJavascriptInterface(bridge, "PlayerJavaInterface");
            loadPlayerPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called again to reload the page, and the load runs in order behind any actions
     * already queued.
     */
    public void loadPlayerPage() {
        handler.post(LoadPageRunnable.create(this));
    }

    /**
     * The id is escaped by LoadVideoRunnable before it is placed in the quoted script argument.
     */
    public void loadVideo(String videoId) {
        handler.post(LoadVideoRunnable.create(this, videoId));
    }

    public void play() {
        handler.post(PlayRunnable.create(this));
    }

    public void pause() {
        handler.post(PauseRunnable.create(this));
    }

    public void stop() {
        handler.post(StopRunnable.create(this));
    }

    public void seekTo(int position) {
        handler.post(SeekRunnable.create(this, position));
    }

}
