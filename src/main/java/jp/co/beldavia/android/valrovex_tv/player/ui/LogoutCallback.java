/*
 * Finishes a logout. Unless showErrorPage takes the response, it clears the session values in
 * TvPlayerApp and preferences, the download manager's data, all cookies, the app mode and the
 * kids-mode password, then restarts the activity.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.webkit.CookieManager;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class LogoutCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    LogoutCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;
        String errorCode = response.getResponse_code();
        String errorMsg = response.getResponse_msg();
        String errorNotes = response.getResponse_note();
        if (activity.app.showErrorPage(errorMsg, errorCode, errorNotes, "/appInit/",
                activity.screenNavigator, activity)) {
            activity.dismissLoading();
            return;
        }
        // Every value is reset before restartActivity, so the restarted activity finds no login
        // token.
        TvPlayerApp.updateLoginToken(null);
        TvPlayerApp.setAccountType(null);
        TvPlayerApp.setUserId(null);
        activity.app.putPreference("login_token", null);
        activity.app.putPreference("testUserType", null);
        activity.app.putPreference("account_type", null);
        activity.app.putPreference("user_id", null);
        activity.app.downloadManager.clearAll();
        CookieManager cookies;
        cookies = CookieManager.getInstance();
        // With a null callback the removal result is not reported; flush then writes the cookie
        // store to persistent storage.
        cookies.removeAllCookies(null);
        cookies.flush();
        activity.app.setAppMode(0);
        activity.app.setKidsModePassword(null);
        activity.dismissLoading();
        activity.restartActivity();
    }

    @Override
    public void onError() {
        // A failed request leaves the session intact and only hides the loading view.
        activity.dismissLoading();
    }
}
