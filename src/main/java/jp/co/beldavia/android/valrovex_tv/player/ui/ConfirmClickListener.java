/*
 * Click handler that dismisses the given OpenGoodsDialog and then runs the optional action; a null
 * runnable just closes the dialog.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.view.View;

import app.dialog.OpenGoodsDialog;

class ConfirmClickListener implements View.OnClickListener {

    final OpenGoodsDialog dialog;
    final Runnable runnable;

    ConfirmClickListener(PlayerActivity activity, OpenGoodsDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (runnable != null) runnable.run();
    }
}
