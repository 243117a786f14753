/*
 * Sends a SearchGenreListRequest built from the adult, rating and series flags and relays the
 * outcome to the listener passed to BaseRequest. A delivered response is cast to
 * ResponseSearchGenreList before it is passed on.
 */
package app.request;

import app.api.SearchGenreListRequest;
import app.network.ApiClient;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseSearchGenreList;

public class SearchGenreListTask extends BaseRequest {
    SearchGenreListRequest request = null;

    public SearchGenreListTask(ResultListener listenerIn, String adultFlag, String ratingFlag, String seriesFlag) {

        super(listenerIn);

        request = new SearchGenreListRequest(new TypedRequest.ResultCallback() {
            @Override
            public void deliver(String apiKey, Object response) {
                ResponseSearchGenreList result = (ResponseSearchGenreList) response;
                listener.onSuccess(result);
            }

            @Override
            public void onFinished(String apiKey, boolean success) {
                // Failure reaches onError; success is reported only through deliver.
                if (!success) {
                    listener.onError();
                }
            }
        }, adultFlag, ratingFlag, seriesFlag);
    }

    @Override
    public String execute() {
        // The ApiClient message is returned directly; unlike the other tasks here, setMessage is
        // not called.
        return ApiClient.peekInstance().requestMobile(request);
    }
}
