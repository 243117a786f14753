/*
 * A play-button listener for a DetailFragment. It wraps PlaybackLauncher's click handling with
 * preview-player cleanup before it, and a toast and play tracking after it.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

import app.playback2.PlaybackLauncher;
import app.util.MediaUtils;

class DetailPlayClickListener extends PlaybackLauncher {
    final DetailFragment detailFragment;

    DetailPlayClickListener(DetailFragment fragment, Activity activity, String contentId, String watchToken, boolean freeFlag, String contentName, boolean isStreaming, boolean retune, BaseFragment baseFragment) {
        super(activity, contentId, watchToken, freeFlag, contentName, isStreaming, retune, baseFragment);
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The preview player is released only when it exists and the main player hasn't started.
        // This happens before playback is launched.
        if (!detailFragment.isPlayerStarted &&
                detailFragment.previewPlayerDialog != null) {
            DetailFragment.releasePreviewPlayer(detailFragment);
        }
        super.onClick(view);

        // The toast appears only for fragments opened from a web view, and never in kids mode.
        if (detailFragment.fromWebview && !detailFragment.isKidsMode()) {
            MediaUtils.showToast(detailFragment.getContext(), R.string.adobe_rental_play);
        }

        // Tracking is sent on every click, whichever branch ran above.
        DetailFragment.sendPlayTracking(detailFragment);
    }
}
