/*
 * Handles the reply to the download-authority request sent by
 * ContentAccessClickListener.requestAuthorityDownload, which is the last step of the chain that a
 * click on a downloaded item starts. It first dismisses the loading indicator. It then either
 * resumes the item in DownloadManager, or cancels pending downloads and reports why. All state
 * comes from the owning listener: its activity hosts the messages, and its DownloadItem supplies
 * the sizes, the storage type and the item id.
 */
package app.playback2;

import app.request.BaseRequest;
import app.media.StorageSpaceChecker;
import app.util.ContentUtils;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class AuthorityDownloadCallback2 implements BaseRequest.ResultListener {

    /**
     * Shared listener whose activity, contentInfo and static helpers every branch uses; the
     * callback keeps no state of its own.
     */
    final ContentAccessClickListener owner;

    AuthorityDownloadCallback2(ContentAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        API001_01_ResultDataBean body = (API001_01_ResultDataBean) o;
        // Loading is dismissed before any branch, so every outcome below, the error paths
        // included, runs with the indicator already hidden.
        owner.returnToTop(owner);

        if ("M00000".equals(body.getResponse_code())) {
            int play_type = ContentUtils.parseIntOrDefault(body.getPlay_type(), 0);
            // Play type 2 stops here: pending downloads are cancelled and an error message is
            // shown. The value compared comes from parseIntOrDefault with 0 given as the default.
            if (play_type == 2) {
                DownloadManager.getInstance(owner.activity).cancelPending();
                owner.showErrorMessage(owner, owner.activity.getString(R.string.error_play_type_disable));
                return;
            }

            long emptyFreeSize;
            StorageSpaceChecker checker = new StorageSpaceChecker(owner.activity);

            // Space still needed is the rest of the download; for example, a total of 500 with 200
            // downloaded asks for 300.
            emptyFreeSize = owner.contentInfo.getTotalSize() - owner.contentInfo.getDownloadedSize();
            // b starts as true, meaning space is lacking, so a storage type other than 1 or 2 is
            // treated as too little space and ends in the storage error.
            boolean b = true;
            if (owner.contentInfo.getStorageType() == 2) {
                b = checker.lacksExternalSpace(emptyFreeSize);
            } else if (owner.contentInfo.getStorageType() == 1) {
                b = checker.lacksInternalSpace(emptyFreeSize);
            }
            if (!b) {
                DownloadManager.getInstance(owner.activity).resumeItem(owner.contentInfo.getContentItemId());
            } else {
                DownloadManager.getInstance(owner.activity).cancelPending();
                owner.showErrorMessage(owner, owner.activity.getString(R.string.dl_storage_dialog_poor_freesize));
            }
        } else {
            // Any response code other than M00000 cancels pending downloads and opens the error
            // page tagged with this endpoint path.
            DownloadManager.getInstance(owner.activity).cancelPending();
            owner.showErrorPage(
                    owner,
                    body.getResponse_code(),
                    body.getResponse_msg(),
                    body.getResponse_note(),
                    "/getAuthorityDownload/"
            );
        }
    }

    @Override
    public void onError() {
        DownloadManager.getInstance(owner.activity).cancelPending();
        owner.returnToTop(owner);
    }
}
