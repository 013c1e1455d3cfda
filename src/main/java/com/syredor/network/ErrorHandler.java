/*
 * Keeps one app-wide handler, created by init and fetched by getInstance, which throws until init
 * has run. When a request fails, the handler shows a long red toast asking the user to check the
 * connection, but only if the device reports no connectivity; otherwise the error is dropped
 * without notice.
 */
package com.syredor.network;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syredor.util.ConnectivityUtil;

import se.helloplayer.R;

public class ErrorHandler {

    private static ErrorHandler instance = null;

    private Context context;

    private ErrorHandler(Context context) {
        this.context = context;
    }

    public static ErrorHandler getInstance() throws Exception {
        if (instance == null) {
            throw new Exception();
        }

        return instance;
    }

    public static void init(Context context) {
        instance = new ErrorHandler(context);
    }

    public void handle(Throwable e) {
        if (!ConnectivityUtil.isConnected(context)) {
            showRedToast(R.string.check_internet);
        }
    }

    private void showRedToast(int messageId) {
        Toast toast = Toast.makeText(context, messageId, Toast.LENGTH_LONG);

        View view = toast.getView();

        //Gets the TextView from the Toast so it can be edited
        TextView text = view.findViewById(android.R.id.message);
        // The toast's own view is restyled in place, giving larger white centred text on a red
        // background.
        text.setTextSize(18);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.RED);

        toast.show();
    }
}
