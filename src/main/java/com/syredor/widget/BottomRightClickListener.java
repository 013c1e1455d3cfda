package com.syredor.widget;

import android.view.View;

/**
 * Sends a click on the bottom right button to its host view.
 */
final class BottomRightClickListener implements View.OnClickListener {
    private final PlayerHostView hostView;

    private BottomRightClickListener(PlayerHostView hostView) {
        this.hostView = hostView;
    }

    /**
     * The constructor stays private. Each call returns a new listener bound to one host view.
     */
    public static View.OnClickListener create(PlayerHostView hostView) {
        return new BottomRightClickListener(hostView);
    }

    @Override
    public void onClick(View view) {
        PlayerHostView.onBottomRightClick(hostView, view);
    }
}
