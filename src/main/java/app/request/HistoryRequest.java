/*
 * Wraps a GiveDeviceTerminalTokenRequest built from a URL, forwarding its outcome to a
 * ResultListener. A failure calls onError, and delivered data reaches onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.GiveDeviceTerminalTokenRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class HistoryRequest extends BaseRequest {
    GiveDeviceTerminalTokenRequest request = null;

    public HistoryRequest(BaseRequest.ResultListener listener, String url) {
        super(listener);
        this.request = new GiveDeviceTerminalTokenRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // A successful finish is ignored, because the payload comes through deliver.
                if (!isSuccess) {
                    HistoryRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                HistoryRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url);
    }

    /**
     * Sends through the mobile path; the returned string becomes the message and is returned.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
