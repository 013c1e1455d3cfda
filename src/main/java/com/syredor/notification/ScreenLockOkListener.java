/*
 * Click handler that removes the view it was created with from the given window manager, closing
 * an overlay added with addView, and stores no preference.
 */
package com.syredor.notification;

import android.view.View;
import android.view.WindowManager;

final class ScreenLockOkListener implements View.OnClickListener {

    private final WindowManager manager;
    private final View view;

    private ScreenLockOkListener(WindowManager manager, View view){
        this.manager = manager;
        this.view = view;
    }

    public static View.OnClickListener create(WindowManager manager, View view){
        return new ScreenLockOkListener(manager, view);
    }


    @Override
    public void onClick(View view) {
        manager.removeView(this.view);
    }
    }
