/*
 * A result listener whose success and error handlers both do nothing; the fragment passed to the
 * constructor is not kept.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;

class EmptyResponseCallback implements BaseRequest.ResultListener {
    EmptyResponseCallback(final WebViewFragment fragment) {
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onError() {

    }
}
