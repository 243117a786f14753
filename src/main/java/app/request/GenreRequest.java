/*
 * Wraps an AuthorityWatchRequest built from a URL and an md5Hash for ResultListener callers. A
 * failure calls onError, and delivered data goes to onSuccess cast to API001_01_ResultDataBean.
 */
package app.request;

import app.api.AuthorityWatchRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class GenreRequest extends BaseRequest {
    AuthorityWatchRequest request = null;

    public GenreRequest(BaseRequest.ResultListener listener, String url, String md5Hash) {
        super(listener);
        this.request = new AuthorityWatchRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Only failure triggers a listener call from onFinished.
                if (!isSuccess) {
                    GenreRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                GenreRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, md5Hash);
    }

    /**
     * Sent via the shared ApiClient's mobile path, and the returned string is kept.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
