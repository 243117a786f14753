/*
 * Sends a RegisterUserBookmarkRequest built from playerAuthority and drmInfo and relays its
 * outcome to the listener passed to BaseRequest. A delivered response goes to onSuccess as an
 * API001_01_ResultDataBean and an unsuccessful finish goes to onError. execute runs the request
 * through ApiClient and keeps the returned message.
 */
package app.request;

import app.api.RegisterUserBookmarkRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class AuthorityCheckTask extends BaseRequest {
    RegisterUserBookmarkRequest request = null;

    public AuthorityCheckTask(ResultListener listenerIn, String playerAuthority, String drmInfo) {

        super(listenerIn);

        request = new RegisterUserBookmarkRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                // A successful finish reports nothing here; the result reaches the listener
                // through deliver instead.
                if (!success) {
                    listener.onError();
                }
            }
        }, playerAuthority, drmInfo);
    }

    @Override
    public String execute() {
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
