/*
 * Storage listener that reruns the network and rights checks through checkStorageAndStart once a
 * download location is settled.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import app.dialog.StorageSelectDialog;

// 保存先決定後に権利確認からやり直す
class PlayCheckCallback implements StorageSelectDialog.StorageSelectListener {
    final DownloadController controller;

    PlayCheckCallback(DownloadController pThis) {
        controller = pThis;
    }

    @Override
    public void onStorageSelected() {
        DownloadController.checkStorageAndStart(controller);
    }
}
