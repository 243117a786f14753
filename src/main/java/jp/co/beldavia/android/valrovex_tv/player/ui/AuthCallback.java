/*
 * Handles the auth response during start-up: unless showErrorPage takes the response, it goes on
 * to requestCheckNeed when a login token is held, or restarts the activity otherwise.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthResult;

class AuthCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    AuthCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        AuthResult response = (AuthResult) result;
        String errorCode = response.getResponse_code();
        // Code E10104 skips both the error page and the authChecked flag, yet takes the same
        // login-token branch as the normal path.
        if (errorCode.equals("E10104")) {
            if(TvPlayerApp.getLoginToken() != null) {
                ResponsiveUIActivity.requestCheckNeed(activity);
            } else {
                activity.restartActivity();
            }
        } else {
            if (activity.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(),
                    "/appInit/", activity.screenNavigator, activity)) {
                activity.dismissLoading();
                return;
            }
            // Reached only when showErrorPage returned false for the response.
            LayoutVariant.authChecked = true;
            if(TvPlayerApp.getLoginToken() != null) {
                ResponsiveUIActivity.requestCheckNeed(activity);
            } else {
                activity.restartActivity();
            }
        }
    }

    @Override
    public void onError() {
        // A failed request ends the start-up chain with the loading view hidden.
        activity.dismissLoading();
    }
}
