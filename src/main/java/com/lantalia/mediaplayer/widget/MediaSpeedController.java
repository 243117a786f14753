/*
 * Shows a full-size vertical seek bar for playback speed over a video view and hides itself after
 * a timeout. setAnchorView inflates the layout and wires the seek bar, and the speed reaches the
 * VideoView only when the thumb is released. show() queues a delayed fade-out that EventHandler
 * turns into hide() unless playback is paused, while back and menu keys hide it at once.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class MediaSpeedController extends FrameLayout {
    private View mRoot;
    private View mAnchor = null;
    /**
     * Starts true, so the first show() only schedules the fade-out.
     */
    private boolean mShowing = true;
    private Handler mHandler;
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final int EVENT_FADE_OUT = 1;
    private VerticalSeekBarWrapper mSeekBarWrapper;
    private boolean isScreenLock = false;
    private VerticalSeekBar mSeekBar;
    private VideoView mPlayer;

    public MediaSpeedController(Context context) {
        super(context);

        mHandler = new EventHandler();
    }

    /**
     * Runs the delayed fade-out; other message codes fall through the switch and are ignored.
     */
    class EventHandler extends Handler {

        public EventHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EVENT_FADE_OUT:
                // keep the controller visible while playback is paused
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    // No new timer is queued, so a paused controller stays up until the next
                    // show() or hide().
                    break;
                }
                hide();
                break;
            }

        }
    }

    /**
     * Back and menu close the controller and are consumed; play/pause, stop and volume keys pass
     * to normal dispatch, and any other key first asks the player to show its controller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            if (mPlayer != null) {
                mPlayer.showController();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void hide() {

        if (mShowing) {
            setVisibility(View.INVISIBLE);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return inflate.inflate(R.layout.media_speed_controller, null);
    }

    /**
     * Asks the player to show its controller, then returns false so the touch is not consumed
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPlayer != null) {
            mPlayer.showController();
        }
        return false;
    }

    /**
     * Each call discards the old children and inflates a fresh layout that fills this view.
     */
    public void setAnchorView(View view) {
        mAnchor = view;

        removeAllViews();

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRoot = makeControllerView();
        mSeekBar = (VerticalSeekBar) mRoot.findViewById(R.id.media_speed_controller_seekbar);
        mSeekBarWrapper = (VerticalSeekBarWrapper) mRoot.findViewById(R.id.media_speed_controller_seekbar_wrapper);

        // Progress 0 to 25 maps to (progress + 5) * 10 percent, 50 to 300, and the start value 5
        // gives 100.
        mSeekBar.setMax(25);
        mSeekBar.setProgress(5);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);

        addView(mRoot, frameParams);
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // progress 0 is 50% speed, each step adds 10%
            int speed = (arg0.getProgress() + 5) * 10;
            // Needs setMediaPlayer to have been called first; progress 25 sends 300.
            mPlayer.setSpeed(speed);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }
    };

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    /**
     * While true, show() returns early; a controller already visible is not hidden.
     */
    public void setScreenLock(boolean isLock) {
        isScreenLock = isLock;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 queues no fade-out; any other value cancels a pending fade-out and restarts
     * the delay.
     */
    public void show(int timeout) {

        if (isScreenLock) {
            return;
        }

        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }

        Message msg = mHandler.obtainMessage(EVENT_FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(EVENT_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }
}
