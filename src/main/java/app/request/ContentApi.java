/*
 * Builds form-encoded requests for three content endpoints and runs each one as a
 * PurchaseListRequest. Each public method starts from newRequest, which sets the endpoint path and
 * a timeout of 2. It then appends its key/value pairs through FormParams and calls executeRequest.
 * executeRequest wraps the caller's success and failure functions in an ApiCallback, so only a
 * response code of "M00000" reaches success. The string returned by the request's execute is
 * handed back unchanged.
 */
package app.request;

import app.brand.FormParams;
import app.media.RequestParams;
import java.util.List;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.apache.http.message.BasicNameValuePair;

public final class ContentApi {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final ContentApi INSTANCE = new ContentApi();

    private ContentApi() {
    }

    // The cancel callback and flags are ignored; the request always runs without a cancel listener.
    static String executeRequest(ContentApi contentApi, RequestParams params, Function1 success, Function1 error, Function1 cancel, int i) {
        PurchaseListRequest request = new PurchaseListRequest(
                new ApiCallback(success, error, null),
                params);
        String response = request.execute();
        return response;

    }

    public final String getContentsUrl(String contentItemId, int mainTrailerDiv, Function1<? super API001_01_ResultDataBean, Unit> success, Function1<? super API001_01_ResultDataBean, Unit> failure) {
        // The division number is sent as decimal text, so 1 becomes "1".
        String mainTrailerDivStr = String.valueOf(mainTrailerDiv);
        
        RequestParams param = newRequest("/getContentsUrl/");
        List<BasicNameValuePair> list = param.getParams();
        addParam(list, "content_item_id", contentItemId);
        addParam(list, "main_trailer_div", mainTrailerDivStr);
        // Picture quality is always requested as "2", whatever the caller passes.
        addParam(list, "picture_quality_type", "2");
        // Both tokens are read from TvPlayerApp at call time, so the request carries whatever
        // values are current when this method runs.
        addParam(list, "login_token", TvPlayerApp.getLoginToken());
        addParam(list, "device_terminal_token", TvPlayerApp.getDeviceTerminalToken());

        return executeRequest(this, param, success, failure, null, 8);

    }

    private RequestParams newRequest(String apiEndpoint) {
        RequestParams param = new RequestParams();
        param.setTimeout(2);
        param.setEndpoint(apiEndpoint);
        return param;
    }

    private void addParam(List<BasicNameValuePair> paramList, String key, String value) {
        FormParams.addParam(key, value, paramList);
    }


    public final String getAuthorityWatch(String contentItemId, Function1<? super API001_01_ResultDataBean, Unit> success, Function1<? super API001_01_ResultDataBean, Unit> failure) {
        final RequestParams param = newRequest("/getAuthorityWatch/");
        List<BasicNameValuePair> paramList = param.getParams();

        // Only the login token and the item id are sent; this endpoint gets no device token.
        addParam(paramList, "login_token", TvPlayerApp.getLoginToken());
        addParam(paramList, "content_item_id", contentItemId);

        return executeRequest(this, param, success, failure, null, 8);
    }


    public final String getSequel(String contentItemId, String adultFlag, Function1<? super API001_01_ResultDataBean, Unit> success, Function1<? super API001_01_ResultDataBean, Unit> failure) {
        final RequestParams param = newRequest("/getSequel/");
        List<BasicNameValuePair> paramList = param.getParams();

        addParam(paramList, "content_item_id", contentItemId);
        addParam(paramList, "adult_flag", adultFlag);
        // rating_flag is fixed at "0" and only adult_flag comes from the caller; no login token is
        // sent.
        addParam(paramList, "rating_flag", "0");

        return executeRequest(this, param, success, failure, null, 8);
    }
}
