/*
 * Sends a GenericApiRequest built from the endpoint, timeout and params in RequestParams, over one
 * of three ApiClient paths: mobile via execute, tablet via executeAlt, or Chromecast via
 * executeWith with an extra argument. Each path stores the returned string as the message. Two
 * callback styles exist: a ResultListener, with optional message support, or an ErrorListener that
 * also receives the caller's position with the result.
 */
package app.request;

import app.api.GenericApiRequest;
import app.media.RequestParams;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class PurchaseListRequest extends BaseRequest {
    GenericApiRequest request;

    public PurchaseListRequest(BaseRequest.ResultListener listener, RequestParams requestParams) {
        super(listener);
        // listener is set by super first, and PurchaseListAdapter reads it only when a callback
        // fires.
        this.request = new GenericApiRequest(new PurchaseListAdapter(this), requestParams.getEndpoint(), requestParams.getTimeout(), requestParams.getParams());
    }

    /**
     * position is captured by the anonymous callback and returned unchanged with the result, so a
     * caller that issues several requests can tell which one answered. listener stays null on this
     * path.
     */
    public PurchaseListRequest(BaseRequest.ErrorListener listener, final RequestParams requestParams, final int position) {
        super(listener);
        this.request = new GenericApiRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    PurchaseListRequest.this.errorListener.onError();
                }
            }

            public void deliver(String result, Object data) {
                PurchaseListRequest.this.errorListener.onResult((API001_01_ResultDataBean) data, position);
            }
        }, requestParams.getEndpoint(), requestParams.getTimeout(), requestParams.getParams());
    }

    public String executeAlt() {
        setMessage(ApiClient.peekInstance().requestTablet(this.request));
        return getMessage();
    }

    /**
     * argument is passed alongside the request to the Chromecast path.
     */
    public String executeWith(String argument) {
        setMessage(ApiClient.peekInstance().requestChromecast(this.request, argument));
        return getMessage();
    }

    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
