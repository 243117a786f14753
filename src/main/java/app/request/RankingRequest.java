/*
 * Wraps a ContentItemDetailRequest built from a URL and a rating, and reports through a
 * ResultListener. Failure calls onError, and delivered data goes to onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.ContentItemDetailRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class RankingRequest extends BaseRequest {
    ContentItemDetailRequest request = null;

    public RankingRequest(BaseRequest.ResultListener listener, String url, String md5Hash, String rating) {
        super(listener);
        // The request is given null in its second slot, between url and rating.
        this.request = new ContentItemDetailRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    RankingRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                RankingRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, (String) null, rating);
    }

    /**
     * Sends via the mobile path and keeps the returned string as the message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
