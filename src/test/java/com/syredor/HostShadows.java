package com.syredor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host part: where Robolectric's device differs from Android for this app (robolectric.properties).
 */
public final class HostShadows {

    private HostShadows() {
    }

    /**
     * A text toast keeps its view, as Android gives it to apps that target SDK 29 or lower.
     */
    @Implements(Toast.class)
    public static class LegacyToast extends ShadowToast {

        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Made through ShadowToast, so getTextOfLatestToast still records it.
            Toast toast = ShadowToast.makeText(context, text, duration);
            // Gives the toast the platform's text toast layout, so getView() returns non-null.
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }

        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            // Resource-id toasts go through the text overload, so they get the view too.
            return makeText(context, context.getResources().getText(resId), duration);
        }
    }

    /**
     * WebView keeps its process-wide debugging switch, so a test can read it.
     */
    @Implements(WebView.class)
    public static class DebugSwitchWebView extends ShadowWebView {
        /**
         * Static because the switch is process wide. resetProcessState doesn't clear it between
         * tests.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * A pending intent keeps the intent as it was when made, as Android copies it.
     */
    @Implements(PendingIntent.class)
    public static class CopiedPendingIntent extends ShadowPendingIntent {

        @Implementation
        protected static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
            // A copy, so later changes the app makes to the intent don't show in the pending
            // intent.
            return ShadowPendingIntent.getService(context, requestCode, new Intent(intent), flags);
        }
    }
}
