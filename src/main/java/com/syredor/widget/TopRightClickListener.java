package com.syredor.widget;

import android.view.View;

/**
 * Sends a click on the top right button to its host view.
 */
final class TopRightClickListener implements View.OnClickListener {
    private final PlayerHostView hostView;

    private TopRightClickListener(PlayerHostView hostView) {
        this.hostView = hostView;
    }

    /**
     * The constructor stays private. Each call returns a new listener bound to one host view.
     */
    public static View.OnClickListener create(PlayerHostView hostView) {
        return new TopRightClickListener(hostView);
    }

    @Override
    public void onClick(View view) {
        PlayerHostView.onTopRightClick(hostView, view);
    }
}
