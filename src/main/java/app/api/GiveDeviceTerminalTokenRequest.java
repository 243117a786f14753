/*
 * Calls /giveDeviceTerminalToken/ with the login token as the only body field. The reply is read
 * through Gson as API001_01 and passed to a callback typed on API001_01_ResultDataBean. The token
 * is fixed at construction, so one instance always sends the same body.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveDeviceTerminalTokenRequest extends TypedRequest {

    private String loginToken;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public GiveDeviceTerminalTokenRequest(ResultCallback<API001_01_ResultDataBean> handler, String loginToken) {
        super(API001_01_ResultDataBean.class, handler);
        this.loginToken = loginToken;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        // No URL query pairs; everything the endpoint needs travels in the JSON body from getBody.
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("login_token", this.loginToken);
        } catch (JSONException e) {
            // A failed put leaves an empty object, which is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/giveDeviceTerminalToken/";
    }
}
