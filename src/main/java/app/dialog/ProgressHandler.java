/*
 * Runs owner dialog updates on the given Looper in response to numeric message codes, such as the
 * 2 that ResumeClickListener sends. Each handled code triggers one owner action: the delete
 * dialog, a view refresh, a progress update, the no-Wi-Fi error or the download-failed notice. Any
 * other code is ignored.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {

    final DownloadSelectDialog owner;

    ProgressHandler(DownloadSelectDialog dialog, Looper looper) {
        super(looper);
        owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                DownloadSelectDialog.showDeleteDialog(owner);
                break;
            case 4:
            	owner.updateView(owner.downloadItem);
                break;
            case 5:
            	owner.downloadProgress.setProgress(owner.getProgressPercent(owner.downloadItem));
            	// The secondary progress is reset to 0 on every update.
            	owner.downloadProgress.setSecondaryProgress(0);
        		// Sizes are shown in whole MiB by integer division by 1048576 (1024 × 1024), so
        		// 5,000,000 bytes shows as 4.
        		owner.currentSizeText.setText(new StringBuilder("").append(owner.downloadItem.getDownloadedSize() / 1048576L).toString());
        		owner.totalSizeText.setText(new StringBuilder("").append(owner.downloadItem.getTotalSize() / 1048576L).toString());
                break;
            case 6:
            	DownloadSelectDialog.showNoWifiError(owner);
                break;
            case 7:
            	DownloadSelectDialog.showDownloadFailed(owner);
                break;
            default:
                break;
        }
    }
}
