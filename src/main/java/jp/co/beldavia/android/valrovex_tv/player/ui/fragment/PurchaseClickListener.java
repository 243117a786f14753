/*
 * A purchase-button launcher for a detail screen that wraps PlaybackLauncher's click handling. It
 * releases the preview player when a preview dialog exists and playback has not started, lets the
 * superclass handle the click with the constructor's options, then sends play tracking.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.view.View;

import app.playback2.PlaybackLauncher;

class PurchaseClickListener extends PlaybackLauncher {

    final DetailFragment fragment;

    PurchaseClickListener(DetailFragment fragment, Activity activity,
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

        if (!tgt.isPlayerStarted && tgt.previewPlayerDialog != null) {
            DetailFragment.releasePreviewPlayer(tgt);
        }

        // Tracking is sent after the superclass click on every press, whatever that click did.
        super.onClick(v);
        DetailFragment.sendPlayTracking(tgt);
    }
}
