/*
 * Handles a rights-and-detail reply for a ContentPlayPresenter. Like PreloadCallback, it first
 * stores code, message and note on the presenter. On M00000 it derives baseDate from the first
 * content item's main play time, then requests the SD preload URL, so baseDate is set before that
 * request starts. Other codes show the error tagged /searchContentItemDetailList/, and a transport
 * error cancels the presenter's requests.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import app.request.BaseRequest;
import app.util.ContentUtils;

// getAuthorityWatch 結果
class WatchAuthCallback implements BaseRequest.ResultListener {
    final ContentPlayPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean jsonParser
                = (API001_01_ResultDataBean) result;

        /*---- API共通のレスポンス ----*/
        presenter.responseCode = jsonParser.getResponse_code();
        presenter.responseMsg = jsonParser.getResponse_msg();
        presenter.responseNote = jsonParser.getResponse_note();

        /*------- レスポンスチェック -------*/
        if ("M00000".equals(presenter.responseCode)) {
            int presenterLogLevel = ContentPlayPresenter.DEFAULT_STATE;

            // Only element 0 of content_item_list is read; an empty list throws
            // IndexOutOfBoundsException and a null list a NullPointerException.
            presenter.baseDate = ContentUtils.getMainPlayTime((ContentItemList) jsonParser.getContent_item_list().get(0));

            ContentPlayPresenter.requestPreloadUrlSd(presenter);

        } else {
            ContentPlayPresenter.showError(presenter, presenter.responseCode, presenter.responseMsg, presenter.responseNote,
                    "/searchContentItemDetailList/");
        }


    }

    @Override
    public void onError() {
        presenter.cancelRequests();
        int presenterLogLevel = ContentPlayPresenter.DEFAULT_STATE;
    }

    WatchAuthCallback(ContentPlayPresenter pThis) {
        presenter = pThis;
    }
}
