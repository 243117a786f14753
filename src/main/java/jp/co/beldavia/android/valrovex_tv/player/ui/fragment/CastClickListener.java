/*
 * Handles a click on a staff or cast entry of the detail screen: it resets playback on the hosting
 * activity, asks the detail fragment for stream info for the stored episode and work key, and,
 * outside kids mode, shows a toast built from the staff_cast string and the stored message
 * resource.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;

/**
 * Staff/cast entry click listener.
 */
class CastClickListener implements View.OnClickListener {
    final DetailFragment fragment;
    final String episodeId;
    final String workKey;
    final int messageStringRes;

    CastClickListener(DetailFragment fragment, String episodeId, String workKey, int messageStringRes) {
        this.fragment = fragment;
        this.episodeId = episodeId;
        this.workKey = workKey;
        this.messageStringRes = messageStringRes;
    }

    @Override
    public void onClick(View v) {
        ((ResponsiveUIActivity) this.fragment.activity).resetPlayback();
        DetailFragment.requestStreamInfo(this.fragment, this.episodeId, this.workKey);
        if (!this.fragment.isKidsMode()) {
            MediaUtils.showToastWithIndex(this.fragment.getContext(), R.string.staff_cast, this.messageStringRes);
        }
    }
}
