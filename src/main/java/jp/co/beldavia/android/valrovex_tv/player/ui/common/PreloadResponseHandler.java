/*
 * Handles the /getContentsUrlForPreload/ reply, the last step of the presenter's chain. It copies
 * the reply's code, message and note onto the owner. On M00000, it passes the content URL, resume
 * point, license token and the owner's current contentItemId to the owner's PlaybackListener; any
 * other code goes to showError with this endpoint. A transport error cancels all of the owner's
 * tracked requests.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class PreloadResponseHandler implements BaseRequest.ResultListener {

    final ContentPlayPresenter owner;

    PreloadResponseHandler(ContentPlayPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean contentsUrlBean = (API001_01_ResultDataBean) result;

        owner.responseCode = contentsUrlBean.getResponse_code();
        owner.responseMsg = contentsUrlBean.getResponse_msg();
        owner.responseNote = contentsUrlBean.getResponse_note();

        if ("M00000".equals(owner.responseCode)) {
            int state = ContentPlayPresenter.DEFAULT_STATE;

            final String resumePoint = contentsUrlBean.getResume_point();
            final String contentUrl = contentsUrlBean.getContent_url();
            final String licenseToken = contentsUrlBean.getLicense_token();

            // playbackListener must already be set through setPlaybackListener; a null listener
            // throws NullPointerException here.
            owner.playbackListener.onPlaybackReady(contentUrl, resumePoint, licenseToken, owner.contentItemId);
        } else {
            ContentPlayPresenter.showError(owner, owner.responseCode, owner.responseMsg, owner.responseNote, "/getContentsUrlForPreload/");
        }
    }

    @Override
    public void onError() {
        owner.cancelRequests();
        int state = ContentPlayPresenter.DEFAULT_STATE;
    }
}
