/*
 * Checks the watch-authority result for one content ID. When hasAnyWatchRight accepts the VOD or
 * EST data, it requests that content's item info and passes the whole response along; otherwise it
 * shows a no-right message or the error page.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

class AuthorityWatchCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;
    final String contentId;

    AuthorityWatchCallback(ResponsiveUIActivity activity, String contentId) {
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading is hidden first, so every path below, including the follow-up request, starts
        // without it.
        activity.dismissLoading();
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
        String responseCode = response.getResponse_code();
        String responseMsg = response.getResponse_msg();
        // Only code M00000 reads the rights; any other code opens the error page under the
        // /getAuthorityWatch/ route.
        if ("M00000".equals(responseCode)) {
            Vod vodData = response.getVod();
            Est estData = response.getEst();
            if (activity.hasAnyWatchRight(vodData, estData)) {
                ResponsiveUIActivity.requestContentItemInfo(activity, contentId, response);
            } else {
                Class<?> logClass = ResponsiveUIActivity.activityClass;
                activity.showError(activity.getString(R.string.dl_no_canwatch_warring));
            }
        } else {
            ResponsiveUIActivity.showErrorPage(activity, responseMsg, responseCode, "/getAuthorityWatch/");
        }
    }

    @Override
    public void onError() {
        activity.dismissLoading();
    }
}
