/*
 * Sends a GetMyRatingRequest built from the login token and content id and relays its outcome to
 * the listener passed to BaseRequest. A delivered response goes to onSuccess as an
 * API001_01_ResultDataBean and an unsuccessful finish goes to onError. execute runs the request
 * through ApiClient and keeps the returned message.
 */
package app.request;

import app.api.GetMyRatingRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ContentUrlTask extends BaseRequest {
    GetMyRatingRequest request = null;

    public ContentUrlTask(ResultListener listenerIn, String loginToken, String contentId) {

        super(listenerIn);

        request = new GetMyRatingRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, loginToken,contentId);
    }

    @Override
    public String execute() {
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
