/*
 * Wraps the imported app.api.RankingRequest, configured by an app.params.RankingRequest, for
 * ResultListener callers. A failure calls onError, and delivered data reaches onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.RankingRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class PlaybackUrlRequest extends BaseRequest {
    RankingRequest request = null;

    public PlaybackUrlRequest(BaseRequest.ResultListener listener, app.params.RankingRequest params) {
        super(listener);
        // The single-type import makes RankingRequest mean the app.api class here, not the
        // app.request class of the same name.
        this.request = new RankingRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    PlaybackUrlRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                PlaybackUrlRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, params);
    }

    /**
     * Sends through the mobile path and stores the returned string.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
