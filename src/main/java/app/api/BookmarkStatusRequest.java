/*
 * Asks for a user's bookmark status for one content title. getBody sends the login token and the
 * title id wrapped in a one-element array, and parse returns the API001_01_ResultDataBean from a
 * Gson-read API001_01 reply.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;

/**
 * ブックマーク情報取得
 */
public class BookmarkStatusRequest extends TypedRequest {
    private String loginToken;
    private String contentTitleId;

    public BookmarkStatusRequest(final ResultCallback<API001_01_ResultDataBean> callback, final String loginToken, final String contentTitleId) {
        super(API001_01_ResultDataBean.class, callback);
        this.loginToken = loginToken;
        this.contentTitleId = contentTitleId;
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
    public String getPath2() {
        return "/getUserBookmarkStatus/";
    }

    @Override
    public ApiResponse parse(final JSONObject response) {
        final Gson gson = new Gson();
        final API001_01 responseObject = gson.fromJson(response.toString(), API001_01.class);
        final API001_01_ResultDataBean responseResultObject = responseObject.getResult();
        return responseResultObject;
    }

    @Override
    public JSONObject getBody() {
        final JSONObject resBody = new JSONObject();
        try {
            resBody.put("login_token", this.loginToken);
            // With a null title id the array stays empty, so the body carries content_title_id as
            // [].
            final JSONArray jsonArr = new JSONArray();
            if (this.contentTitleId != null) {
                // Sent as a number inside an array, so "123" becomes [123]; an id that is not
                // a valid integer is sent as a string instead.
                try {
                    // Integer.valueOf drops leading zeros and accepts a sign, so "0123" goes out
                    // as [123]; a value beyond int range, such as "3000000000", throws and is sent
                    // as the string instead.
                    jsonArr.put(Integer.valueOf(this.contentTitleId));
                } catch (final NumberFormatException e) {
                    jsonArr.put(this.contentTitleId);
                }
            }
            resBody.put("content_title_id", jsonArr);
        } catch (final JSONException e) {
            // The error is printed, and the body built so far is returned.
            e.printStackTrace();
        }
        return resBody;
    }
}
