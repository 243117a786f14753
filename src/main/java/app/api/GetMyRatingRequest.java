/*
 * Calls /getMyRating/ with one login token and one content title id. getBody sends both as plain
 * JSON strings, and parse runs the reply through Gson into API001_01 and returns its result for
 * the API001_01_ResultDataBean callback.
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

public class GetMyRatingRequest extends TypedRequest {

    private String loginToken;
    private String contentTitleId;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public GetMyRatingRequest(ResultCallback<API001_01_ResultDataBean> handler,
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
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("login_token", this.loginToken);
            // Unlike the bookmark requests, the title id goes out as a single string and is not
            // wrapped in an array, e.g. "content_title_id":"abc".
            json.put("content_title_id", this.contentTitleId);
        } catch (JSONException e) {
            // On JSONException only the stack trace is printed; the object built so far is still
            // returned and sent.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/getMyRating/";
    }
}
