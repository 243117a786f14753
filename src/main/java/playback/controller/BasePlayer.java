package playback.controller;

import android.os.Handler;
import android.os.Looper;

import com.lantalia.mediaplayer.MediaPlayer;

import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;

/**
 * Base of the players PlayerActivity drives. setup copies the PlayerParam into the fields the
 * players read; the activity's lifecycle and view events arrive through the on* methods.
 */
public abstract class BasePlayer {

    protected PlayerActivity activity;
    /**
     * Main-thread handler; request callbacks post their view changes here.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected String title;
    protected String contentUrl;
    protected String subtitleUrl;
    protected String licenseCustomData;
    protected String licenseServerUrl;
    /**
     * Play status id sent with every play status report.
     */
    protected String contentId;
    protected String deviceTerminalToken;
    /**
     * Play time of the item as "h:m:s".
     */
    protected String resumeTime;
    protected int contentItemId;
    /**
     * Playback position in ms.
     */
    protected int position;
    protected int bitrate;
    protected long reportIntervalMs;
    /**
     * True for streamed items, whose content URL is requested again on release.
     */
    protected boolean needsContentUrl;
    /**
     * Prepared player handed over by PlayerActivity.launch, or null.
     */
    protected MediaPlayer pMediaPlayer;

    private boolean prepared = false;

    public void setup(PlayerParam param, MediaPlayer mediaPlayer) {
        title = param.getItemName();
        contentUrl = param.getVideoURI();
        licenseCustomData = param.getDRMdata();
        licenseServerUrl = param.getDRMURL();
        contentId = param.getNotifyPlayStatusId();
        deviceTerminalToken = param.getDeviceTerminalToken();
        resumeTime = param.getPlaytime();
        contentItemId = param.getItemId();
        position = param.getLastPosition();
        reportIntervalMs = param.getPollingInterval();
        needsContentUrl = param.getPlayMode() == PlayerParam.STREAMING
                && param.getTrailer() != PlayerParam.TRAILER;
        pMediaPlayer = mediaPlayer;
    }

    /**
     * Prepares the view and starts playback.
     */
    public void onCreate() {
        prepare();
        prepared = true;
        startPlayer();
    }

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public void onDestroy() {
        release();
    }

    /**
     * Back finishes the screen with the current position.
     */
    public void onBackPressed() {
        restorePosition();
    }

    public void onBandwidthChanged(int bandwidth) {
        if (bandwidth != bitrate) {
            setBitrate(bandwidth);
        }
    }

    /**
     * The end of the video is handled as a seek to the given position.
     */
    public void onCompletion(int position) {
        seekTo(position);
    }

    /**
     * A playback error ends playback with error 2 at the error position, or the stored one
     * when the view had none.
     */
    public void onError(int what, int extra, int position) {
        onCompletion(what, 2, position > 0 ? position : this.position);
    }

    protected boolean isReady() {
        return prepared && !activity.isFinishing() && activity.getVideoView() != null;
    }

    /**
     * Called when a play status request has finished; playback goes on on the main thread.
     */
    protected void notifyRequestDone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPlayer();
            }
        });
    }

    /**
     * Finishes the screen with the position and continue mode, on the main thread.
     */
    protected void playFromPosition(final int position, final int continueMode) {
        this.position = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.playFrom(position, continueMode);
            }
        });
    }

    protected void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null) {
            videoView.setSources(contentUrl, subtitleUrl);
        }
    }

    /**
     * Hands the last reported bitrate to the view as its bandwidth cap; 0 leaves it open.
     */
    protected void applyTrackSelection() {
        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null && bitrate > 0) {
            videoView.setMaximumBandwidth(bitrate);
        }
    }

    /**
     * Stops the view, keeping its position, and drops pending posts.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null) {
            int stopped = videoView.stopAndGetPosition();
            if (stopped > 0) {
                position = stopped;
            }
        }
    }

    protected abstract void startPlayer();

    public abstract void prepare();

    public abstract void restorePosition();

    public abstract void setBitrate(int bitrate);

    public abstract void seekTo(int position);

    public abstract void onCompletion(int what, int continueMode, int position);
}
