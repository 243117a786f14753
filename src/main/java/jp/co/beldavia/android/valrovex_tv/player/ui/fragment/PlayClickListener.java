/*
 * A play-button launcher for a detail screen that wraps PlaybackLauncher's click handling with the
 * screen's own steps. Before the launch it releases the preview player if a preview dialog exists
 * and playback has not started. After the launch it may show a toast, and it always sends play
 * tracking.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.view.View;

import app.playback2.PlaybackLauncher;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.R;

class PlayClickListener extends PlaybackLauncher {

    final DetailFragment fragment;

    PlayClickListener(DetailFragment fragment, Activity activity,
            String contentTitleId, String titleName, boolean doPurchase,
            String authDialogTitle, boolean showToastIfNotAuthed, boolean ignoreConnectionError,
            BaseFragment parent) {
        super(activity, contentTitleId,
                titleName, doPurchase, authDialogTitle, showToastIfNotAuthed, ignoreConnectionError, parent);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        final DetailFragment tgt = this.fragment;

        // The release runs before super.onClick, so the preview is gone by the time the superclass
        // launch starts.
        if (!tgt.isPlayerStarted && tgt.previewPlayerDialog != null) {
            DetailFragment.releasePreviewPlayer(tgt);
        }

        super.onClick(v);
        // The toast appears only when the screen was opened from a web view and kids mode is off.
        if (tgt.fromWebview && !tgt.isKidsMode()) {
            MediaUtils.showToast(tgt.getContext(), R.string.adobe_purchase_play);
        }
        DetailFragment.sendPlayTracking(tgt);
    }
}
