/*
 * Click handler for a dialog button: it stores false under the license agreement preference key,
 * so the agreement need not be shown again, then cancels the dialog it was created with.
 */
package com.syredor.notification;

import android.app.Dialog;
import android.view.View;

import com.syredor.util.Preferences;

final class DialogCancelClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private DialogCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog){
        return new DialogCancelClickListener(dialog);
    }


    @Override
    public void onClick(View view) {
        Preferences.getInstance().putBoolean("should_show_license_agreement", false);
        dialog.cancel();
    }
    }
