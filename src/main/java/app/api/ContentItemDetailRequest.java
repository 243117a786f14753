/*
 * Fetches the detail list for one content item. The body carries the item id plus an optional
 * rating flag and login token, and the reply is read by Gson into API001_01 and unwrapped to
 * API001_01_ResultDataBean.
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
 * 作品明細リスト取得
 */
public class ContentItemDetailRequest extends TypedRequest {
    /**
     * Any of the three may be null; getBody decides for each one whether its key is written.
     */
    private String contentItemId;
    private String ratingFlag;
    private String loginToken;
    public ContentItemDetailRequest(final ResultCallback<API001_01_ResultDataBean> callback, final String contentItemId, final String ratingFlag,final String loginToken) {
        super(API001_01_ResultDataBean.class, callback);
        this.contentItemId = contentItemId;
        this.ratingFlag = ratingFlag;
        this.loginToken = loginToken;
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
        return "/smt-searchContentItemDetailList/";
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
            // Written without a check, yet a null id still leaves no key, because put with a null
            // value removes the mapping.
            resBody.put("content_item_id", contentItemId);
            // For example, ratingFlag "1" with a null token gives a body with content_item_id and
            // rating_flag only.
            if (ratingFlag!=null){
                resBody.put("rating_flag", ratingFlag);
            }
            if (loginToken != null) {
                resBody.put("login_token", loginToken);
            }
        } catch (final JSONException e) {
            // The error is printed, and the body built so far is still returned.
            e.printStackTrace();
        }
        return resBody;
    }
}
