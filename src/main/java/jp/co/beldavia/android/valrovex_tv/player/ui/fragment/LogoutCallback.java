/*
 * Result listener for the logout request; its constructor and both callbacks ignore their
 * arguments, so the outcome is discarded.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;

/**
 * ログアウト リクエストコールバックです。
 */
class LogoutCallback implements BaseRequest.ResultListener {

    LogoutCallback(final MyPageFragment fragment) {
    }

    @Override
    public void onSuccess(final Object result) {
    }

    @Override
    public void onError() {
    }
}
