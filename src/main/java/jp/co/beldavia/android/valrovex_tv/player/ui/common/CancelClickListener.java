/*
 * Closes the start-of-use confirmation dialog built by DownloadController when its cancel button
 * is pressed, without sending any request.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.view.View;

// キャンケルボタン押下
class CancelClickListener implements View.OnClickListener {
    final DownloadController controller;

    CancelClickListener(DownloadController pThis) {
        controller = pThis;
    }

    @Override
    public void onClick(View v) {
        // ダイアログを閉じる
        controller.dialog.dismiss();
    }
}
