package com.syredor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syredor.database.VideoDbHelper;
import com.syredor.player2.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;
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

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> main;
    private final Map<ComponentName, ServiceController<? extends Service>> started = new LinkedHashMap<>();
    private int startId;

    public Host() {
        startApi();
    }

    /**
     * Starts the API stand-in once per JVM and points the app's setting at it.
     */
    public static synchronized String startApi() {
        try {
            if (api == null) {
                api = YouTubeApiStub.start(0);
                System.setProperty("youtube.api.url", api.baseUrl());
            }
            return api.baseUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public PlayerService player() {
        return App.getInstance(app).getPlayerService();
    }

    /**
     * Launches the launcher activity as Android does and lets the app settle.
     */
    public MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        return main.get();
    }

    /**
     * Launches, then accepts the licence through its own Accept button.
     */
    public MainActivity launchAndAccept() {
        MainActivity activity = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
        return activity;
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Runs what the main looper holds, and the services started meanwhile, until nothing is left.
     */
    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!runServices()) {
                break;
            }
        }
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
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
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
        ServiceController<? extends Service> controller = started.get(new ComponentName(app, type));
        return controller == null ? null : (T) controller.get();
    }

    private boolean runServices() {
        boolean ran = false;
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
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                started.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ran = true) {
            stop(started.remove(intent.getComponent()));
        }
        for (Iterator<ServiceController<? extends Service>> it = started.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> controller = it.next();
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
        info.started = true;
        info.foreground = shadow.getLastForegroundNotification() != null && !shadow.isForegroundStopped();
        return info;
    }

    /**
     * Runs an action that ends the process, keeping this JVM: the exit throws instead.
     * Returns whether it tried to exit.
     */
    public static boolean endsProcess(Runnable action) {
        boolean[] exited = {false};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new ExitException();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
        } catch (ExitException e) {
            // the app's own exit, stopped here
        } finally {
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
        App.currentConfig = null;
        App.playbackStarted = false;
        App.mainActivityVisible = false;
        App.loggingEnabled = false;
        Field helper = VideoDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }
}
