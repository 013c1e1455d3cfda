/*
 * Builds and shows three notices. The first is a license dialog that cannot be cancelled: its
 * accept button clears a preference flag and its reject button ends the process. The second is a
 * notice that cannot be cancelled and that clears its own flag before calling the caller's
 * listener. The third is a screen-locked message added straight to the window manager as an
 * overlay window. Button behaviour lives in small listener classes of this package, each holding
 * the dialog, or the window manager and view, that it must dismiss.
 */
package com.syredor.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syredor.util.Preferences;

import se.helloplayer.R;

public class DialogHelper {

    public static void showEulaDialog(Context context){
        View xmlLayout = View.inflate(context.getApplicationContext(), R.layout.info_dialog,null);

        TextView tvInfo = (TextView)xmlLayout.findViewById(R.id.tvInfo);
        TextView btnRight = (TextView)xmlLayout.findViewById(R.id.btnRight);
        TextView btnLeft = (TextView)xmlLayout.findViewById(R.id.btnLeft);

        // The dialog is themed through a wrapper of the given context, while the layout above is
        // inflated from the application context; because it is not cancelable, back presses do
        // nothing and the user must pick one of the two buttons.
        Dialog p2Dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme));

        p2Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        p2Dialog.setCancelable(false);
        p2Dialog.setContentView(xmlLayout);

        String licenseText = context.getString(R.string.eula);
        // The license resource is parsed as HTML, so markup in the string is rendered rather than
        // shown as text.
        tvInfo.setText(Html.fromHtml(licenseText));

        btnRight.setText(R.string.accept);
        btnRight.setOnClickListener(DialogCancelClickListener.create(p2Dialog));

        btnLeft.setText(R.string.reject);
        btnLeft.setOnClickListener(ExitClickListener.create(p2Dialog));

        p2Dialog.show();
    }

    public static void showImportantNotice(Context context, View.OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View importantNoticeLayout = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
        TextView tvContent = (TextView)importantNoticeLayout.findViewById(R.id.tvDialogContent);
        tvContent.setText(Html.fromHtml(context.getString(R.string.important_notice_content)));

        builder.setTitle(R.string.important_notice)
                .setView(importantNoticeLayout)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.getInstance().putBoolean("should_show_important_notice", false);
                        // The caller's listener receives null as its view, so a listener passed
                        // here must not use its argument.
                        listener.onClick(null);

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    public static void showScreenLockedDialog(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        View xmlLayout = View.inflate(context.getApplicationContext(), R.layout.info_dialog_2,null);

        TextView tvInfo = (TextView)xmlLayout.findViewById(R.id.tvInfo);
        tvInfo.setText(R.string.screen_locked_message);
        // Width and height wrap the content and the x, y offsets are zero; the window type and
        // flags let the view appear over the lock screen, dismiss the keyguard, turn the screen on
        // and keep it on.
        WindowManager.LayoutParams flagsParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0,
                0,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.RGBA_8888
        );

        TextView btnRight = (TextView)xmlLayout.findViewById(R.id.btnRight);
        btnRight.setText(R.string.dialog_ok);
        // Both buttons remove the same inflated root view from the window manager; only the remind
        // button also stores a preference flag.
        btnRight.setOnClickListener(ScreenLockOkListener.create(windowManager, xmlLayout));

        TextView btnLeft = (TextView)xmlLayout.findViewById(R.id.btnLeft);
        btnLeft.setText(R.string.dialog_remind);
        btnLeft.setOnClickListener(DisallowMessageDismissListener.create(windowManager, xmlLayout));

        xmlLayout.setVisibility(View.VISIBLE);
        windowManager.addView(xmlLayout, flagsParams);
    }
}
