/*
 * Confirm-button handler for the purchase dialog: dismisses it, then asks the activity to stop
 * playback and request the next item's play info.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.view.View;

import app.dialog.OpenGoodsDialog;

class RetryClickListener implements View.OnClickListener {

    final PlayerActivity activity;
    final OpenGoodsDialog dialog;

    RetryClickListener(PlayerActivity activity, OpenGoodsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.requestNextPlay();
    }
}
