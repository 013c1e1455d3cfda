/*
 * Click listener for the full-screen player's bottom-right corner. A click runs the activity's
 * onBackPressed, which finishes the activity, skips the pause on stop and reopens MainActivity.
 */
package com.syredor.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final FullScreenPlayerActivity activity;

    private BackClickListener(FullScreenPlayerActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FullScreenPlayerActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
