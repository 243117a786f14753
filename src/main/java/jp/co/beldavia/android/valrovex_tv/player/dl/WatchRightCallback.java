/*
 * Handles the watch-right reply for one UrlStep. On M00000, the item passes to the next step if
 * either the EST or the VOD SD watch_right flag parses as set. Otherwise, and on any other code or
 * a request error, the UrlStep completes the item.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;
import app.util.GeneralUtils;

class WatchRightCallback implements BaseRequest.ResultListener {
    final DownloadManager.UrlStep owner;
    final DownloadItem item;

    WatchRightCallback(DownloadManager.UrlStep owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean apiResult = (API001_01_ResultDataBean) result;
        if (apiResult.getResponse_code().equals("M00000")) {
            // check watch right
            if (!GeneralUtils.parseFlag(apiResult.getEst().getSd().getWatch_right())
                    && !GeneralUtils.parseFlag(apiResult.getVod().getSd().getWatch_right())){
                apiResult.getVod().getSd().getWatch_right();
                // This is reached only when both flags parse as unset. One set flag, EST or VOD,
                // is enough to continue.
                owner.complete(item);
                return;
            }
            // should be valid, can proceed
            if (owner.getNext() != null) {
                // With no next step, the method returns without calling complete, so the item is
                // neither passed on nor completed.
                owner.getNext().process(item);
            }

        } else {
            apiResult.getResponse_code();
            owner.complete(item);
        }
    }

    @Override
    public void onError() {
        owner.complete(item);
    }
}
