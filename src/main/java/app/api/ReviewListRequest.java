/*
 * Requests reviews for one content title: the constructor stores the token, title id, offset and
 * limit as strings, getBody copies them unchanged into a JSON body, and parse maps the reply onto
 * API001_01 with Gson and returns its result, the same wrapper PlanListRequest uses.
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

public class ReviewListRequest extends TypedRequest<API001_01_ResultDataBean> {

    private String loginToken;
    private String contentTitleId;
    /**
     * offset and limit are held as strings, so the caller does any number formatting, e.g. passing
     * "0" and "20".
     */
    private String offset;
    private String limit;

    @Override
    public API001_01_ResultDataBean parse(JSONObject object) {
        Gson gson = new Gson();
        API001_01 list = gson.fromJson(object.toString(), API001_01.class);
        return list.getResult();
    }

    public ReviewListRequest(ResultCallback<API001_01_ResultDataBean> callback, String loginToken, String contentTitleId, String offset, String limit) {
        super(API001_01_ResultDataBean.class, callback);
        this.loginToken = loginToken;
        this.contentTitleId = contentTitleId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        return new ArrayList<>();
    }

    @Override
    public JSONObject getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("login_token", loginToken);
            object.put("content_title_id", contentTitleId);
            // No conversion is done here, unlike the requests that build strings with empty-string
            // concatenation.
            object.put("offset", offset);
            object.put("limit", limit);
        } catch (JSONException e) {
            // Errors are only printed, so the returned body may lack the later keys.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getPath2() {
        return "/searchReviewList/";
    }

}
