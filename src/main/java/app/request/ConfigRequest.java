/*
 * Wraps an argument-free VersionCheckRequest for ResultListener callers. A failure calls onError,
 * and delivered data reaches onSuccess as an API001_01_ResultDataBean.
 */
package app.request;

import app.api.VersionCheckRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ConfigRequest extends BaseRequest {
    VersionCheckRequest request;

    public ConfigRequest(BaseRequest.ResultListener listener) {
        super(listener);
        this.request = new VersionCheckRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // Only a failed finish is reported; success is signalled by deliver.
                if (!isSuccess) {
                    ConfigRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                ConfigRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        });
    }

    /**
     * Each call sends through the mobile path and overwrites the stored message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
