/*
 * Sends a GetPlayReadyTokenRequest built from the device terminal token, plfCode, content item id
 * and DRM token. It relays the outcome to the listener passed to BaseRequest, and execute runs the
 * request through ApiClient and keeps the returned message.
 */
package app.request;

import app.api.GetPlayReadyTokenRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponsePlayReadyToken;

public class PlayReadyTokenTask extends BaseRequest {
    GetPlayReadyTokenRequest request = null;

    public PlayReadyTokenTask(ResultListener listenerIn,
                              String deviceTerminalToken,
                              String plfCode,
                              String contentItemId,
                              String drmToken) {

        super(listenerIn);

        request = new GetPlayReadyTokenRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // Unlike the bean-based tasks, the delivered object is cast to
                // ResponsePlayReadyToken, so onSuccess receives that type.
                ResponsePlayReadyToken result = (ResponsePlayReadyToken) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                // A false success flag maps to onError, which carries no detail about the failure.
                if (!success) {
                    listener.onError();
                }
            }
        }, deviceTerminalToken, plfCode, contentItemId, drmToken);
    }

    @Override
    public String execute() {
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
