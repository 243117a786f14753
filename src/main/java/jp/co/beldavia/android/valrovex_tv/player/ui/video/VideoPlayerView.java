/*
 * A SurfaceView that owns one library MediaPlayer, tracks it with a small integer state machine,
 * and offers start, pause, seek and position queries to a MediaController and to key, touch and
 * trackball input. The constructor starts an InitTask that registers the surface callback.
 * surfaceCreated then calls openVideo, which builds or reuses the player, wires every internal
 * listener, applies DRM settings and starts asynchronous preparation. The internal listeners
 * update the state, size and buffering fields, then forward to any listeners the caller has set.
 * targetState records what the caller asked for, so a request made before preparation, or before
 * the surface exists, is carried out later by handlePrepared or surfaceChanged.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.quality.PlaybackControl;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.SparseObject;
import com.lantalia.mediaplayer.TimedText;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;

import log.Logger;

import task.AsyncTaskBase;

import java.io.IOException;
import java.util.Map;

import jp.co.beldavia.android.valrovex_tv.player.library.widget.Controller;
import jp.co.beldavia.android.valrovex_tv.player.library.widget.MediaController;

/**
 * Also acts as the seek-complete listener of each player it wires; onSeekComplete clears
 * seekInProgress so position updates from status notifications resume.
 */
public class VideoPlayerView extends SurfaceView implements MediaPlayer.OnSeekCompleteListener {

    /**
     * Called once InitTask has run initVideoView, after the surface callback is registered.
     */
    public interface InitCompletionListener {
        void onInitCompletion();
    }

    static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Set to -1 by openVideo, and by any getDuration call made outside a playback state. While it
     * is negative, updateLastKnownPosition ignores every position.
     */
    private int cachedDuration;
    private int bufferPercentage;
    /**
     * Observed state: 0 after init or release, 1 once openVideo has issued preparation, 2 when
     * prepared, 3 after start, 4 after pause, 5 on completion, -1 on any error.
     */
    private int currentState = 0;
    /**
     * Requested state, using the same codes. It is set even when the player cannot act yet, so
     * handlePrepared or surfaceChanged can honour it later.
     */
    private int targetState  = 0;
    private int videoWidth;
    private int videoHeight;
    private int seekWhenPrepared;  // recording the seek position while preparing
    private int  lastKnownPosition = 0; // last known playback position
    private boolean   seekInProgress = false;    // seek operation in progress
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    private MediaController mediaController;
    /**
     * Player supplied through setPMediaPlayer. While it is set, openVideo uses it instead of a new
     * player and skips the data source and preparation.
     */
    private MediaPlayer injectedPlayer;
    /**
     * Caller listeners; the internal listeners below forward to each one only when it is non-null.
     */
    private MediaPlayer.OnInfoListener       infoListener;
    private MediaPlayer.OnErrorListener      errorListener;
    private MediaPlayer.OnPreparedListener   preparedListener;
    private MediaPlayer.OnTimedTextListener  timedTextListener;
    private MediaPlayer.OnSparseObjectListener sparseObjectListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private Uri videoUri;
    private Map<String, String> requestHeaders;
    private Context context;
    private String licenseCustomData = null;
    private String licenseServerUrl = null;
    private InitCompletionListener initListener = null;

