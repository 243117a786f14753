/*
 * Handles the sequel lookup for the kids mode top screen. On M00000, a first list item with a
 * content id becomes the shared KidsModeTopActivity.contentItem and its detail is requested;
 * otherwise loading just ends. Any other code ends loading and opens the error page with the
 * message, code, note and /getSequel/. onError runs checkAuthority before dismissing loading.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.os.Bundle;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * キッズモード　続編情報取得のコールバック.
 */
class SequelResponseCallback implements BaseRequest.ResultListener {
    final KidsModeTopActivity activity;

    /**
     * 続編情報取得結果の処理.
     *
     * @param result API001_01_ResultDataBean
     */
    @Override
    public void onSuccess(Object result) {
        final API001_01_ResultDataBean bean = (API001_01_ResultDataBean) result;
        final String responseCode = bean.getResponse_code();
        final String responseMsg = bean.getResponse_msg();
        final String responseNote = bean.getResponse_note();
        if ("M00000".equals(responseCode)) {
            // Only the first list entry is checked, and it needs a content id. A null or empty
            // list ends loading and leaves contentItem unchanged.
            boolean isFound = ((bean.getContent_item_list() != null && bean.getContent_item_list().size() > 0 && bean.getContent_item_list().get(0).getContent_item_id() != null));
            if (isFound) {
                KidsModeTopActivity.contentItem = bean.getContent_item_list().get(0);
                KidsModeTopActivity.requestDetail(this.activity);
            } else {
                this.activity.dismissLoading();
            }
        } else {
            this.activity.dismissLoading();
            String endPoint = AppConfig.getPageUrl("error_page", null);
            Bundle b = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
            b.putString("ERROR_NOTE", responseNote);
            b.putString("ERROR_URL", "/getSequel/");
            this.activity.openScreen(endPoint, b);
        }
    }

    @Override
    public void onError() {
        this.activity.checkAuthority();
        this.activity.dismissLoading();
    }

    SequelResponseCallback(KidsModeTopActivity activity) {
        this.activity = activity;
    }
}
