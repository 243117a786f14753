/*
 * Wraps an UpdateRatingRequest built from a URL, an md5Hash and a rating, and reports through a
 * ResultListener. Failure calls onError, and delivered data goes to onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.UpdateRatingRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class SearchRequest extends BaseRequest {
    UpdateRatingRequest request = null;

    public SearchRequest(BaseRequest.ResultListener listener, String url, String md5Hash, String rating) {
        super(listener);
        this.request = new UpdateRatingRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Only a failed finish triggers a listener call here.
                if (!isSuccess) {
                    SearchRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                SearchRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, md5Hash, rating);
    }

    /**
     * Each call goes through the mobile path and overwrites the stored message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
