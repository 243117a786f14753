/*
 * Submits a RegisterReviewRequest carrying the login token, content id, title, comment, spoiler
 * flag and rating, and relays the outcome to the listener passed to BaseRequest. A delivered
 * response reaches onSuccess as an API001_01_ResultDataBean and a failed finish triggers onError.
 * execute sends the request through ApiClient, stores the returned message and returns it.
 */
package app.request;

import app.api.RegisterReviewRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class ContentInfoTask extends BaseRequest {
    RegisterReviewRequest request = null;

    public ContentInfoTask(ResultListener listenerIn, String loginToken, String contentId, String title, String comment, String isSpoilerDl, String rating) {

        super(listenerIn);

        request = new RegisterReviewRequest(new TypedRequest.ResultCallback() {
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
        }, loginToken, contentId, title, comment, isSpoilerDl, rating);
    }

    @Override
    public String execute() {
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
