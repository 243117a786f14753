/*
 * Confirms the start-of-use dialog: closes the controller's dialog, shows loading and requests the
 * download URL, which resumes the flow that handleAuthorityResult paused.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DownloadController controller;

    ConfirmClickListener(DownloadController pThis) {
        controller = pThis;
    }

    @Override
    public void onClick(View v) {
        // ダイアログを閉じる
        controller.dialog.dismiss();
        // 通信アニメーション
        DownloadController.showProgress(controller);
        // URL取得リクエスト
        DownloadController.startDownloadUrlRequest(controller);
    }

}
