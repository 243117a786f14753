/*
 * Wraps a TrailerListRequest configured by SearchParams2, forwarding its outcome to a
 * ResultListener. A failed finish calls onError, and delivered data reaches onSuccess cast to
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.TrailerListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.SearchParams2;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class RecommendRequest extends BaseRequest {
    TrailerListRequest request = null;

    public RecommendRequest(BaseRequest.ResultListener listener, SearchParams2 params) {
        super(listener);
        this.request = new TrailerListRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Success is not acted on here, since deliver carries the data.
                if (!isSuccess) {
                    RecommendRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                RecommendRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, params);
    }

    /**
     * Sends through the shared ApiClient's mobile path, then stores and returns the resulting
     * string.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
