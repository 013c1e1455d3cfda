/*
 * A frame layout holding a full-size player frame. When the showControls attribute is true, it
 * also holds an overlay with play, pause, next, previous, a seek bar, time texts and two corner
 * buttons. Button presses and seeks go out through PlayerHostListener, and corner clicks go to
 * listeners set from outside. Player service updates come in through videoStateListener, which
 * swaps the play and pause buttons and moves the seek bar. isPaused decides whether service
 * progress may move the seek bar thumb. Each interaction records its time and posts
 * hideControlsTask, which hides the overlay once about three seconds pass without one.
 */
package com.syredor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syredor.PlayerState;
import com.syredor.database.impl.Video;
import com.syredor.util.TimeFormatter;
import com.syredor.player2.PlayerService;

import se.helloplayer.R;

public class PlayerHostView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public enum PlayerAction {
        PLAY, PAUSE, NEXT, PREVIOUS
    }

    /**
     * Receives control actions, seek positions and video changes; PlayerFragment implements it.
     */
    public interface PlayerHostListener {
        void onSongSelected(Video video);
        void onSeek(int seek);
        void onAction(PlayerAction action);
    }

    /**
     * A Handler built with no arguments binds to the constructing thread's looper, so
     * hideControlsTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Read from attributes in the constructor; false leaves only the player frame, and the overlay
     * fields stay null.
     */
    private boolean showControls;
    private long lastInteractionTime;
    /**
     * True while paused, while the user drags the seek bar, and after playback ends; while true,
     * progress updates leave the seek bar where it is.
     */
    private boolean isPaused;

    private PlayerHostListener hostListener;

    private Drawable topRightIcon;
    private Drawable bottomRightIcon;

    /**
     * Called through onTopRightClick and onBottomRightClick from the buttons' own listeners, so
     * they can be set before or after the overlay is built.
     */
    View.OnClickListener topRightClickListener;
    View.OnClickListener bottomRightClickListener;

    FrameLayout playerFrame;
    RelativeLayout controlsLayout;

    private TextView durationText;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView topRightButton;
    private ImageView bottomRightButton;


    public PlayerHostView(Context context) {
        this(context, null);
    }

    public PlayerHostView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView because it needs showControls and both icons;
        // recycle in finally releases the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PlayerHostView);
        try {
            bottomRightIcon = a.getDrawable(R.styleable.PlayerHostView_bottomRightIcon);
            topRightIcon = a.getDrawable(R.styleable.PlayerHostView_topRightIcon);
            showControls = a.getBoolean(R.styleable.PlayerHostView_showControls, false);
        }
        finally {
            a.recycle();
        }

        initView();
    }

    private void initView() {
        playerFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerFrame.setLayoutParams(params);
        // Added first, so the controls overlay added later is drawn above the video.
        addView(playerFrame);

        if (showControls) {
            View root = LayoutInflater.from(getContext())
                    .inflate(R.layout.v_layout_controls, this, false);

            controlsLayout = (RelativeLayout) root.findViewById(R.id.layoutControls);
            durationText = (TextView) root.findViewById(R.id.tvDurationTime);
            currentTimeText = (TextView) root.findViewById(R.id.tvCurrentTime);

            bottomRightButton = (ImageView) root.findViewById(R.id.ivBottomRight);
            bottomRightButton.setImageDrawable(bottomRightIcon);
            bottomRightButton.setOnClickListener(BottomRightClickListener.create(this));

            topRightButton = (ImageView) root.findViewById(R.id.ivTopRight);
            topRightButton.setColorFilter(getContext().getResources().getColor(android.R.color.white));
            topRightButton.setImageDrawable(topRightIcon);
            topRightButton.setOnClickListener(TopRightClickListener.create(this));

            playButton = (ImageView) root.findViewById(R.id.ivPlay);
            // The overlay starts in the playing look: play hidden and unclickable, pause shown.
            playButton.setVisibility(INVISIBLE);
            playButton.setClickable(false);
            pauseButton = (ImageView) root.findViewById(R.id.ivPause);
            nextButton = (ImageView) root.findViewById(R.id.ivNext);
            prevButton = (ImageView) root.findViewById(R.id.ivPrev);

            playButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);

            seekBar = (SeekBar) root.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(seekListener);

            // root was inflated with this view as parent only for layout params and is attached
            // here.
            addView(root);

            scheduleHide();
        }
    }

    // Forwards a click on the top right button to the listener set from outside.
    static void onTopRightClick(PlayerHostView view, View clicked) {
        if (view.topRightClickListener != null)
            view.topRightClickListener.onClick(clicked);
    }

    // Forwards a click on the bottom right button to the listener set from outside.
    static void onBottomRightClick(PlayerHostView view, View clicked) {
        if (view.bottomRightClickListener != null)
            view.bottomRightClickListener.onClick(clicked);
    }

    public FrameLayout getPlayerFrame() {
        return playerFrame;
    }

    public PlayerService.PlayerCallback getVideoStateListener() {
        return videoStateListener;
    }

    private void scheduleHide() {
        // The task is posted, not run, so it sees the time recorded on the next line. Trace:
        // posted at 0 ms, it finds 0 ms elapsed and reposts for 2000 ms, then again for 4000 ms,
        // where 4000 >= 3000 hides the overlay.
        handler.post(hideControlsTask);

        lastInteractionTime = System.currentTimeMillis();
    }

    public void setPlayerHostListener(PlayerHostListener hostListener) {
        this.hostListener = hostListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click still restarts the hide countdown.
        if (hostListener != null)
            switch (v.getId()) {
                case R.id.ivPlay:
                    hostListener.onAction(PlayerAction.PLAY);
                    break;
                case R.id.ivPause:
                    hostListener.onAction(PlayerAction.PAUSE);
                    break;
                case R.id.ivNext:
                    hostListener.onAction(PlayerAction.NEXT);
                    break;
                case R.id.ivPrev:
                    hostListener.onAction(PlayerAction.PREVIOUS);
                    break;
            }

        scheduleHide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches do nothing when there is no overlay. A press toggles the overlay, and every
        // event, moves and releases included, restarts the countdown. Returning false leaves the
        // event to other handlers.
        if (controlsLayout != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controlsLayout.getVisibility() == VISIBLE) {
                    controlsLayout.setVisibility(INVISIBLE);
                } else {
                    controlsLayout.setVisibility(VISIBLE);
                }
            }

            scheduleHide();
        }
        return false;
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; isPaused freezes the thumb so service progress does not pull
            // it back mid-drag.
            if (fromUser) {
                isPaused = true;
                hostListener.onSeek(progress);
                scheduleHide();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar follows playback again unless the player is paused.
            isPaused = playButton.getVisibility() == VISIBLE;
        }
    };

    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Hides after 3000 ms without interaction; otherwise it checks again 2000 ms later.
            if (System.currentTimeMillis() - lastInteractionTime >= 3000)
                controlsLayout.setVisibility(INVISIBLE);
            else
                handler.postDelayed(this, 2000L);
        }
    };

    public void setOnRightCornerBottomClickListener(OnClickListener listener) {
        bottomRightClickListener = listener;
    }

    public void setOnRightCornerTopClickListener(OnClickListener listener) {
        topRightClickListener = listener;
    }

    /**
     * Shows exactly one of play or pause as clickable; play visible means paused, which
     * onStopTrackingTouch relies on.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            pauseButton.setVisibility(INVISIBLE);
            pauseButton.setClickable(false);
            playButton.setVisibility(VISIBLE);
            playButton.setClickable(true);
            isPaused = true;
        }
        else {
            playButton.setVisibility(INVISIBLE);
            playButton.setClickable(false);
            pauseButton.setVisibility(VISIBLE);
            pauseButton.setClickable(true);
            isPaused = false;
        }
    }

    PlayerService.PlayerCallback videoStateListener = new PlayerService.PlayerCallback() {
        @Override
        public void onPlaying() {
            setPaused(false);
        }

        @Override
        public void onPaused() {
            setPaused(true);
        }

        @Override
        public void onEnded() {
            // Only stops progress updates from moving the seek bar; the buttons keep their current
            // look.
            isPaused = true;
        }

        @Override
        public void onVideoChanged(Video video) {
            // Passes the new video to the host listener, which in PlayerFragment marks it and
            // scrolls to it.
            hostListener.onSongSelected(video);
        }

        @Override
        public void onProgressChanged(PlayerState playerState) {
            currentTimeText.setText(TimeFormatter.format(playerState.getTrackPosition()));
            durationText.setText(TimeFormatter.format(playerState.getTrackDuration()));
            // Max is reset from the duration on every update, so a new video's length applies at
            // its first progress report.
            seekBar.setMax(playerState.getTrackDuration());
            if (!isPaused)
                seekBar.setProgress(playerState.getTrackPosition());
        }
    };

}
