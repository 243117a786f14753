package app.quality;

import jp.co.beldavia.android.valrovex_tv.player.ui.video.VideoPlayerView;

/**
 * Forwards the controller's play, pause, seek and speed actions to a VideoPlayerView.
 */
public class PlaybackControl implements MediaPlayerControl {

    private final VideoPlayerView view;

    public PlaybackControl(VideoPlayerView view) {
        this.view = view;
    }

    public void start() {
        view.startPlayback();
    }

    public void pause() {
        view.pausePlayback();
    }

    /**
     * Stops playback and reports completion, so the screen finishes as at the end of the video.
     */
    public void stop() {
        view.pausePlayback();
        view.notifyCompletion();
    }

    public boolean isPlaying() {
        return view.isPlaying();
    }

    public int getCurrentPosition() {
        return view.getCurrentPosition();
    }

    public int getDuration() {
        return view.getDuration();
    }

    public int getBufferPercentage() {
        return view.getBufferPercentage();
    }

    public void seekTo(int position) {
        view.seekTo(position);
    }

    public void setSpeed(int speed) {
        view.setSpeed(speed);
    }
}
