/*
 * Wraps an AuthorityDownloadRequest configured by AuthParams and reports through a ResultListener.
 * A failed finish calls onError, and delivered data reaches onSuccess cast to
 * AuthorityDownloadResult.
 */
package app.request;

import app.api.AuthorityDownloadRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.AuthParams;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;

public class DownloadAuthorityRequest extends BaseRequest {
    AuthorityDownloadRequest request = null;

    public DownloadAuthorityRequest(BaseRequest.ResultListener listener, AuthParams params) {
        super(listener);
        this.request = new AuthorityDownloadRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Success is ignored here, because the result arrives through deliver.
                if (!isSuccess) {
                    DownloadAuthorityRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                DownloadAuthorityRequest.this.listener.onSuccess((AuthorityDownloadResult) data);
            }
        }, params);
    }

    /**
     * Sends the request through the mobile path of the shared ApiClient, then stores and returns
     * its string.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
