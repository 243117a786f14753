/*
 * Requests a fixed JSON file at /common/ttv/app_aos_verchk/android-TTV-updatchk.json with no body
 * and no inputs beyond the callback. Unlike the other requests here, parse maps the whole reply
 * straight onto API001_01_ResultDataBean. It does not read a wrapper class and return its
 * getResult().
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VersionCheckRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01_ResultDataBean responseData = gson.fromJson(body.toString(), API001_01_ResultDataBean.class);
        return responseData;
    }

    public VersionCheckRequest(ResultCallback<API001_01_ResultDataBean> handler) {
        super(API001_01_ResultDataBean.class, handler);
    }

    @Override
    public int getQueryString() {
        // The only class here that returns 1 rather than 2.
        return 1;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        // null rather than an empty object, so no JSON body is supplied for this call.
        return null;
    }

    @Override
    public String getBaseUrl() {
        return "https://";
    }

    @Override
    public String getPath2() {
        return "/common/ttv/app_aos_verchk/android-TTV-updatchk.json";
    }
}
