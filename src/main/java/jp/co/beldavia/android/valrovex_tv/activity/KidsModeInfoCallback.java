/*
 * Receives the content-information result for the kids mode top screen. On success the response
 * bean goes to KidsModeTopActivity.handleTokenResponse; on error only the loading indicator is
 * dismissed.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * キッズモード　コンテンツ情報取得のコールバック.
 */
class KidsModeInfoCallback implements BaseRequest.ResultListener {
    final KidsModeTopActivity activity;

    /**
     * コンテンツ情報取得結果をアクティビティに渡します。
     *
     * @param result API001_01_ResultDataBean
     */
    @Override
    public void onSuccess(Object result) {
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        // The cast expects an API001_01_ResultDataBean; any other type throws ClassCastException.
        KidsModeTopActivity.handleTokenResponse(this.activity, (API001_01_ResultDataBean) result);
    }

    @Override
    public void onError() {
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        this.activity.dismissLoading();
    }

    KidsModeInfoCallback(KidsModeTopActivity activity) {
        this.activity = activity;
    }
}
