/*
 * Hands the device terminal token result to handleDeviceTerminalTokenResult without reading it,
 * and on failure only hides the loading view.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Passes the result bean of the request on to the activity.
 */
class ResultBeanCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    ResultBeanCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
        ResponsiveUIActivity.handleDeviceTerminalTokenResult(activity, response);
    }

    @Override
    public void onError() {
        activity.dismissLoading();
    }
}
