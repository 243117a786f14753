/*
 * Sends a login token and one content title id to /registerUserBookmark/. getBody builds the JSON,
 * and parse maps the reply through Gson into API001_01 and returns its result for the
 * API001_01_ResultDataBean callback. It mirrors DeleteUserBookmarkRequest and differs only in the
 * endpoint path.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserBookmarkRequest extends TypedRequest {

    private String loginToken;
    private String contentTitleId;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public RegisterUserBookmarkRequest(ResultCallback<API001_01_ResultDataBean> handler,
                                       String loginToken, String contentTitleId) {
        super(API001_01_ResultDataBean.class, handler);
        this.loginToken = loginToken;
        this.contentTitleId = contentTitleId;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        // Empty list: no query pairs; the token and the id go only in the body.
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("login_token", this.loginToken);

            // The id is wrapped in a one-element array, so "abc" is sent as
            // "content_title_id":["abc"].
            JSONArray array = new JSONArray();
            array.put(this.contentTitleId);
            json.put("content_title_id", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/registerUserBookmark/";
    }
}
