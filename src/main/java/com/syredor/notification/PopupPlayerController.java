/*
 * Builds a draggable floating player window and a close target along the bottom edge, both as
 * overlay windows. Dragging the touch view moves the popup, kept inside the screen, and tints the
 * close image red while the popup is over it; releasing there resets the position and calls the
 * close listener, and a short tap opens the main activity and removes both windows. The layout
 * params are static, so all instances share them. Sizes come from the first layout pass, so checks
 * made before it use zero sizes.
 */
package com.syredor.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syredor.MainActivity;
import com.syredor.util.Analytics;
import com.syredor.widget.PlayerHostView;

import se.helloplayer.R;

public class PopupPlayerController {

    protected LinearLayout popupLayout;
    protected FrameLayout closeFrame;
    private ImageView closeImage;
    private int closeImageHeight;
    private View touchView;
    private int screenWidth;
    private int screenHeight;
    private int popupWidth;
    private PopupCloseListener closeListener;
    protected WindowManager windowManager;
    private int playerWidth;
    private int playerHeight;
    protected FrameLayout playerFrame;
    private PlayerHostView playerHostView;
    protected Context context;

    /**
     * Static and shared by every instance; sharedPositionParams only tracks the drag position and
     * is not attached to a window in this class, while playerParams and closeParams are the ones
     * MiniPlayerPopup adds the windows with.
     */
    static WindowManager.LayoutParams sharedPositionParams,touchParams,playerParams,closeParams,savedCloseParams;
    /**
     * Like savedCloseParams, this is set to the params a window had when a tap removed it.
     */
    static WindowManager.LayoutParams savedPlayerParams;
    public PopupPlayerController(Context context)
    {
        this.context = context;
        // Must run before the params are used below; it creates fresh static objects, so building
        // a second controller resets the shared drag position to 0,0.
        initLayoutParams();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupLayout = (LinearLayout)layoutInflater.inflate(R.layout.popup_player_layout, null,false);
        playerHostView = (PlayerHostView)popupLayout.findViewById(R.id.player_host_view);
        playerFrame = playerHostView.getPlayerFrame();
        touchView = popupLayout.findViewById(R.id.touch_view);
        // The popup is placed by absolute x, y from the top-left corner, so the drag offsets below
        // map straight to screen pixels.
        playerParams.gravity = Gravity.TOP | Gravity.LEFT;
        playerParams.x = 0;
        playerParams.y = 0;

        // Measured size is known only after the first layout pass; the listener removes itself so
        // it runs once, and until then playerWidth and playerHeight are 0.
        popupLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                popupLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = popupLayout.getMeasuredWidth();
                popupWidth = playerWidth;
                playerHeight = popupLayout.getMeasuredHeight();
                Log.d("Player W and H ",playerWidth+" "+playerHeight);
            }
        });
        closeFrame = (FrameLayout)layoutInflater.inflate(R.layout.service_close_background,null,false);
        closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Starts hidden and is shown only while a finger stays on the popup for more than 100 ms.
        closeFrame.setVisibility(View.GONE);
        closeImage = (ImageView)closeFrame.findViewById(R.id.close_image);
        closeFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                closeImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                closeImageHeight = closeImage.getMeasuredHeight();
            }
        });

        // The screen size is read once here, so later clamping uses this size even if the display
        // size changes.
        Display dm = windowManager.getDefaultDisplay();
        Point size = new Point();
        dm.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // A one-element array lets the delayed runnable read a flag that the touch handler
        // changes; ACTION_UP sets it false, so a show that is still pending does nothing.
        final boolean[] closeVisible = {true};

        touchView.setOnTouchListener(new View.OnTouchListener(){
            private int downX,downY;
            private float downRawX,downRawY,upRawX,upRawY;

            // A press counts as a tap when the finger moved less than 5 pixels on both axes, for
            // example down at (100, 200) and up at (103, 198).
            private boolean isTap(float downX,float upX,float downY,float upY)
            {
                return Math.abs(downX - upX) < 5 && Math.abs(downY - upY) < 5;
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean result = false;
                // These are the params the popup window was added with; changing x and y and then
                // calling updateViewLayout moves the window.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupLayout.getLayoutParams();
                Handler handler = new Handler();
                result = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The drag starts from sharedPositionParams, not from the window params,
                        // so the two must stay equal; every move branch below writes both.
                        downX = sharedPositionParams.x;
                        downY = sharedPositionParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        closeVisible[0] = true;
                        Runnable r = new Runnable()
                        {
                            public void run() {
                                if(closeVisible[0])
                                closeFrame.setVisibility(View.VISIBLE);
                            }
                        };
                        // The close target is shown only after 100 ms, so a tap released sooner
                        // never reveals it.
                        handler.postDelayed(r, 100);
                        break;

                    case MotionEvent.ACTION_UP:
                        upRawX = event.getRawX();
                        upRawY = event.getRawY();
                        closeVisible[0] = false;
                        handler.removeCallbacksAndMessages(null);
                        closeFrame.setVisibility(View.GONE);

                        // On a tap the main activity starts as a new task and both windows are
                        // removed; their params are saved after removal, and any failure, such as
                        // a window that is not attached, is only logged.
                        if(isTap(downRawX,upRawX,downRawY,upRawY))
                        {
                            Analytics.trackEvent("PopupClick");
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("new_intent");
                            context.startActivity(intent);
                            try
                            {
                                windowManager.removeView(closeFrame);
                                savedCloseParams = (WindowManager.LayoutParams)closeFrame.getLayoutParams();
                                windowManager.removeView(popupLayout);
                                savedPlayerParams = (WindowManager.LayoutParams)popupLayout.getLayoutParams();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Checked after the tap branch as well; setOnCloseListener must have been
                        // called before the first release over the close target.
                        if(isPlayerOverClose())
                        {
                            Log.i("Inside Close ","...");
                            params.x = 0;
                            params.y = 0;
                            sharedPositionParams.x=0;
                            sharedPositionParams.y=0;
                            closeListener.onClose();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Offsets are raw screen distances from the down point, added to the
                        // position at down. Example: screen 1080 wide, player 400 wide, position
                        // 600, finger moved +700 gives 1300; 1300 + 400 is over 1080, so x becomes
                        // 680.
                        int movedX = (int) (event.getRawX() - downRawX);
                        int movedY = (int) (event.getRawY() - downRawY);
                        int nextX = downX + movedX;
                        int nextY = downY + movedY;
                        if(nextX < 0) {
                            params.x = 0;
                            sharedPositionParams.x = 0;
                        }else if(nextX + playerWidth > screenWidth){
                            params.x = screenWidth - playerWidth;
                            sharedPositionParams.x = screenWidth - playerWidth;
                        }else{
                            params.x = nextX;
                            sharedPositionParams.x = nextX;
                        }
                        if(nextY < 0) {
                            params.y = 0;
                            sharedPositionParams.y=0;
                        } else if (nextY + playerHeight < screenHeight) {
                            params.y = nextY;
                            sharedPositionParams.y = nextY;
                        } else {
                            params.y = screenHeight - playerHeight;
                            sharedPositionParams.y = screenHeight - playerHeight;
                        }
                        if(isPlayerOverClose())
                            closeImage.setColorFilter(Color.RED);
                        else
                            closeImage.setColorFilter(Color.WHITE);
                        windowManager.updateViewLayout(popupLayout, params);
                        break;

                    default:
                        // Other actions, such as cancel, are reported as not handled and leave the
                        // close frame's visibility as it is.
                        result = false;
                }
                return result;
            }

        });

    }

    /**
     * Replaces every static params object with a new one, which drops any position held in
     * sharedPositionParams; the type and flags give windows that take no focus and may extend past
     * the screen edges.
     */
    public static void initLayoutParams()
    {
        sharedPositionParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Used as the child params when the web view is put into the player frame, so the view
        // fills the frame.
        touchParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        );

        playerParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        closeParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

    }
    public void setOnCloseListener(PopupCloseListener newCloseListener) {
        closeListener = newCloseListener;
    }

    // True when three quarters of the popup reach over the close image
    public boolean isPlayerOverClose()
    {
        // Example: popup at (300, 1500) sized 400 by 300, close image at (500, 1650): 1500 + 225
        // >= 1650, 300 + 300 >= 500 and 300 <= 500, so it is over; a popup whose left edge lies
        // right of the image never counts.
        int[] loc = new int[2];
        popupLayout.getLocationOnScreen(loc);
        int[] closeLoc = new int[2];
        closeImage.getLocationOnScreen(closeLoc);

        return loc[1] + playerHeight*3/4 >= closeLoc[1]
                && loc[0] + playerWidth*3/4 >= closeLoc[0] && loc[0] <= closeLoc[0];
    }
    /**
     * Called from the touch handler when a drag ends over the close target, after the stored
     * position has been reset to 0,0.
     */
    public interface PopupCloseListener {
        void onClose();
    }
}
