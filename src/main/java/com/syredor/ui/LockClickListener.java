package com.syredor.ui;

import android.content.Intent;
import android.view.View;

import com.syredor.App;

/**
 * Sends the lock broadcast only once a current video exists; otherwise the click does nothing.
 */
final class LockClickListener implements View.OnClickListener {
    private final PlayerFragment fragment;

    private LockClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PlayerFragment fragment) {
        return new LockClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        if (App.currentVideo != null)
            fragment.getContext().sendBroadcast(new Intent("com.syredor.action_lock"));
    }
}
