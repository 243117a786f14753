/*
 * Implements a popup playback control overlay: a seek bar, time text, and pause/resume and exit
 * buttons, inflated from a layout and added to this FrameLayout. setVideoView must be called
 * before touch, toggle or seek handling, since those paths call into mVideoView directly. A
 * Handler on the constructing thread drives visibility toggling and a self-rescheduling progress
 * refresh. That refresh runs about once per playback second while the overlay is shown and the
 * video plays. The exit button only sends code 1001 through the Messenger given at construction.
 */
package com.lantalia.mediaplayer.popupplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantalia.mediaplayer.widget.R;
import com.lantalia.mediaplayer.widget.VideoView;

import java.util.Formatter;
import java.util.Locale;

public class PopupController extends FrameLayout
{

    private Context         mContext;
    private View            mRoot;
    private boolean         mShowing;
    /**
     * True while the user drags the seek bar; setProgress and the refresh loop stand back so they
     * do not move the thumb under the user.
     */
    private boolean         mDragging;
    private VideoView       mVideoView;
    private ProgressBar     mProgress;
    private TextView        mTime;
    private StringBuilder   mFormatBuilder;
    private Formatter       mFormatter;
    private ImageButton     mPauseAndResumeButton;
    private ImageButton     mExitButton;
    private Messenger       mMessenger;
    
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int CONTROLLER_TOGGLE = 3;
    
    public PopupController(Context context, Messenger messenger)
    {
        super(context);
        mContext = context;
        mRoot = this;
        mShowing = false;
        mVideoView = null;
        mMessenger = messenger;
    }

    protected View makePopupView() 
    {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the layout root's own params; setAnchorView
        // supplies MATCH_PARENT params when adding the view.
        mRoot = inflater.inflate(R.layout.media_popup, null);
        initPopupView(mRoot);
        return mRoot;
    }

    private void initPopupView(View v) {
        mProgress = (ProgressBar) v.findViewById(R.id.popup_seekbar);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The bar runs from 0 to 1000, so progress is in thousandths of the duration rather
            // than in milliseconds.
            mProgress.setMax(1000);
        }

        mTime = (TextView) v.findViewById(R.id.popup_timeTextView);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mTime.setText("00:00 / "+"00:00");

        mPauseAndResumeButton = (ImageButton) v.findViewById(R.id.popup_pauseAndResume);
        mPauseAndResumeButton.setImageResource(R.drawable.ic_pause_white_24dp);
        
        mPauseAndResumeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                doPauseResume();
                show();
            }
        });

        mExitButton = (ImageButton) v.findViewById(R.id.popup_exit);
        mExitButton.setImageResource(R.drawable.ic_close_window_holo_dark);
        
        mExitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) 
            {
                if (mMessenger != null)
                {
                    final Message msg = Message.obtain(null, 1001);
                    try
                    {
                        mMessenger.send(msg);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            show();

            mDragging = true;

        }
        
        // Only user moves seek. The value is scaled back to milliseconds: for example, progress
        // 250 of a 200,000 ms video seeks to 50,000 ms. The long cast keeps duration times
        // progress from overflowing an int.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) return;
            long newposition = ((long) mVideoView.getDuration() * progress)/1000L;
            mVideoView.seekTo( (int) newposition);
        }

        public void onStopTrackingTouch(SeekBar bar) {

            mDragging = false;
            setProgress();
            updatePausePlay();
            show();
        }
    };

    /**
     * Returns the playback position in ms, clamped to the duration. It returns 0 and touches
     * nothing when there is no video view or a drag is in progress. Example: position 30,000 of
     * 120,000 ms sets progress 250 and the text 00:30 / 02:00.
     */
    private int setProgress() {
        if (mVideoView == null || mDragging) {

            return 0;
        }

        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        if (position > duration)
            position = duration;

        if (mProgress != null) {
            // A zero or negative duration leaves the bar where it is, avoiding a division by zero.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
              }
        }

        if (mTime != null) mTime.setText(stringForTime(position) + " / " + stringForTime(duration));
        
        return position;
    }

    //Change Time Format
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        // The Formatter appends to the shared builder, so the builder is emptied before each call.
        // Hours appear only when non-zero: 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05.
        mFormatBuilder.setLength(0);
        final String timeStr = hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, 
                minutes, seconds).toString() : mFormatter.format("%02d:%02d", 
                        minutes, seconds).toString();
                return timeStr;
    }

    public void setAnchorView() {
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
                );
        // Removing existing children first means repeated calls replace the inflated view rather
        // than stacking copies.
        removeAllViews();
        View v = makePopupView();
        addView(v, frameParams);
    }

    public void setVideoView(VideoView player) {
        // Each call rebuilds the views through setAnchorView, which resets the time text to 00:00
        // / 00:00 and the button to its pause icon.
        mVideoView = player;
        setAnchorView();
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show();
        return false;
    }

    public void toggle() {
        // Toggles posted within 100 ms of each other collapse into one, since any pending toggle
        // message is removed before the new one is posted.
        if (mHandler != null) {
            mHandler.removeMessages(CONTROLLER_TOGGLE);
            mHandler.sendEmptyMessageDelayed(CONTROLLER_TOGGLE, 100);
        }
        
    }

    public void show() {
        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }

        // Posted on every call, not only when the overlay first appears, so each touch or click
        // refreshes the progress at once.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
            case FADE_OUT:
                show();
                break;
            case SHOW_PROGRESS:
                pos = setProgress();
                if (!mDragging && mShowing && mVideoView.isPlaying()) {
                    Message msg1 = obtainMessage(SHOW_PROGRESS);
                    // The delay lines up the next refresh with the next whole second of playback;
                    // at position 12,340 ms it waits 660 ms. The loop stops rescheduling once
                    // dragging starts, the overlay hides or playback stops.
                    sendMessageDelayed(msg1, 1000 - (pos % 1000));
                }
                break;
            case CONTROLLER_TOGGLE: {
                // isShown also checks the ancestors' visibility, so a controller inside a hidden
                // parent gets shown rather than hidden.
                if (isShown())
                {
                    hide();
                }
                else
                {
                    show();
                }
                break;
            }
            }
        }

    };
    public void hide() {
        // A visible view forces mShowing true, so the view is hidden even when the flag disagrees
        // with its real visibility.
        if (getVisibility() == View.VISIBLE) {
            mShowing = true;
        }
        if (mShowing) {
            setVisibility(View.GONE);
            mShowing = false;
        }
    }
    
    protected void doPauseResume() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();

        } else {
            mVideoView.start();
            
        }
        updatePausePlay();
    }

    public void updatePausePlay() {
        if (mRoot == null || mPauseAndResumeButton == null) {
            return;
        }

        if (mVideoView.isPlaying()) {
            mPauseAndResumeButton.setImageResource(R.drawable.ic_pause_white_24dp);
            mPauseAndResumeButton.setBackgroundResource(R.drawable.ic_pause_white_24dp);
        }
        else {
            mPauseAndResumeButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            mPauseAndResumeButton.setBackgroundResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }
}
