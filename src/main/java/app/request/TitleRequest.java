/*
 * Wraps a SearchContentItemDetailRequest for ResultListener callers, with two constructors. One
 * passes a URL and an md5Hash; the other adds param between them. Both report the same way:
 * failure calls onError, and delivered data goes to onSuccess cast to API001_01_ResultDataBean.
 */
package app.request;

import app.api.SearchContentItemDetailRequest;
import app.network.ApiClient;
import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

public class TitleRequest extends BaseRequest {
    SearchContentItemDetailRequest request = null;

    public TitleRequest(BaseRequest.ResultListener listener, String url, String md5Hash) {
        super(listener);
        // The three-argument constructor hands the API request only url and md5Hash.
        this.request = new SearchContentItemDetailRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    TitleRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                TitleRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, md5Hash);
    }

    public TitleRequest(BaseRequest.ResultListener listener, String url, String param, String md5Hash) {
        super(listener);
        // Here param sits between url and md5Hash, matching the API request's four-argument form.
        this.request = new SearchContentItemDetailRequest(new TypedRequest.ResultCallback() {
            public void onFinished(String result, boolean isSuccess) {
                if (!isSuccess) {
                    TitleRequest.this.listener.onError();
                }
            }

            public void deliver(String result, Object data) {
                TitleRequest.this.listener.onSuccess((API001_01_ResultDataBean) data);
            }
        }, url, param, md5Hash);
    }

    /**
     * The same send is used whichever constructor built the request: the mobile path, with its
     * returned string kept as the message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}
