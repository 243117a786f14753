/*
 * Sends a NotifyPlayStatusRequest with the login token, episode id, user history value and the
 * long p1, and relays the outcome to the listener passed to BaseRequest.
 */
package app.request;

import app.api.NotifyPlayStatusRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseNotifyPlayStatus;

public class PlayStatusNotifyTask extends BaseRequest {
    NotifyPlayStatusRequest request = null;

    public PlayStatusNotifyTask(ResultListener listenerIn, String loginToken, int episodeId, int userHistory, long p1) {

        super(listenerIn);

        request = new NotifyPlayStatusRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                // The delivered object is cast to ResponseNotifyPlayStatus before onSuccess; an
                // unsuccessful finish calls onError instead.
                ResponseNotifyPlayStatus result = (ResponseNotifyPlayStatus) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                if (!success) {
                    listener.onError();
                }
            }
        }, loginToken, episodeId, userHistory, p1);
    }

    @Override
    public String execute() {
        // The ApiClient message is stored with setMessage and then returned through getMessage.
        String message = ApiClient.peekInstance().requestMobile(request);
        setMessage(message);
        return getMessage();
    }
}
