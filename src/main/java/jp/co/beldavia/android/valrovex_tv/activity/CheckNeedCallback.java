/*
 * Reacts to the terms re-agreement check at start-up: after the shared error handling, it reads
 * the re-agree code and either starts the notice download or logs out.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.CheckNeedResult;
import app.request.BaseRequest;
import app.params.InfoSearchParams;

class CheckNeedCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    CheckNeedCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CheckNeedResult checkResult = (CheckNeedResult) result;
        if (!LoadingActivity.handleApiError(this.activity, checkResult.getResponse_code(), checkResult.getResponse_msg(), checkResult.getResponse_note(), "/appInit/")) {
            String needFlag = checkResult.getNeed_reagree_terms_code();
            // A null or empty code does nothing; a non-numeric code makes Integer.parseInt throw
            // NumberFormatException.
            if (needFlag != null && needFlag.length() > 0) {
                switch (Integer.parseInt(needFlag)) {
                    // Code 0 prepares paging for the first notice page with offset 0 and 50 per
                    // page, and sets pendingCount to -1, which InfoListCallback treats as no page
                    // received yet.
                    case 0:
                        this.activity.downloadHelper = new InfoSearchParams();
                        this.activity.downloadHelper.setLoginToken(TvPlayerApp.getLoginToken());
                        this.activity.downloadHelper.setPageSize(50);
                        this.activity.downloadHelper.setOffset(0);
                        this.activity.downloadHelper.setType(1);
                        this.activity.pendingCount = -1;
                        LoadingActivity.requestTopInfo(this.activity);
                        return;
                    // Codes 1 and 2 log out; any other value returns without acting.
                    case 1:
                    case 2:
                        LoadingActivity.requestLogout(this.activity);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onError() {
    }
}
