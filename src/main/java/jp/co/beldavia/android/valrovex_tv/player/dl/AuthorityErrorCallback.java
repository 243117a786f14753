/*
 * Handles an authority reply while the owner's queue is being worked through. Reply codes E10037
 * or E10038 add the item to the owner's deleteQueue. Every reply and every request error then
 * calls processQueue, so the queue keeps advancing whatever the outcome.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;
import app.request.BaseRequest;

class AuthorityErrorCallback implements BaseRequest.ResultListener {

    final DownloadManager owner;
    final DownloadItem item;

    AuthorityErrorCallback(DownloadManager owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        AuthorityDownloadResult result = (AuthorityDownloadResult) apiResponse;

        if (result.getResponse_code().equals("M00000")) {
            result.getResponse_code();
        } else if (result.getResponse_code().equals("E10037")
                || result.getResponse_code().equals("E10038")) {
            // Only codes E10037 and E10038 move the item to deleteQueue. "M00000" and all other
            // codes leave it where it is.
            owner.deleteQueue.add(item);
        } else {
            result.getResponse_code();
        }

        // This runs after the add, so the item is already in deleteQueue when the queue is
        // processed again.
        owner.processQueue();
    }

    @Override
    public void onError() {
        // A failed request leaves deleteQueue untouched, and processing still continues.
        owner.processQueue();
    }

}
