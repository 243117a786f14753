/*
 * Plays contentUrl directly on the activity's video view without periodic status reports. On
 * resume it stops the view and, unless the connection is mobile, sends one not-playing status
 * report. On a mobile connection, prepare checks for a usable license and replays through
 * playFromPosition with mode 1 when none is found. Seeks, restores and completions all go through
 * playFromPosition, with positions in milliseconds.
 */
package playback.controller;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lantalia.playready.DrmException;

import java.io.IOException;

import app.media.NetworkMonitor;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PlayStatusNotifyTask;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;

public class DirectPlayer extends BasePlayer {

    /**
     * Tag passed to cancelRequest in onCompletion.
     */
    private String requestTag = "";

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null) {
            // Stops the view and keeps the position it returns, in milliseconds.
            position = videoView.stopAndGetPosition();
        }

        // On a mobile connection nothing is reported.
        if (NetworkMonitor.getConnectionType(
                activity.getApplicationContext()) == ConnectivityManager.TYPE_MOBILE) {
        } else {
            if (null != contentId) {
                // Reports playState 1 (not playing), with the position in seconds, e.g. 61500 ms
                // becomes 61. Either outcome calls notifyRequestDone.
                new PlayStatusNotifyTask(new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(Object response) {
                        notifyRequestDone();
                    }

                    @Override
                    public void onError() {
                        notifyRequestDone();
                    }
                }, contentId, 1,
                        position / 1000, bitrate).execute();
            }
        }
    }

    @Override
    public void onPause() {
        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null) {
            videoView.pause();
            position = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    protected void startPlayer() {

        if (!isReady()) {
            return;
        }

        NEOVideoView videoView = null;

        videoView = activity.getVideoView();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.play();
        }
    }

    @Override
    public void prepare() {
        NEOVideoView videoView = activity.getVideoView();

        videoView.setTitle(title);
        videoView.setSources(contentUrl, "");
        videoView.setLicenseCustomData(licenseCustomData);
        videoView.setLicenseServerUrl(licenseServerUrl);

        setSubtitleUrl(subtitleUrl);

        // The start position is set before track selection and the license check.
        videoView.setStartPosition(position);

        applyTrackSelection();

        // The license check runs only on a mobile connection.
        if (NetworkMonitor.getConnectionType(
                activity.getApplicationContext()) != ConnectivityManager.TYPE_MOBILE) {
        } else {
            int availableLicense = 0;
            try {
                // If the check throws DrmException, availableLicense stays 0 and the retry below
                // still happens.
                if (NEOVideoView.hasUsableLicense(this.contentUrl)) {
                    availableLicense = 1;
                }
            } catch (DrmException e) {
                e.printStackTrace();
            }

            // 利用可能なライセンスが無い場合は再試行する
            if (availableLicense == 0) {
                // Replays from the stored position with continue mode 1.
                playFromPosition(position, 1);
            }
        }
    }

    public DirectPlayer(final Context context) {
        // The context must be a PlayerActivity.
        this.activity = (PlayerActivity) context;
    }


    @Override
    public void restorePosition() {
        final NEOVideoView videoView = activity.getVideoView();
        if (null != videoView) {
            position = videoView.getCurrentPosition();
        }

        playFromPosition(position, 0);
    }

    @Override
    public void setBitrate(final int bitrate) {
        this.bitrate = bitrate;
        final NEOVideoView videoView = activity.getVideoView();
        if (null != videoView) {
            // Stops the view and saves the position; playback is not restarted here.
            position = videoView.stopAndGetPosition();
        }
    }

    @Override
    public void seekTo(int seekPosition) {
        /* Seek */
        this.position = seekPosition;
        playFromPosition(seekPosition, 0);
    }

    @Override
    public void onCompletion(final int what, final int continueMode, final int position) {
        /* 実行中のリクエストをキャンセル */
        ApiClient.peekInstance().cancelRequest(requestTag);
        // Uses the stored position, not the position argument.
        playFromPosition(this.position, continueMode);
    }
}
