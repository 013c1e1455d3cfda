/*
 * Click handler that cancels its dialog and then ends the whole process with exit status 0, so no
 * code after the click runs.
 */
package com.syredor.notification;

import android.app.Dialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private ExitClickListener(Dialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog){
        return new ExitClickListener(dialog);
    }


    @Override
    public void onClick(View view) {
        dialog.cancel();
        System.exit(0);
    }
}
