/*
 * Clicking deletes the owner's download for the logged-in user, turning the string contentItemId
 * into an int with 0 as the default, then closes the delete dialog.
 */
package app.dialog;

import android.view.View;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

import app.util.ContentUtils;

/**
 * 削除ダイアログの実行ボタンのリスナ
 */
class ConfirmCancelClickListener implements View.OnClickListener {

    final DownloadSelectDialog owner;

    ConfirmCancelClickListener(DownloadSelectDialog downloadSelectDialog) {
        owner = downloadSelectDialog;
    }

    @Override
    public void onClick(View view) {
        owner.downloadManager.deleteDownload(
        		ContentUtils.parseIntOrDefault(owner.contentItemId, 0),
        		TvPlayerApp.getLoginUserId());
        owner.deleteDialog.cancel();
    }
}
