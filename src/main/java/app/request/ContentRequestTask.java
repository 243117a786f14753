/*
 * Sends a PlanListRequest for an item, with a category flag and category id, and passes the
 * outcome to the listener passed to BaseRequest.
 */
package app.request;

import app.api.PlanListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ContentRequestTask extends BaseRequest {
    PlanListRequest request = null;

    public ContentRequestTask(ResultListener listenerIn, String itemId, String callId, String categoryFlag, String categoryId) {

        super(listenerIn);

        // callId is not forwarded; the request is always sent with null in its place.
        request = new PlanListRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // The response is cast to API001_01_ResultDataBean before onSuccess, so a
                // different response type would throw ClassCastException here.
                API001_01_ResultDataBean bean = (API001_01_ResultDataBean) response;
                listener.onSuccess(bean);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                // Only failure is reported from onFinished; a successful result arrives through
                // deliver.
                if (!success) {
                    listener.onError();
                }
            }
        }, itemId, null, categoryFlag, categoryId);
    }

    @Override
    public String execute() {
        // The message from ApiClient is stored with setMessage and read back.
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
