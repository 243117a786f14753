/*
 * Wraps a ReviewListRequest built from a URL, an md5Hash and string offset and limit values.
 * Failure goes to the listener's onError, and delivered data goes to onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.ReviewListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ContentDetailRequest extends BaseRequest {
    ReviewListRequest request = null;

    public ContentDetailRequest(BaseRequest.ResultListener listener, String url, String md5Hash, String offset, String limit) {
        super(listener);
        // offset and limit are passed on as strings exactly as given, without being parsed here.
        this.request = new ReviewListRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    ContentDetailRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                ContentDetailRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, md5Hash, offset, limit);
    }

    /**
     * Sent through the shared ApiClient's mobile path; the returned string is kept as the message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
