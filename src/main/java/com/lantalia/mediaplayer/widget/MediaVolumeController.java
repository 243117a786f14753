/*
 * Puts a volume slider for the music stream, with a mute or speaker icon, on a video player as a
 * FrameLayout overlay. The constructor reads the stream's current and maximum volume from
 * AudioManager. setAnchorView then builds the slider, and slider moves write back to the stream.
 * show(timeout) re-reads the system volume, makes the overlay visible and queues a fade-out
 * message. EventHandler hides the overlay when that message arrives, but only if no player is set
 * or the player is playing. Touches and most key presses also ask the attached VideoView to show
 * its own controller.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class MediaVolumeController extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 5000;
    private static final String TAG = MediaVolumeController.class.getSimpleName();

    private static final int EVENT_FADE_OUT = 1;

    private Context mContext;
    private VideoView mPlayer;
    private View mRoot;     // media_volume_controller.xml
    private View mAnchor = null;
    /**
     * Starts true, so the first show() does not change visibility; only hide() followed by show()
     * toggles it.
     */
    private boolean mShowing = true;
    private boolean isScreenLock = false;

    private LinearLayout    mMainLayout;
    private ImageView       mVolumeIconImageView;
    private SeekBar         mSeekBar;
    private AudioManager    mAudioManager;
    private int             mStreamVolume = 0;
    /**
     * Read once in the constructor and used as the slider maximum and the upper bound for
     * clamping.
     */
    private int             mStreamMaxVolume;

    public interface OnMediaVolumeChangeListener {
        void onChanged();
    }

    OnMediaVolumeChangeListener mMediaVolumeChangeListener;

    public MediaVolumeController(Context context) {
        super(context);
        mContext = context;
        getDeviceVolume();
    }

    private void getDeviceVolume() {
        try {
            mAudioManager   = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mStreamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mStreamVolume   = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps to 0..mStreamMaxVolume before writing, so with a max of 15, progress 20 becomes 15
     * and -1 becomes 0. The icon follows the clamped value, not the raw progress.
     */
    private void setCurrentVolume(int progress) {
        mStreamVolume = progress;
        if (mStreamVolume > mStreamMaxVolume) {
            mStreamVolume = mStreamMaxVolume;
        } else if(mStreamVolume < 0) {
            mStreamVolume = 0;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0);
        // Direction 0 is AudioManager.ADJUST_SAME, so the level set above is left as it is.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        updateVolumeIcon();
    }

    private void updateVolumeIcon() {
        if (mVolumeIconImageView != null) {
            if (mStreamVolume == 0) {
                mVolumeIconImageView.setImageResource(R.drawable.ic_volume_off_white_24dp);
            } else {
                mVolumeIconImageView.setImageResource(R.drawable.ic_volume_up_white_24dp);
            }
        }
    }

    private void updateVolumeProgress() {
        if ((mSeekBar == null) || (mAudioManager == null)) {
            return;
        }
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSeekBar.setProgress(mStreamVolume);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Action 0 is ACTION_DOWN, so only the first down press of these keys is consumed. Their
        // up events fall through to the checks below.
        if ((event.getRepeatCount() == 0) && (event.getAction() == 0) && ((
                keyCode == KeyEvent.KEYCODE_HEADSETHOOK) ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (mPlayer != null) {
                mPlayer.showController();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            return true;
        }
        // Volume keys go straight to the superclass without showing the player controller. Back
        // and menu also reach the superclass and do not show it.
        if ((keyCode != android.view.KeyEvent.KEYCODE_VOLUME_DOWN) &&
                (keyCode != android.view.KeyEvent.KEYCODE_VOLUME_UP)) {
            if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_MENU) &&
                    (mPlayer != null)) {
                mPlayer.showController();
            }
            return super.dispatchKeyEvent(event);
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

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic changes, such as the setProgress calls in this class, take the system
            // volume rather than the slider value. Only user drags set a new level.
            if (!fromUser) {
                progress = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // The listener is notified on every progress change, including programmatic ones.
            setCurrentVolume(progress);
            OnMediaVolumeChangeListener listener = mMediaVolumeChangeListener;
            if (listener != null) {
                listener.onChanged();
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    public View makeControllerView() {
        View view = ((LayoutInflater) getContext().
             getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_volume_controller, null);
        mMainLayout = view.findViewById(R.id.media_volume_main_lLayout);
        mVolumeIconImageView = view.findViewById(R.id.media_volume_icon_iView);
        mSeekBar = view.findViewById(R.id.media_volume_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // The maximum is set before the progress so the slider's scale matches the stream's range.
        // If the progress changes here, mSeekListener runs with fromUser false.
        mSeekBar.setMax(mStreamMaxVolume);
        mSeekBar.setProgress(mStreamVolume);
        updateVolumeIcon();
        return view;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (mPlayer != null) {
            mPlayer.showController();
        }
        return false;
    }

    public void setAnchorView(View anchor) {
        mAnchor = anchor;
        // Clears earlier children so repeated calls replace the slider rather than stacking a
        // second copy.
        removeAllViews();
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        mRoot = makeControllerView();
        addView(mRoot, frameParams);
    }

    public void setControllerBackgroundColor(int resId) {
        if (mMainLayout != null) {
            mMainLayout.setBackgroundResource(resId);
        }
    }

    public void setMediaPlayer(VideoView videoView) {
        mPlayer = videoView;
    }

    public void setOnVolumeChangeListener(OnMediaVolumeChangeListener listener) {
        mMediaVolumeChangeListener = listener;
    }

    public void setScreenLock(boolean locked) {
        isScreenLock = locked;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        // Runs before the lock check, so the slider shows the current volume even while the screen
        // is locked and the overlay stays as it was.
        updateVolumeProgress();
        if (isScreenLock) {
            return;
        }
        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }
        Message msg = mHandler.obtainMessage(EVENT_FADE_OUT);
        // A timeout of 0 queues no fade-out, so the overlay stays until hide() is called.
        // Otherwise the pending message is removed first so each call restarts the timer. For
        // example, show() at 0 s and again at 3 s hides at 8 s.
        if (timeout != 0) {
            mHandler.removeMessages(EVENT_FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so fade-out
     * messages run on that thread.
     */
    private Handler mHandler = new MediaVolumeController.EventHandler();

    class EventHandler extends Handler {
        public EventHandler() {
            super();
        }
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_FADE_OUT) {
                // While a player is paused, the message is dropped and the overlay stays visible
                // until another show() or hide().
                if ((mPlayer == null) || (mPlayer.isPlaying())) {
                    hide();
                }
            }
        }
    }
}
