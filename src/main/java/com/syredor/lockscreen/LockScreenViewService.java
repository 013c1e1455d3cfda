/*
 * Puts a full-screen, translucent window above everything while it runs and tells the player
 * service to activate; App starts it when the lock broadcast arrives. Stopping the service, by the
 * Unlock button, removes the window and deactivates the player.
 */
package com.syredor.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.syredor.App;

import se.helloplayer.R;

/**
 * Lock mode: a see-through window over the whole screen takes every touch while the video plays
 * on. Its Unlock button stops this service, which removes the window.
 */
public class LockScreenViewService extends Service {
    private WindowManager windowManager;
    private View lockView;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lockView = View.inflate(this, R.layout.lock_screen, null);
        lockView.findViewById(R.id.btnUnlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSelf();
            }
        });
        // A TYPE_PHONE window draws over other apps; FLAG_KEEP_SCREEN_ON keeps the display awake
        // while locked, and the translucent format lets the video show through.
        windowManager.addView(lockView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT));
        // Runs after the window is added, so the player is activated only once the overlay is up.
        App.getInstance(this).getPlayerService().activate();
    }

    @Override
    public void onDestroy() {
        // The window goes before the player is deactivated, the reverse of onCreate.
        windowManager.removeView(lockView);
        App.getInstance(this).getPlayerService().deactivate();
        super.onDestroy();
    }
}
