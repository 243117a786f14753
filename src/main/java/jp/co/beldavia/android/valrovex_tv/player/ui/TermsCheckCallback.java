/*
 * Acts on the terms re-agreement code after showErrorPage has declined the response: 0 continues
 * start-up, while 1 or 2 start a logout.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import app.params.InfoSearchParams;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.CheckNeedResult;

class TermsCheckCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    TermsCheckCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CheckNeedResult response = (CheckNeedResult) result;
        if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/appInit/",
                activity.screenNavigator, activity)) {
            activity.dismissLoading();
            return;
        }
        String needReagree = response.getNeed_reagree_terms_code();
        // A null or empty code, or a value other than 0, 1 or 2, leads to no further request. A
        // non-numeric code makes parseInt throw.
        if (needReagree != null && needReagree.length() > 0) {
            switch (Integer.parseInt(needReagree)) {
                case 0:
                    // On the TtvStoreTop screen the activity restarts at once and skips the
                    // information fetch.
                    boolean isTtvTopActivity = "TtvStoreTop".equals(LayoutVariant.currentScreen);
                    if (isTtvTopActivity) {
                        activity.restartActivity();
                    } else {
                        // A fresh request for 50 items from offset 0 with sort type 1. A
                        // retryCount of -1 tells InformationListCallback that the next response is
                        // the first page.
                        activity.pageRequest = new InfoSearchParams();
                        activity.pageRequest.setLoginToken(TvPlayerApp.getLoginToken());
                        activity.pageRequest.setLimit(50);
                        activity.pageRequest.setOffset(0);
                        activity.pageRequest.setSortType(1);
                        activity.retryCount = -1;
                        ResponsiveUIActivity.searchNextInformation(activity);
                    }
                    break;
                case 1:
                case 2:
                    ResponsiveUIActivity.requestLogout(activity);
                    break;
            }
        }
    }

    @Override
    public void onError() {
        activity.dismissLoading();
    }
}
