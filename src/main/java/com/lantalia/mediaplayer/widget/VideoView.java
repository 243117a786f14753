/*
 * Plays a video through the library's MediaPlayer on this SurfaceView. Two fields keep the state:
 * mCurrentState is what the player has reached, and mTargetState is what the caller last asked
 * for. start, pause, seekTo and setSpeed act on the player only in a playable state. Otherwise
 * they record the wish in mTargetState, mSeekWhenPrepared or mSpeed, and mPreparedListener applies
 * it later. openVideo needs both a URI from setVideoURI and a surface from surfaceCreated, so it
 * runs from whichever comes second. surfaceDestroyed releases the player again. Player callbacks
 * pass through private listeners, which update the state and then call the listeners the caller
 * set. The attached controllers get this view as their player and are shown or hidden together on
 * touch.
 */
package com.lantalia.mediaplayer.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.SparseObject;
import com.lantalia.mediaplayer.TimedText;

import java.io.IOException;
import java.util.Map;

/**
 * Surface that plays a video with the library's MediaPlayer and drives the attached controllers
 * (playback bar, action bar, popup, volume). The player is opened once both a URI and the surface
 * exist; start() and seekTo() issued earlier are carried out when it is prepared.
 */
public class VideoView extends SurfaceView {
    private static final String TAG = "VideoView";

    /**
     * mCurrentState and mTargetState take these values; isInPlaybackState treats ERROR, IDLE and
     * PREPARING as not playable.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /** Told once the view is set up and ready for a video. */
    public interface OnVideoViewEventListener {
        void onInitCompletion();
    }

    public interface OnVideoViewSizeChangedListener {
        void onVideoViewSizeChanged(int width, int height);
    }

