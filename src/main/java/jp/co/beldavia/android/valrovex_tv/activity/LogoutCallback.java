/*
 * Completes the logout started by LoadingActivity.requestLogout. Once the response passes
 * handleApiError, it clears the in-memory token, account type and user id, the matching stored
 * preferences, pending downloads, web cookies and the kids mode settings. It then moves on to the
 * next screen.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.webkit.CookieManager;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * ログアウト完了のコールバック.
 */
class LogoutCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    /**
     * ログアウト成功時、ログイン情報を削除して次の画面へ遷移します。
     *
     * @param result API001_01_ResultDataBean
     */
    @Override
    public void onSuccess(Object result) {
        final API001_01_ResultDataBean bean = (API001_01_ResultDataBean) result;
        String responseCode = bean.getResponse_code();
        String responseMsg = bean.getResponse_msg();
        String responseNote = bean.getResponse_note();

        // On the error path the error screen opens and no local state changes. onError does
        // nothing and leaves the loading screen as it is.
        if (!LoadingActivity.handleApiError(this.activity, responseCode, responseMsg, responseNote, "/appInit/")) {
            TvPlayerApp.updateLoginToken(null);
            TvPlayerApp.setAccountType(null);
            TvPlayerApp.setUserId(null);
            LoadingActivity loadingActivity = this.activity;
            loadingActivity.app.putPreference("login_token", (String) null);
            loadingActivity.app.putPreference("testUserType", (String) null);
            loadingActivity.app.putPreference("account_type", (String) null);
            loadingActivity.app.putPreference("user_id", (String) null);
            loadingActivity.app.downloadManager.cancelAll();
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookies with no callback runs asynchronously, and flush writes the cookie
            // store to persistent storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            loadingActivity.app.setAppMode(0);
            loadingActivity.app.setKidsModePassword(null);
            loadingActivity.goToNextScreen();
        }
    }

    @Override
    public void onError() {
    }

    LogoutCallback(LoadingActivity activity) {
        this.activity = activity;
    }
}
