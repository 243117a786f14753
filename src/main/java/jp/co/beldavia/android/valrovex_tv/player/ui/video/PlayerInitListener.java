/*
 * Bridges the player view's init callback to NEOVideoView.initPlayer, using the URL stored at that
 * moment.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.video;

class PlayerInitListener implements VideoPlayerView.InitCompletionListener {

    final NEOVideoView videoView;

    PlayerInitListener(NEOVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onInitCompletion() {
        NEOVideoView.initPlayer(videoView, videoView.contentUrl);
    }
}
