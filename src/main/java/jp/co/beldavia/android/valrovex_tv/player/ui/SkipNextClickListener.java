/*
 * Skip-next button handler that delegates to PlayerActivity.skipToNext, which pauses playback and
 * prompts or requests the next item.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.view.View;

class SkipNextClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    SkipNextClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity.skipToNext(activity);
    }
}
