/*
 * Wraps a SearchReviewRequest built from a season ID and string offset and limit values, for
 * ResultListener callers. A failure calls onError, and delivered data reaches onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.SearchReviewRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class SeriesRequest extends BaseRequest {
    SearchReviewRequest request = null;

    public SeriesRequest(BaseRequest.ResultListener listener, String seasonId, String offset, String limit) {
        super(listener);
        this.request = new SearchReviewRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Success is left to deliver, which carries the data.
                if (!isSuccess) {
                    SeriesRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                SeriesRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, seasonId, offset, limit);
    }

    /**
     * Sent via the mobile path; the returned string becomes the message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
