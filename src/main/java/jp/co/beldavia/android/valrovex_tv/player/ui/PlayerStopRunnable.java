/*
 * Resumes the video view; used as the cancel action after skipToNext pauses playback.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

class PlayerStopRunnable implements Runnable {

    final PlayerActivity activity;

    PlayerStopRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoView.play();
    }
}
