/*
 * Handles the /getContentsUrlForPreload/ reply for a ContentPlayPresenter. Response code, message
 * and note are copied onto the presenter first. On M00000 the resume point becomes limitTime and
 * checkSequel continues the flow; any other code goes to the presenter's error display. A
 * transport error cancels the presenter's requests.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.request.BaseRequest;

// getContentsUrlForPreload 結果
class PreloadCallback implements BaseRequest.ResultListener {
    final ContentPlayPresenter presenter;

    PreloadCallback(ContentPlayPresenter pThis) {
        presenter = pThis;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean jsonParser
                = (API001_01_ResultDataBean) result;

        presenter.responseCode = jsonParser.getResponse_code();
        presenter.responseMsg = jsonParser.getResponse_msg();
        presenter.responseNote = jsonParser.getResponse_note();

        /*------- レスポンスチェック -------*/
        if ("M00000".equals(presenter.responseCode)) {
            int presenterLogLevel = ContentPlayPresenter.DEFAULT_STATE;

            // Assigned before checkSequel, so that call already sees this reply's resume point.
            presenter.limitTime = jsonParser.getResume_point();

            ContentPlayPresenter.checkSequel(presenter);

        } else {
            ContentPlayPresenter.showError(presenter, presenter.responseCode, presenter.responseMsg, presenter.responseNote,
                    "/getContentsUrlForPreload/");
        }

    }

    @Override
    public void onError() {
        presenter.cancelRequests();
        int presenterLogLevel = ContentPlayPresenter.DEFAULT_STATE;
    }

}
