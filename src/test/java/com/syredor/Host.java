package com.syredor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syredor.database.VideoDbHelper;
import com.syredor.player2.JavaScriptBridge;
import com.syredor.player2.PlayerService;
import com.syredor.player2.PlayerWebView;
import com.syredor.ui.PlayerFragment;
import com.syredor.widget.PlayerHostView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import se.helloplayer.R;
import stubs.YouTubeApiStub;

/**
 * Plays the Android host's part around the app under Robolectric: the API stand-in on this
 * machine, the launcher start, started services run and stopped, running services reported to
 * ActivityManager, and the main looper idled until the app has done its work. PlayerService is
 * bound for real (robolectric.bindRealServices).
 */
public final class Host {
    private static YouTubeApiStub api;
    /**
     * Kept after goOffline clears api, so the next start reuses this port.
     */
    private static int apiPort;

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> main;
    /**
     * Holds one controller per component, as Android keeps one instance per service. Insertion
     * order sets the order of reported services.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> started = new LinkedHashMap<>();
    /**
     * Shared by all services, so start ids never repeat within a test.
     */
    private int startId;
    /**
     * Null until launch() has run.
     */
    private PlayerWebView webView;

    public Host() {
        startApi();
    }

    /**
     * Starts the API stand-in once per JVM and points the app's setting at it.
     */
    public static synchronized String startApi() {
        try {
            if (api == null) {
                // Once the app has read the address, the stand-in comes back on the same port.
                api = YouTubeApiStub.start(apiPort);
                apiPort = URI.create(api.baseUrl()).getPort();
                System.setProperty("youtube.api.url", api.baseUrl());
            }
            return api.baseUrl();
        } catch (Exception e) {
            // Wraps checked failures so the constructor needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the device off the network: no connection, and the API out of reach.
     */
    public void goOffline() {
        // A null active network is what ConnectivityManager reports with no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Same lock as the static synchronized startApi.
        synchronized (Host.class) {
            api.stop();
            api = null;
        }
    }

    public PlayerService player() {
        // Can be null before the service is bound. reportRunningServices checks for that.
        return App.getInstance(app).getPlayerService();
    }

    /**
     * Launches the launcher activity as Android does and lets the app settle.
     */
    public MainActivity launch() {
        // The package's launch intent gives the activity the same action and category as a
        // launcher start. setup() takes it through to resumed and visible.
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        PlayerHostView hostView = (PlayerHostView) main.get().findViewById(R.id.player_host_view);
        // Captured once, so webView() keeps returning this instance after it moves to another
        // parent.
        webView = (PlayerWebView) hostView.getPlayerFrame().getChildAt(0);
        return main.get();
    }

    /**
     * Launches, then accepts the licence through its own Accept button.
     */
    public MainActivity launchAndAccept() {
        MainActivity activity = launch();
        // Expects the latest dialog to be the licence. If no dialog was shown, this throws.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        return activity;
    }

    /**
     * Types the query into the toolbar's search box and submits it, as a user does, and waits for
     * the search results to show rows.
     */
    public RecyclerView search(String query) {
        MainActivity activity = main.get();
        click(activity.findViewById(R.id.search_button));
        TextView box = (TextView) activity.findViewById(R.id.search_src_text);
        box.setText(query);
        // This is the call the keyboard's search key makes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvMain);
        // The poll result is ignored. After 10 s the list is returned even if it is still empty.
        poll(10000, () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Launches past the licence, reports the player page ready, searches and goes back to the
     * player screen; returns its search tab.
     */
    public RecyclerView playerWithResults(String query) {
        launchAndAccept();
        // The page is reported ready before searching, so a later tap loads at once.
        page().onReady();
        search(query);
        click(main.get().findViewById(R.id.ivBack));
        return tab(false);
    }

    /**
     * The row at a position, scrolled into view.
     */
    public View row(RecyclerView list, int position) {
        // Scrolling and then idling lets layout bind the row. findViewByPosition returns null for
        // a row that isn't laid out.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps the heart on a row, which adds the video to the favorites or takes it out.
     */
    public void heart(RecyclerView list, int position) {
        click(row(list, position).findViewById(R.id.ivAction));
    }

    /**
     * The player's WebView, wherever it is shown now.
     */
    public PlayerWebView webView() {
        return webView;
    }

    /**
     * The player page's side of the bridge: the object the page calls.
     */
    public JavaScriptBridge page() {
        // Looked up by the name the app registered. Returns null if no object is registered under
        // it.
        return (JavaScriptBridge) shadowOf(webView).getJavascriptInterface("PlayerJavaInterface");
    }

    public String lastScript() {
        // For javascript: URLs this holds the last script sent to the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    public PlayerFragment playerFragment() {
        return (PlayerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * One of the player screen's two tab lists: the search results, or the favorites.
     */
    public RecyclerView tab(boolean favorites) {
        ViewGroup pager = (ViewGroup) main.get().findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof RecyclerView
                    && (((RecyclerView) page).getAdapter() == playerFragment().getAdapter()) != favorites) {
                return (RecyclerView) page;
            }
        }
        return null;
    }

    /**
     * Taps a row, and the important notice's Got it when it shows.
     */
    public void play(RecyclerView list, int position) {
        click(row(list, position));
        // Only the latest dialog is checked. A dismissed one is passed over by the isShowing test.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice instanceof AlertDialog && notice.isShowing()) {
            click(((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    /**
     * The player's notification as the notification shade shows it, big or small.
     */
    public View notification(boolean big) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101);
        RemoteViews views = big ? notification.bigContentView : notification.contentView;
        // Inflates the remote views into real views, so tests can find and click their children.
        return views == null ? null : views.apply(app, new FrameLayout(app));
    }

    /**
     * The window that holds a view with this id, among all the app's windows.
     */
    public static View window(int childId) {
        // This includes windows that services add through WindowManager, such as overlays.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(childId) != null) {
                return window;
            }
        }
        return null;
    }

    public void click(View view) {
        // The click listener runs synchronously. idle() then runs whatever it posted.
        view.performClick();
        idle();
    }

    /**
     * Runs what the main looper holds, and the services started meanwhile, until nothing is left.
     */
    public void idle() {
        // At most 20 rounds of 20 ms, which is 400 ms of looper time. The loop stops early after a
        // round that starts, stops or destroys no service.
        for (int i = 0; i < 20; i++) {
            // Each round lets a little time pass, so that frames are drawn and lists laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!runServices()) {
                break;
            }
        }
        // Runs after the loop, so ActivityManager lists the services alive at this point.
        reportRunningServices();
    }

    public void waitFor(String what, BooleanSupplier condition) {
        if (!poll(15000, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Idles until the condition holds or the time is up, and tells which came first.
     */
    public boolean poll(long millis, BooleanSupplier condition) {
        // The deadline uses the wall clock, so work on other threads gets real time while the
        // looper idles.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            // Checked before the deadline, so a condition that holds at the last round still
            // counts.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        // Only services run through runServices are found here. PlayerService is never in the map,
        // so use player() for it.
        ServiceController<? extends Service> controller = started.get(new ComponentName(app, type));
        return controller == null ? null : (T) controller.get();
    }

    private boolean runServices() {
        boolean ran = false;
        // Drains the queue of started services. Any intent taken counts as work done.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ran = true) {
            ComponentName name = intent.getComponent();
            if (name.getClassName().equals(PlayerService.class.getName())) {
                // The bound instance takes the start commands, as one service does on Android.
                if (intent.getAction() != null) {
                    player().onStartCommand(intent, 0, ++startId);
                }
                continue;
            }
            ServiceController<? extends Service> controller = started.get(name);
            if (controller == null) {
                // create() runs only on the first start of a component. Each later intent only
                // gets a start command, as on Android.
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                started.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ran = true) {
            // Stopping a component that was never started yields null, which stop() ignores.
            stop(started.remove(intent.getComponent()));
        }
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map.
        for (Iterator<ServiceController<? extends Service>> it = started.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> controller = it.next();
            // Catches services that called stopSelf during their work.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                it.remove();
                stop(controller);
                ran = true;
            }
        }
        return ran;
    }

    private static void stop(ServiceController<? extends Service> controller) {
        if (controller != null) {
            controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName name) {
        try {
            // The class named in the intent must be on the test classpath.
            return (Class<? extends Service>) Class.forName(name.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void reportRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        if (player() != null) {
            running.add(info(player()));
        }
        for (ServiceController<? extends Service> controller : started.values()) {
            running.add(info(controller.get()));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private ActivityManager.RunningServiceInfo info(Service service) {
        ShadowService shadow = shadowOf(service);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service.getClass());
        // Every listed service is reported as started, the bound PlayerService included.
        info.started = true;
        // A service counts as foreground from its last startForeground until stopForeground.
        info.foreground = shadow.getLastForegroundNotification() != null && !shadow.isForegroundStopped();
        return info;
    }

    /**
     * Runs an action that ends the process, keeping this JVM: the exit throws instead.
     * Returns whether it tried to exit.
     */
    public static boolean endsProcess(Runnable action) {
        // An array, so the anonymous class can write to it.
        boolean[] exited = {false};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // A distinct type, so other SecurityExceptions still propagate out of action.
                throw new ExitException();
            }

            // Left empty to allow every other permission, including restoring the previous manager
            // in finally.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
        } catch (ExitException e) {
            // the app's own exit, stopped here
        } finally {
            // Restored even when action throws something else.
            System.setSecurityManager(previous);
        }
        return exited[0];
    }

    private static final class ExitException extends SecurityException {
    }

    /**
     * Statics that outlive one test in Robolectric's shared class loader, reset as a new process
     * would have them.
     */
    public static void resetProcessState() throws Exception {
        App.currentVideo = null;
        App.playingFavorites = false;
        App.mainActivityVisible = false;
        App.screenLocked = false;
        // Cleared by reflection because the field is private.
        Field helper = VideoDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
