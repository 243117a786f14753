/*
 * Wraps a DeleteUserBookmarkRequest built from a URL and an md5Hash, and reports through a
 * ResultListener. Failure calls onError, and delivered data reaches onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.api.DeleteUserBookmarkRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class FavoriteRequest extends BaseRequest {
    DeleteUserBookmarkRequest request = null;

    public FavoriteRequest(BaseRequest.ResultListener listener, String url, String md5Hash) {
        super(listener);
        this.request = new DeleteUserBookmarkRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                // A successful finish does nothing here; deliver carries the data.
                if (!isSuccess) {
                    FavoriteRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                FavoriteRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, md5Hash);
    }

    /**
     * Each call sends through the mobile path and replaces the stored message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