    private final Context mContext;
    private Uri mUri;
    private Map<String, String> mHeaders;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set only from player events and from release, stop and setOnCompletion.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Set by start, pause and resume even while no player exists; onPrepared and surfaceChanged
     * start playback when it equals STATE_PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Position in milliseconds to seek to once prepared; 0 means no seek is pending.
     */
    private int mSeekWhenPrepared = 0;
    /**
     * Speed in percent. It survives a reopen and is applied in onPrepared when it differs from
     * 100.
     */
    private int mSpeed = 100;
    /**
     * These stay 0 until the player reports a size; onMeasure only fits the aspect ratio when both
     * are positive.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private String mLicenseCustomData;
    private String mLicenseServerUrl;

    private MediaController mMediaController;
    private MediaActionBar mMediaActionBar;
    private MediaPopupController mMediaPopupController;
    private MediaVolumeController mMediaVolumeController;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnSparseObjectListener mOnSparseObjectListener;
    private MediaPlayer.OnTimedTextListener mOnTimedTextListener;
    private OnVideoViewSizeChangedListener mOnVideoViewSizeChangedListener;

    public VideoView(Context context) {
        super(context);
        mContext = context;
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initVideoView();
    }

    /**
     * The listener is told on the main thread after this constructor has returned, so the caller
     * can keep the view before using it.
     */
    public VideoView(Context context, final OnVideoViewEventListener listener) {
        // this(context) already runs initVideoView, so the listener is posted only after setup.
        this(context);
        if (listener != null) {
            // Posting to the main looper defers the call until the current main-thread work,
            // including this constructor, has finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitCompletion();
                }
            });
        }
    }

    private void initVideoView() {
        // Without this callback mSurfaceHolder is never set, and openVideo always returns early.
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before a size is known, the video hint is 0 and the view takes the size the specs allow.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Fit the video's aspect ratio inside the space given.
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else if ((long) mVideoWidth * height < (long) width * mVideoHeight) {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getMeasuredHeightWrapper() {
        return getMeasuredHeight();
    }

    /** Fixes the surface buffer size, as SurfaceHolder.setFixedSize. */
    public void setFixedSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public void setVideoPath(String path) {
        // A plain path or URI string, with no request headers.
        setVideoURI(Uri.parse(path), null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        mUri = uri;
        mHeaders = headers;
        // A pending seek from the previous video is dropped, so the new one starts at 0.
        mSeekWhenPrepared = 0;
        // Returns early if the surface does not exist yet; surfaceCreated opens the video later.
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setLicenseAcquisitionCustomData(String customData) {
        mLicenseCustomData = customData;
    }

    public void setLicenseAcquisitionServerUrl(String serverUrl) {
        mLicenseServerUrl = serverUrl;
    }

    public void stopPlayback() {
        // Without a player this does nothing and leaves both states as they are.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            // Opened again once both are there.
            return;
        }
        // false keeps mTargetState, so a start() issued before opening still takes effect when
        // onPrepared runs.
        release(false);
        try {
            // Every callback is attached before setDataSource and prepareAsync, so no event from
            // this player is missed.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnTimedTextListener(mTimedTextListener);
            mMediaPlayer.setOnSparseObjectListener(mSparseObjectListener);
            // Only values given are written; otherwise the configured ones apply.
            if (mLicenseCustomData != null) {
                mMediaPlayer.setDrmConfig("LICACQ_CUSTOM_DATA", mLicenseCustomData);
            }
            if (mLicenseServerUrl != null) {
                mMediaPlayer.setDrmConfig("LICACQ_SERVER_URL", mLicenseServerUrl);
            }
            mMediaPlayer.setDataSource(mContext, mUri, mHeaders);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // A position asked for before this point is sought once prepared.
            mMediaPlayer.prepareAsync();
            // While PREPARING, isInPlaybackState is false, so start and seekTo calls are recorded
            // rather than sent to the player.
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
            MediaLog.w(TAG, "Unable to open content: " + mUri, ex);
            // Both states become ERROR, so playback calls are ignored until setVideoURI or resume
            // opens the video again. mMediaPlayer may still be null here if the constructor threw.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * openVideo passes false to keep the caller's wish; surfaceDestroyed passes true, so a new
     * surface does not restart playback on its own.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read back from the player, not from the callback arguments. A 0 in
            // either dimension leaves the buffer and layout unchanged, but the size listener is
            // still told.
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // The buffer matches the video; requestLayout makes onMeasure fit the new aspect
                // ratio.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
            if (mOnVideoViewSizeChangedListener != null) {
                mOnVideoViewSizeChangedListener.onVideoViewSizeChanged(mVideoWidth, mVideoHeight);
            }
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set first, so the seekTo and start calls below pass isInPlaybackState and reach the
            // player.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
            if (mSpeed != 100) {
                mp.setSpeed(mSpeed);
            }
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                // This seek reaches the player now and clears mSeekWhenPrepared.
                seekTo(seekToPosition);
            }
            // The caller's listener runs after the seek and before any automatic start.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // Playback starts only if start() or resume() was asked for earlier.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Setting the target as well stops surfaceChanged from starting the finished video
            // again.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                // Passes 0 to show, unlike the no-argument show used when prepared.
                mMediaController.show(0);
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MediaLog.d(TAG, "Error: " + what + "," + extra);
            // Playback calls are ignored from here on, and surfaceChanged will not start the
            // video.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // A listener that handles the error keeps the built-in dialog away.
            if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
                return true;
            }
            // The dialog is shown only while the view is attached to a window; without a token the
            // error is still reported as handled.
            if (getWindowToken() != null) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.VideoView_error_title)
                        .setMessage(R.string.VideoView_error_text_unknown)
                        .setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (mOnCompletionListener != null) {
                                    // Confirming the dialog is reported as completion;
                                    // mMediaPlayer may be null by then.
                                    mOnCompletionListener.onCompletion(mMediaPlayer);
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            // Every path returns true.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returns false when no listener is set.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (mOnTimedTextListener != null) {
                mOnTimedTextListener.onTimedText(mp, text);
            }
        }
    };

    private final MediaPlayer.OnSparseObjectListener mSparseObjectListener = new MediaPlayer.OnSparseObjectListener() {
        @Override
        public void onSparseObject(MediaPlayer mp, SparseObject sparseObject) {
            if (mOnSparseObjectListener != null) {
                mOnSparseObjectListener.onSparseObject(mp, sparseObject);
            }
        }
    };

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Starts only when playback was asked for and the surface already has the video's
            // size, which is the size setFixedSize asked for.
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                // A pending seek is applied before starting, so playback begins at that position.
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // This is the second condition openVideo waits for; it opens now if a URI is already
            // set.
            mSurfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the holder keeps openVideo from using the destroyed surface. The player is
            // released with its target, so a later surfaceCreated reopens the video without
            // playing it until start or resume.
            mSurfaceHolder = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            release(true);
        }
    };

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnSparseObjectListener(MediaPlayer.OnSparseObjectListener l) {
        mOnSparseObjectListener = l;
    }

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) {
        mOnTimedTextListener = l;
    }

    public void setOnVideoViewSizeChangedListener(OnVideoViewSizeChangedListener l) {
        mOnVideoViewSizeChangedListener = l;
    }

    public void setMediaController(MediaController controller) {
        // The old controller is hidden before it is replaced.
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setMediaActionBar(MediaActionBar actionBar) {
        mMediaActionBar = actionBar;
        if (actionBar != null) {
            actionBar.setMediaPlayer(this);
            // The anchor is the parent view when there is one.
            actionBar.setAnchorView(anchorView());
        }
    }

    public void setMediaPopupController(MediaPopupController popupController) {
        mMediaPopupController = popupController;
        if (popupController != null) {
            popupController.setMediaPlayer(this);
            popupController.setAnchorView(anchorView());
        }
    }

    public void setMediaVolumeController(MediaVolumeController volumeController) {
        mMediaVolumeController = volumeController;
        if (volumeController != null) {
            volumeController.setMediaPlayer(this);
            volumeController.setAnchorView(anchorView());
        }
    }

    private View anchorView() {
        // Falls back to this view when the parent is null or is not a View.
        return getParent() instanceof View ? (View) getParent() : this;
    }

    /** Shows every attached controller. */
    public void showController() {
        if (mMediaController != null) {
            mMediaController.show();
        }
        if (mMediaActionBar != null) {
            mMediaActionBar.show();
        }
        if (mMediaPopupController != null) {
            mMediaPopupController.show();
        }
        if (mMediaVolumeController != null) {
            mMediaVolumeController.show();
        }
    }

    private void hideController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        if (mMediaActionBar != null) {
            mMediaActionBar.hide();
        }
        if (mMediaPopupController != null) {
            mMediaPopupController.hide();
        }
        if (mMediaVolumeController != null) {
            mMediaVolumeController.hide();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a press while the video is playable and a MediaController is attached has an
        // effect. That controller's visibility decides whether all four are hidden or shown.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                hideController();
            } else {
                showController();
            }
        }
        // The touch is never consumed, so later events of the gesture are not sent to this view.
        return false;
    }

    /**
     * Ends playback as if the video had played to its end: the player stops and the completion
     * listener is told.
     */
    public void setOnCompletion() {
        // The local copy is passed to the completion listener even when it is null.
        MediaPlayer mp = mMediaPlayer;
        // stop is called only on a prepared player.
        if (mp != null && isInPlaybackState()) {
            mp.stop();
            // A stopped player can't be started or sought until it is prepared again.
            mCurrentState = STATE_IDLE;
        }
        // The target is set even when nothing was stopped, so surfaceChanged will not start
        // playback.
        mTargetState = STATE_PLAYBACK_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    public void start() {
        // When the video is not playable yet, only the target is recorded; onPrepared or
        // surfaceChanged starts it later.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Pauses only a player that is actually playing, but the target is always recorded so a
        // later prepare does not start playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    /** Continues a paused video, or reopens it when its player was let go. */
    public void resume() {
        // With no player, this marks playback as wanted and reopens the video. If no surface
        // exists yet, surfaceCreated opens it, and onPrepared then starts it.
        if (mMediaPlayer == null) {
            mTargetState = STATE_PLAYING;
            openVideo();
        } else {
            start();
        }
    }

    /** 0 when nothing is prepared. */
    public int getDuration() {
        // Returns 0 before prepare, after an error and after stopPlayback.
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        // Before prepare this is the pending seek, so a controller shows where playback will
        // begin.
        return mSeekWhenPrepared;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // Cleared so that onPrepared and surfaceChanged do not seek a second time.
            mSeekWhenPrepared = 0;
        } else {
            // Stored until prepared. A value of 0 means no seek, so seeking to 0 before prepare
            // just drops a pending seek.
            mSeekWhenPrepared = msec;
        }
    }

    /** Playback speed in percent (100 = normal). */
    public int getSpeed() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getSpeed();
        }
        // Without a playable player, the speed stored by setSpeed is returned.
        return mSpeed;
    }

    public void setSpeed(int speed) {
        // Stored first so a player opened later receives it in onPrepared.
        mSpeed = speed;
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Playable means a player exists and the state is PREPARED, PLAYING, PAUSED or
     * PLAYBACK_COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }
}
