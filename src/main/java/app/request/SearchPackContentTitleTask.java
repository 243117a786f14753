/*
 * Sends a PackContentRequest built from a PlayRequest and relays the outcome to the listener
 * passed to BaseRequest.
 */
package app.request;

import app.api.PackContentRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.PlayRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;

public class SearchPackContentTitleTask extends BaseRequest {
    PackContentRequest request = null;

    public SearchPackContentTitleTask(ResultListener listenerIn, PlayRequest playRequest) {

        super(listenerIn);

        request = new PackContentRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // The delivered object is cast to SearchPackContentTitleResult; any other type
                // would throw ClassCastException before the listener is called.
                SearchPackContentTitleResult result = (SearchPackContentTitleResult) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, playRequest);
    }

    @Override
    public String execute() {
        // The ApiClient message is kept through setMessage and returned, so getMessage afterwards
        // gives the same string.
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