    /**
     * Reads the size from the player rather than from the arguments, and a zero dimension leaves
     * the holder unchanged. Fixing the holder at the video size is what lets surfaceChanged see
     * matching w and h and start pending playback.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
        }
    };

    /**
     * Injected players never get this callback, because no prepare is issued for them; openVideo
     * calls handlePrepared directly instead.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = 2;
            VideoPlayerView.this.handlePrepared(mp);
        }
    };

    /**
     * State 5 still counts as a playback state, so startPlayback can restart the player after
     * completion. The caller is given the view's own player field, not the callback argument.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = 5;
            targetState = 5;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.reset();
            }
        }
    };

    /**
     * Returns true when no caller listener is set; otherwise it returns the caller's result.
     */
    private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (infoListener != null) {
                return infoListener.onInfo(mediaPlayer, arg1, arg2);
            } else {
                return true;
            }
        }
    };

    /**
     * Kinds 1 and 2 record the current position, and kind 102 records value1 when it is positive.
     * Both go through setLastKnownPosition, so they are dropped while a seek is in progress or
     * before the duration is cached. Kinds 1 and 2 fall out of the switch into the 102 check,
     * which they fail.
     */
    private MediaPlayer.OnStatusNotificationListener internalStatusListener = new MediaPlayer.OnStatusNotificationListener() {
        @Override
        public void onStatusNotification(MediaPlayer mp, int kind, int value1, double value2, Object value3) {
            switch (kind) {
                case 1:
                case 2:
                    setLastKnownPosition(getCurrentPosition());
            }
            if (kind == 102) {
                if (value1 > 0) {
                    setLastKnownPosition(value1);
                }
            }
        }
    };

    /**
     * openVideo also calls this directly with (1, 0) when opening throws. Setting both states to
     * -1 keeps isInPlaybackState false until openVideo runs again. It always returns true,
     * whatever the caller's listener returns.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int growType, int errorCode) {
            Logger.debug(TAG, "Error: " + growType + "," + errorCode);
            currentState = -1;
            targetState = -1;
            if (mediaController != null) {
                mediaController.reset();
            }
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, growType, errorCode);
            }
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Reset to 0 by openVideo and read through getBufferPercentage.
            bufferPercentage = percent;
        }
    };

    private MediaPlayer.OnTimedTextListener internalTimedTextListener = new MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(MediaPlayer mp, TimedText timedText) {
            if (timedTextListener != null) {
                timedTextListener.onTimedText(mp, timedText);
            }
        }
    };

    private MediaPlayer.OnSparseObjectListener internalSparseObjectListener = new MediaPlayer.OnSparseObjectListener() {
        @Override
        public void onSparseObject(MediaPlayer mp, SparseObject sparseObject) {
            if (sparseObjectListener != null) {
                sparseObjectListener.onSparseObject(mp, sparseObject);
            }
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Starts only when playback was requested and the surface already has the video's
            // fixed size. For example, a 1280x720 video waits for a surfaceChanged that reports
            // 1280x720, not an earlier layout size.
            boolean isValidState  =  (targetState == 3);
            boolean hasValidSize =  (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                startPlayback();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // openVideo returns early while surfaceHolder is null, so a URI set before the surface
            // existed is actually opened here.
            surfaceHolder = holder;
            if (mediaPlayer == null) {
                openVideo();
            } else {
                mediaPlayer.setDisplay(surfaceHolder);
                // When the target is paused, the player is sought to its own current position
                // after the display is reattached.
                if (targetState == 4) {
                    seekTo(mediaPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the holder cleared, seekTo only stores seekWhenPrepared and startPlayback only
            // sets targetState until a new surface arrives.
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.reset();
            }
        }
    };

    /**
     * Needs both a URI and a surface, so whichever of setVideoURI or surfaceCreated comes second
     * does the work. An existing player is stopped if playing, then reset and reused.
     */
    private void openVideo() {
        Logger.debug(TAG, "openVideo");
        if ((videoUri == null) || (surfaceHolder == null)) {
            return;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        try {
            Configuration.getInstance().set("player.showPlaybackStatistics", "no");

            // Listeners are wired only on a new player or on the injected one; a reused player
            // keeps its earlier registrations.
            if ((mediaPlayer == null) || (injectedPlayer != null)) {
                mediaPlayer = (injectedPlayer != null ? injectedPlayer : new MediaPlayer());
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
                mediaPlayer.setOnInfoListener(internalInfoListener);
                mediaPlayer.setOnStatusNotificationListener(internalStatusListener);
                mediaPlayer.setOnTimedTextListener(internalTimedTextListener);
                mediaPlayer.setOnSparseObjectListener(internalSparseObjectListener);
                mediaPlayer.setOnSeekCompleteListener(this);
            }
            if (injectedPlayer == null) {
                setDrmConfigs(mediaPlayer);
                mediaPlayer.setDataSource(context, videoUri, requestHeaders);
            }
            // With -1 cached, last-known-position updates are ignored until getDuration caches a
            // value for the new media.
            cachedDuration = -1;
            bufferPercentage = 0;
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            Logger.debug(TAG, "openVideo -> mSeekWhenPrepared : " + seekWhenPrepared);
            if (injectedPlayer == null) {
                // A positive pending seek is passed to the prepareAsync overload instead of a
                // later seekTo; handlePrepared does not apply it again.
                if (seekWhenPrepared > 0) {
                    mediaPlayer.prepareAsync(seekWhenPrepared);
                } else {
                    mediaPlayer.prepareAsync();
                }
            }
            // State 1 is not a playback state, so updateMediaController disables and resets the
            // controller here.
            currentState = 1;
            updateMediaController(isInPlaybackState());
            // An injected player gets no prepare call, so preparation is finished synchronously
            // here.
            if (injectedPlayer != null) {
                handlePrepared(mediaPlayer);
            }
        } catch (IOException | IllegalArgumentException exception) {
            Logger.error(TAG, "Unable to open content: " + videoUri, exception);
            // Both failure branches set the error state and report (1, 0) through the internal
            // listener, which also reaches the caller's error listener.
            currentState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, 1, 0);
        } catch (SecurityException exception) {
            Logger.error(TAG, "Security exception " + videoUri, exception);
            currentState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, 1, 0);
        }
    }

    /**
     * Run by InitTask. Zeroing the size makes onMeasure use the measure spec, and registering
     * surfaceCallback routes surface events to this view. Format 1 is applied only when the
     * configuration flag is true. Taking focus lets key events reach onKeyDown.
     */
    static void initVideoView(VideoPlayerView view) {
        Logger.debug("Test", "initVideoView");
        view.videoWidth = 0;
        view.videoHeight = 0;
        view.getHolder().addCallback(view.surfaceCallback);
        boolean useRGBA = Configuration.getInstance().getBool("player.useRGBASoftwareRenderer", false);
        if (useRGBA) {
            view.getHolder().setFormat(1);
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.currentState = 0;
        view.targetState = 0;
    }

/**
 * Clearing the field makes the next openVideo build a fresh player, and both states return to 0.
 * The injected player field is left untouched; releaseInjectedPlayer clears it.
 */
public  void releasePlayer() {
    /* エクセプションへの対処 */
    /* IllegalStateException：リリースする前にreset処理を最初に行うようにします。*/
    if (mediaPlayer != null) {
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            // the player is released below even if reset fails
        }
        mediaPlayer.release();
        mediaPlayer = null;
        currentState = 0;
        targetState = 0;
    }
}

    /**
     * Initialisation is handed to InitTask; the given listener may be null, in which case
     * completion is not reported.
     */
    public VideoPlayerView(Context context, InitCompletionListener initCompletionListener) {
        super(context);
        this.context = context;
        initListener = initCompletionListener;
        new InitTask().execute();
    }

    private class InitTask extends AsyncTaskBase<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void[] params) {
            initVideoView(VideoPlayerView.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (initListener != null) {
                initListener.onInitCompletion();
            }
        }
    }

    /**
     * Clamps the position to the range 0 to duration. With duration 60000, a position of 70000 is
     * stored as 60000 and -5 as 0. Updates with valid false are dropped while seekInProgress, so
     * status notifications cannot overwrite the target that seekTo stored with valid true.
     */
    private void updateLastKnownPosition(int position, boolean valid) {
        int duration = cachedDuration;
        if (duration >= 0 && (valid || !seekInProgress)) {
            lastKnownPosition = position < 0 ? 0 : position;
            if (lastKnownPosition > duration) {
                lastKnownPosition = duration;
            }
        }
    }

    /**
     * Shared by touch, trackball and unhandled keys: resets the controller when it is showing,
     * otherwise shows it.
     */
    private void toggleController() {
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.reset();
            } else {
                mediaController.show();
            }
        }
    }

    /**
     * This method configures the Media player
     * @param mPlayer Media player instance
     */
    private void setDrmConfigs(MediaPlayer mPlayer) {
        // Expired licenses are cleaned first. If that throws, the method returns, and the player
        // is opened without the header, custom data or server URL below.
        Logger.debug(TAG, "setDrmConfigs");
        try {
            Agent.cleanupExpiredLicenses();
        } catch (DrmException e) {
            Logger.debug(TAG, "DRM Exception: " + e.getDrmError().getHexErrorCode() + ":" + e.getDrmError().getErrorName());
            return;
        }
        // Fixed header for license acquisition requests. Custom data and the server URL are added
        // only when set beforehand through their setters, because they are applied once per open.
        mPlayer.setDrmConfig("LICACQ_HTTP_HEADER", "Content-Type: text/xml; charset=utf-8\r\nSOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n");
        if (licenseCustomData != null) {
            mPlayer.setDrmConfig("LICACQ_CUSTOM_DATA", licenseCustomData);
        }
        if (licenseServerUrl != null) {
            mPlayer.setDrmConfig("LICACQ_SERVER_URL", licenseServerUrl);
        }
    }

    private void setLastKnownPosition(int position) {
        updateLastKnownPosition(position, false);
    }

    /**
     * Each call wraps this view in a fresh PlaybackControl. The enabled flag comes from
     * isInPlaybackState, while the argument only chooses between show and reset.
     */
    private void updateMediaController(boolean isInPlayback) {
        if ((mediaPlayer != null) && (mediaController != null)) {
            mediaController.setMediaPlayerCtrl(new PlaybackControl(this));
            mediaController.setEnabled(isInPlaybackState());
            if (isInPlayback) {
                mediaController.show();
            } else {
                mediaController.reset();
            }
        }
    }

    private boolean isInPlaybackState() {
        int currentState = this.currentState;
        // True for states 2 to 5, and only while a player exists.
        return ((mediaPlayer != null) && (currentState != -1) && (currentState != 0) && (currentState != 1));
    }

    public void pausePlayback() {
        if (((isInPlaybackState()) && (mediaPlayer.isPlaying()))) {
            mediaPlayer.pause();
            currentState = 4;
        }
        // The target becomes 4 even when nothing is playing, which stops handlePrepared and
        // surfaceChanged from starting playback later.
        targetState = 4;
    }

    public void releaseInjectedPlayer() {
        if (injectedPlayer != null) {
            injectedPlayer.release();
            injectedPlayer = null;
        }
    }

    /**
     * Seeks at once only when prepared and a surface exists, then marks a seek in progress until
     * onSeekComplete. Otherwise the position waits in seekWhenPrepared for the next prepareAsync.
     * Either way, it is recorded as the last known position, limited by the cached duration.
     */
    public void seekTo(int position) {
        if (isInPlaybackState() && (surfaceHolder != null)) {
            mediaPlayer.seekTo(position);
            this.seekWhenPrepared = 0;
            seekInProgress = true;
        } else {
            this.seekWhenPrepared = position;
        }
        updateLastKnownPosition(position, true);
    }

    /**
     * Forwards straight to the caller's completion listener and changes no state.
     */
    public void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * Clears any pending seek, then opens at once if a surface is ready; otherwise surfaceCreated
     * opens it later. requestHeaders is set to null, so openVideo passes null headers.
     */
    public void setVideoURI(Uri uri, Map<String,String> headers) {
        Logger.debug(TAG, "setVideoURI");
        this.videoUri = uri;
        this.requestHeaders = null;
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void startPlayback() {
        if (isInPlaybackState() && (surfaceHolder != null)) {
            mediaPlayer.start();
            currentState = 3;
        }
        // The target is always recorded as 3, so a call made too early is replayed when
        // preparation ends or the surface reaches the video size.
        targetState = 3;
        if (mediaController != null) {
            mediaController.show();
        }
    }

    /**
     * With a known size, it fixes the holder size and starts playback if requested. Otherwise,
     * when playback is not requested, the controller is shown only if the video is not playing and
     * there is a pending seek or a positive position; for example, seekWhenPrepared 30000 with a
     * paused target shows it. Without a size, a requested start still happens.
     */
    public void handlePrepared(MediaPlayer mp) {
        currentState  = 2;
        if (preparedListener != null) {
            preparedListener.onPrepared(mediaPlayer);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        int seekToPosition = this.seekWhenPrepared;
        boolean hasSize = (videoWidth != 0 && videoHeight != 0);

        if (hasSize) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            if (targetState == 3) {
                startPlayback();
                // Without a controller, the method stops here; with one, it falls through to show
                // it after starting.
                if (mediaController == null)  {
                    return;
                }
            } else if (isPlaying() || (seekToPosition == 0 && getCurrentPosition() <= 0) || mediaController == null) {
                return;
            }
            mediaController.show();
        } else if (targetState == 3) {
            startPlayback();
        }
    }

    public int getBufferPercentage() {
        return (mediaPlayer != null ? bufferPercentage : 0);
    }

    public int getCurrentPosition() {
        return (isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0);
    }

    /**
     * Uses the cached value when positive, otherwise asks the player. Outside a playback state it
     * returns -1 and also resets the cache to -1, which pauses last-known-position tracking.
     */
    public int getDuration() {
        int duration = -1;
        if (isInPlaybackState()) {
            duration = cachedDuration;
            if (duration <= 0) {
                duration = mediaPlayer.getDuration();
            }
        }
        cachedDuration = duration;
        return duration;
    }

    public int getLastKnownPosition() {
        return this.lastKnownPosition;
    }

    public int getSpeed() {
        return (mediaPlayer != null ? mediaPlayer.getSpeed() : 100);
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoPlayerView.class.getName());
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoPlayerView.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Codes in this list always skip the block and go to super.
        boolean unhandledKey = ((keyCode != 4) && (keyCode != 24) && (keyCode != 25) && (keyCode != 164) && (keyCode != 82) && (keyCode != 5) && (keyCode != 6));
        // Inside a playback state with a controller: 79 and 85 toggle play and pause, 126 only
        // starts, 86 and 127 only pause, and each of these is consumed. Starting resets the
        // controller and pausing shows it. Any other code toggles the controller and still reaches
        // super.
        if (((isInPlaybackState()) && (unhandledKey) && (mediaController != null))) {
            if ((keyCode == 79) || (keyCode == 85)) {
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    if (mediaController != null) {
                        mediaController.show();
                    }
                } else {
                    startPlayback();
                    if (mediaController != null) {
                        mediaController.reset();
                    }
                }
                return true;
            }
            if (keyCode == 126) {
                if (!mediaPlayer.isPlaying()) {
                    startPlayback();
                    if (mediaController != null) {
                        mediaController.reset();
                    }
                }
                return true;
            }
            if ((keyCode == 86) || (keyCode == 127)) {
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    if (mediaController != null) {
                        mediaController.show();
                    }
                }
                return true;
            }
            toggleController();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the video's aspect ratio inside the measured box. For a 1920x1080 video in
        // 1000x1000, 1920*1000 > 1000*1080, so height becomes 1000*1080/1920 = 562. Until the size
        // is known, the spec-derived defaults are used unchanged.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if ((this.videoWidth != 0) && (this.videoHeight != 0)) {
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekInProgress  = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false after toggling, so the event is reported as not consumed.
        if (isInPlaybackState()) {
            toggleController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState()) {
            toggleController();
        }
        return false;
    }

    public void setLicenseAcquisitionCustomData(String customData) {
        // Takes effect on the next openVideo, which passes it to the player in setDrmConfigs.
        this.licenseCustomData = customData;
    }

    public void setLicenseAcquisitionServerUrl(String serverUrl) {
        licenseServerUrl = serverUrl;
    }

    public void setMediaController(MediaController controller) {
        // The previous controller is reset before it is replaced. The new one gets a
        // PlaybackControl and is shown or reset to match the current state.
        if (mediaController != null) {
            mediaController.reset();
        }
        this.mediaController = controller;
        updateMediaController(isInPlaybackState());
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSparseObjectListener(MediaPlayer.OnSparseObjectListener sparseObjectListener) {
        this.sparseObjectListener = sparseObjectListener;
    }

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener timedTextListener) {
        this.timedTextListener = timedTextListener;
    }

    public void setPMediaPlayer(MediaPlayer pMediaPlayer) {
        // Must be set before openVideo to take effect. It is reused on every open until
        // releaseInjectedPlayer clears it.
        this.injectedPlayer = pMediaPlayer;
    }

    public void setSpeed(int speed) {
        // Ignored while there is no player; otherwise passed through unchanged.
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public boolean isPlaying() {
        return ((isInPlaybackState()) && (mediaPlayer.isPlaying()));
    }
}
