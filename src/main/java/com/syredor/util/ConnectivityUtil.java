/*
 * Answers questions from system services and the assets: whether an active network is connected,
 * whether a service class is running and whether in the foreground, and the player page as text.
 * Every member is static, and the private constructor stops instances.
 */
package com.syredor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Questions the app asks the system: network state, its own running services, the player page.
 */
public final class ConnectivityUtil {
    private static final String PLAYER_PAGE = "player.html";

    private ConnectivityUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        return findService(context, serviceClass) != null;
    }

    public static boolean isRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager.RunningServiceInfo service = findService(context, serviceClass);
        // A service that is missing, or running but not in the foreground, both give false.
        return service != null && service.foreground;
    }

    private static ActivityManager.RunningServiceInfo findService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; the match is on the full class name, so a
        // class with the same simple name in another package does not match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service;
            }
        }
        return null;
    }

    /**
     * The player page from the assets, or an empty page if it cannot be read.
     */
    public static String getPlayerHtml(Context context) {
        try (InputStream input = context.getAssets().open(PLAYER_PAGE)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Read in 4096-byte chunks: a 10000-byte page takes reads of 4096, 4096 and 1808, then
            // -1 ends the loop.
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8; the stream closes by try-with-resources on both
            // paths.
            return output.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
