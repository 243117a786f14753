/*
 * Sends a user's rating for a content title: the body holds the login token, the title id and the
 * rating, and the reply is read by Gson into API001_01 and unwrapped to API001_01_ResultDataBean.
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

/**
 * レーティング・更新
 */
public class UpdateRatingRequest extends TypedRequest {

    private String contentTitleId;
    private String myRating;
    private String loginToken;

    /**
     * All three arguments are strings, so the compiler cannot catch swapped values; the order is
     * token, title id, rating.
     */
    public UpdateRatingRequest(final ResultCallback<API001_01_ResultDataBean> callback, final String loginToken, final String contentTitleId, final String myRating) {
        super(API001_01_ResultDataBean.class, callback);
        this.loginToken = loginToken;
        this.contentTitleId = contentTitleId;
        this.myRating = myRating;
    }

    @Override
    public ApiResponse parse(final JSONObject response) {
        final Gson gson = new Gson();
        final API001_01 responseObject = gson.fromJson(response.toString(), API001_01.class);
        final API001_01_ResultDataBean responseResultObject = responseObject.getResult();
        return responseResultObject;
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
        return "/updateMyRating/";
    }

    @Override
    public JSONObject getBody() {
        final JSONObject resBody = new JSONObject();
        try {
            resBody.put("login_token", loginToken);
            resBody.put("content_title_id", contentTitleId);
            // The rating goes out under the key myrating exactly as given, so "4" is sent as the
            // string "4"; a null rating drops the key.
            resBody.put("myrating", myRating);
        } catch (final JSONException e) {
            // The error is printed, and the body built so far is still returned.
            e.printStackTrace();
        }
        return resBody;
    }
}
