/*
 * Click handler for the player's bottom-right corner that opens the full-screen player activity
 * with the new-task flag, using the application context.
 */
package com.syredor.ui;

import android.content.Intent;
import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {
    private final PlayerFragment fragment;

    private FullScreenClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PlayerFragment fragment) {
        return new FullScreenClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Set before startActivity so the fragment's onStop, which follows as the new activity
        // covers it, leaves playback running.
        fragment.fullScreenOpened = true;
        Intent intent = new Intent(fragment.getContext().getApplicationContext(),
                FullScreenPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        fragment.startActivity(intent);
    }
}
