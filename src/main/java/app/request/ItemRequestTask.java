/*
 * Sends a SearchContentTitleListRequest built from a SearchParams object and relays the outcome to
 * the listener passed to BaseRequest.
 */
package app.request;

import app.api.SearchContentTitleListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import app.params.SearchParams;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ItemRequestTask extends BaseRequest {
    SearchContentTitleListRequest request = null;

    public ItemRequestTask(ResultListener listenerIn, SearchParams searchParams) {

        super(listenerIn);

        request = new SearchContentTitleListRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // Every delivered response is cast to API001_01_ResultDataBean, so any other type
                // throws ClassCastException before the listener is called.
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, searchParams);
    }

    @Override
    public String execute() {
        // The message from ApiClient is stored through setMessage before it is returned, so
        // getMessage afterwards yields the same string.
        String message = ApiClient.peekInstance().requestMobile(request );
        setMessage(message);
        return getMessage();
    }
}
