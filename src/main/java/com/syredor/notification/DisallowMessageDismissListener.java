/*
 * Click handler that stores false under should_show_disallow_message and removes the overlay view
 * it was created with from the window manager it was given.
 */
package com.syredor.notification;

import android.view.View;
import android.view.WindowManager;

import com.syredor.util.Preferences;

final class DisallowMessageDismissListener implements View.OnClickListener {

    private final WindowManager manager;
    private final View view;

    private DisallowMessageDismissListener(WindowManager manager, View view){
        this.manager = manager;
        this.view = view;
    }

    public static View.OnClickListener create(WindowManager manager, View view){
        return new DisallowMessageDismissListener(manager, view);
    }


    @Override
    public void onClick(View view) {
        Preferences.getInstance().putBoolean("should_show_disallow_message", false);
        // Removes the stored overlay root, not the clicked button passed as the parameter.
        manager.removeView(this.view);
    }
}
