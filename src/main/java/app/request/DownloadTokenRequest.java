/*
 * Wraps an argument-free GiveDownloadTokenRequest for ResultListener callers. A failure calls
 * onError, and delivered data reaches onSuccess cast to DownloadTokenResult.
 */
package app.request;

import app.api.GiveDownloadTokenRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DownloadTokenResult;

public class DownloadTokenRequest extends BaseRequest {
    GiveDownloadTokenRequest request = null;

    public DownloadTokenRequest(BaseRequest.ResultListener listener) {
        super(listener);
        this.request = new GiveDownloadTokenRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Only failure is acted on; the token result comes through deliver.
                if (!isSuccess) {
                    DownloadTokenRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                DownloadTokenRequest.this.listener.onSuccess((DownloadTokenResult) data);
            }
        });
    }

    /**
     * The mobile path's returned string is stored as the message and returned.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
