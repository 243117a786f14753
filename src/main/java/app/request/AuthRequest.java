/*
 * Wraps an AuthenticateRequest so that callers receive an AuthResult through a ResultListener. A
 * failure report becomes onError and delivered data becomes onSuccess. execute sends the request
 * through the shared ApiClient's mobile path and stores the returned string as the message.
 */
package app.request;

import app.api.AuthenticateRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthResult;

public class AuthRequest extends BaseRequest {
    AuthenticateRequest request = null;

    public AuthRequest(BaseRequest.ResultListener listener) {
        super(listener);
        this.request = new AuthenticateRequest(new TypedRequest.ResultCallback() {
            // Only failure is handled here; on success the result arrives separately through
            // deliver.
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    AuthRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                AuthRequest.this.listener.onSuccess((AuthResult) data);
            }
        });
    }

    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
