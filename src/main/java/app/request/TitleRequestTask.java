/*
 * Sends an OrderedTitleRequest built from an OrderItemRequest and relays the outcome to the
 * listener passed to BaseRequest.
 */
package app.request;

import app.api.OrderedTitleRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.OrderItemRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class TitleRequestTask extends BaseRequest {
    OrderedTitleRequest request = null;

    public TitleRequestTask(ResultListener listenerIn, OrderItemRequest orderItemRequest) {

        super(listenerIn);

        request = new OrderedTitleRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // Delivered responses are cast to API001_01_ResultDataBean and passed to
                // onSuccess; onFinished only signals failures, through onError.
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, orderItemRequest);
    }

    @Override
    public String execute() {
        // The message returned by ApiClient is stored with setMessage and then returned through
        // getMessage.
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
