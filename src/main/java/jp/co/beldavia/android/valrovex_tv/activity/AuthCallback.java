/*
 * Handles the authentication response during start-up: an unauthenticated-terminal code shows an
 * error dialog, any other error goes to LoadingActivity.handleApiError, and success marks
 * authentication as checked, then either retries login when a login token exists or advances to
 * the next screen.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthResult;
import app.network.ApiResponse;
import app.request.BaseRequest;

class AuthCallback implements BaseRequest.ResultListener {
    final LoadingActivity activity;

    AuthCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ApiResponse authResult = (AuthResult) result;
        // E10104 is tested before handleApiError, so this code gets its own dialog instead of the
        // shared error handling.
        if (authResult.getResponse_code().equals("E10104")) {
            this.activity.showErrorDialog(this.activity.getString(R.string.no_authenticate_terminal_msg));
        } else if (!LoadingActivity.handleApiError(this.activity, authResult.getResponse_code(), authResult.getResponse_msg(), authResult.getResponse_note(), "/appInit/")) {
            LayoutVariant.authChecked = true;
            if (TvPlayerApp.getLoginToken() != null) {
                LoadingActivity.retryLogin(this.activity);
            } else {
                this.activity.goToNextScreen();
            }
        }
    }

    @Override
    public void onError() {
    }
}
