/*
 * Enables the skip-next control only when SequelLoader reports a next item; onCreate leaves it
 * disabled until this callback runs.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.media.SequelLoader;

class SkipNextCallback implements SequelLoader.NextLoadedListener {

    final PlayerActivity activity;

    SkipNextCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextLoaded(boolean isNextExisting) {
        activity.videoView.setSkipNextEnabled(isNextExisting);
    }
}
