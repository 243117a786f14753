/*
 * Lists the terminals registered to a user: the body carries the login token, and the reply is
 * read by Gson into API001_01 and unwrapped to API001_01_ResultDataBean.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;

////          端末リスト取得  ////

public class UserTerminalListRequest extends TypedRequest {
    /**
     * Set once in the constructor and sent as the only body key; a null token yields an empty
     * body.
     */
    private String loginToken;

    public UserTerminalListRequest(ResultCallback<API001_01_ResultDataBean> callback, String loginToken) {
        super(null, callback);
        this.loginToken = loginToken;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        List<BasicNameValuePair> parameters = new ArrayList<>();
        return parameters;
    }

    @Override
    public String getPath2() {
        return "/searchUserTerminalList/";
    }

    @Override
    public ApiResponse parse(JSONObject response) {

        Gson gson = new Gson();
        API001_01 responseObject = gson.fromJson(response.toString(), API001_01.class);
        API001_01_ResultDataBean responseResultObject = responseObject.getResult();
        return responseResultObject;
    }

    @Override
    public JSONObject getBody() {
        JSONObject resBody = new JSONObject();

        try {
            resBody.put("login_token", loginToken);
        } catch (JSONException e) {
            // The error is printed, and the body built so far is still returned.
            e.printStackTrace();
        }

        return resBody;
    }
}
