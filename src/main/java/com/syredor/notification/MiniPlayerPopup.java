/*
 * Shows and hides the floating player. It moves the given web view out of any current parent into
 * the popup's player frame and adds the popup and close-target windows through the window manager
 * inherited from PopupPlayerController. When drawing overlays is not allowed, it shows a toast and
 * instead restarts the main activity in a cleared task.
 */
package com.syredor.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syredor.MainActivity;
import com.syredor.player2.PlayerWebView;
import com.syredor.util.Analytics;

public class MiniPlayerPopup extends PopupPlayerController{

    public MiniPlayerPopup(Context context)
    {
        super(context);
    }

    public void showPopup(PlayerWebView playerWebView)
    {
        Analytics.trackScreen("Popup");
        // A view can have only one parent, so it is detached before being added to the player
        // frame.
        if (playerWebView.getParent() != null)
            ((ViewGroup) playerWebView.getParent()).removeView(playerWebView);
        try {
            // Clears windows left from an earlier show; removeView throws when a view was not
            // added, and that is caught and only logged.
            removeWindowViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        if(canDraw) {
            windowManager.addView(popupLayout, playerParams);
            windowManager.addView(closeFrame, closeParams);
            playerFrame.addView(playerWebView, touchParams);
        }else{
            Toast.makeText(context, "You need to grant the permission.", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }

    public void removePlayerView(PlayerWebView playerWebView){
        playerFrame.removeView(playerWebView);
        try
        {
            removeWindowViews();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean hasPlayerView(){return playerFrame.getChildCount() > 0;}

    public void removeWindowViews()
    {
        windowManager.removeView(popupLayout);
        windowManager.removeView(closeFrame);
    }

}
