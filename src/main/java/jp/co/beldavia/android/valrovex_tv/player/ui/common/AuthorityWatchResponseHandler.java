/*
 * Handles the /getAuthorityWatch/ reply for a ContentPlayPresenter. A reply code of M00000 leads
 * to the watch-right check and, if that passes, to the preload URL request. Any other code goes to
 * the presenter's error path. A transport error cancels every request the presenter is tracking.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class AuthorityWatchResponseHandler implements BaseRequest.ResultListener {

    final ContentPlayPresenter owner;

    AuthorityWatchResponseHandler(ContentPlayPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        int state = ContentPlayPresenter.DEFAULT_STATE;

        API001_01_ResultDataBean authorityDataBean = (API001_01_ResultDataBean) result;
        String responseCode = authorityDataBean.getResponse_code();
        final String responseMsg = authorityDataBean.getResponse_msg();
        String responseNote = authorityDataBean.getResponse_note();
        if ("M00000".equals(responseCode)) {
            // checkWatchRight also sets the owner's pictureQuality, which requestPreloadUrl then
            // sends; when no watch right is found, nothing further is requested.
            if (ContentPlayPresenter.checkWatchRight(owner, authorityDataBean)) {
                ContentPlayPresenter.requestPreloadUrl(owner);
            }
        } else {
            ContentPlayPresenter.showError(owner, responseCode, responseMsg, responseNote, "/getAuthorityWatch/");
        }
    }

    @Override
    public void onError() {
        owner.cancelRequests();
        int state = ContentPlayPresenter.DEFAULT_STATE;
    }
}
