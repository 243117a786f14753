/*
 * Plays local sources without status reporting or license setup. prepare always starts playback
 * from 0. Restores, seeks and completions call activity.playFrom directly instead of
 * playFromPosition. Pause and resume keep the view's position in the position field.
 */
package playback.controller;

import android.content.Context;

import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;

public class LocalPlayer extends BasePlayer {

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        final NEOVideoView videoView = this.activity.getVideoView();
        if (null != videoView) {
            // Stops the view and keeps its position for later restores.
            position = videoView.stopAndGetPosition();
        }
    }

    @Override
    public void onPause() {
        final NEOVideoView videoView = this.activity.getVideoView();
        if (null != videoView) {
            videoView.pause();
            // Saves the position after pausing, so restorePosition resumes from there.
            position = videoView.getCurrentPosition();
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStop() {
    }

    @Override
    protected void startPlayer() {

        if (!isReady()) {
            return;
        }

        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.play();
        }
    }

    public LocalPlayer(final Context context) {
        this.activity = (PlayerActivity) context;
    }


    @Override
    public void restorePosition() {
        // Uses the stored position without reading the view, unlike the other players.
        this.activity.playFrom(this.position, 0);
    }

    @Override
    public void setBitrate(final int bitrate) {
        // Empty
    }

    @Override
    public void seekTo(int seekPosition) {
        /* Seek */
        position = seekPosition;
        activity.playFrom(position, 0);
    }

    @Override
    public void onCompletion(final int what, final int continueMode, final int position) {
        // Uses the position argument together with the given continue mode.
        activity.playFrom(position, continueMode);
    }

    @Override
    public void prepare() {
        // Every prepare resets to the start; only a later seek or restore moves away from 0.
        position = 0;

        NEOVideoView videoView = activity.getVideoView();

        videoView.setTitle(title);

        setSubtitleUrl(subtitleUrl);

        // Sources are set after the subtitle URL, and no license data is applied.
        videoView.setSources(contentUrl, "");

        applyTrackSelection();
    }
}
