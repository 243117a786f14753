/*
 * Adapts app.api.CheckNeedRequest to the ResultListener style. That class shares this one's simple
 * name, so it is written fully qualified. A failure calls onError, and delivered data reaches
 * onSuccess as a CheckNeedResult.
 */
package app.request;

import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.CheckNeedResult;

public class CheckNeedRequest extends BaseRequest {
    app.api.CheckNeedRequest request = null;

    public CheckNeedRequest(BaseRequest.ResultListener listener, String url) {
        super(listener);
        this.request = new app.api.CheckNeedRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // A success report is ignored, because the data comes through deliver.
                if (!isSuccess) {
                    CheckNeedRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                CheckNeedRequest.this.listener.onSuccess((CheckNeedResult) data);
            }
        }, url);
    }

    /**
     * The string from the mobile request path is stored and returned.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
