/*
 * Sends an InfoListRequest built from an InfoSearchParams object and relays the outcome to the
 * listener passed to BaseRequest. A delivered response is cast to SearchInfResult and passed to
 * onSuccess, and an unsuccessful finish calls onError. execute runs the request through ApiClient,
 * stores the returned message with setMessage and returns it.
 */
package app.request;

import app.api.InfoListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.InfoSearchParams;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

public class SearchInfTask extends BaseRequest {
    InfoListRequest request = null;

    public SearchInfTask(ResultListener listenerIn, InfoSearchParams infoSearchParams) {

        super(listenerIn);

        request = new InfoListRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                SearchInfResult result = (SearchInfResult) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, infoSearchParams);
    }

    @Override
    public String execute() {
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
