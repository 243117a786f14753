/*
 * Clicking cancels the owner DownloadSelectDialog's deleteDialog and leaves the download in place.
 */
package app.dialog;

import android.view.View;

/**
 * 削除ダイアログのキャンセルボタンのリスナ
 */
class CancelClickListener implements View.OnClickListener {

    final DownloadSelectDialog owner;

    CancelClickListener(DownloadSelectDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.deleteDialog.cancel();
    }
}
