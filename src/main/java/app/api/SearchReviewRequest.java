/*
 * Fetches one page of reviews for a content title. The body carries the title id, offset and
 * limit, and the reply is read by Gson into API001_01 and unwrapped to API001_01_ResultDataBean.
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

////          フィルムレビュー・取得  ////

public class SearchReviewRequest extends TypedRequest {
    private String contentTitleId;
    /**
     * Offset and limit are kept as strings and sent as JSON strings, so "0" and "20" go out as "0"
     * and "20", not as numbers.
     */
    private String offset;
    private String limit;

    public SearchReviewRequest(ResultCallback<API001_01_ResultDataBean> callback, String contentTitleId, String offset, String limit) {
        super(API001_01_ResultDataBean.class, callback);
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
        List<BasicNameValuePair> parameters = new ArrayList<>();
        return parameters;
    }

    @Override
    public String getPath2() {
        return "/searchReviewList/";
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
            // Any null value drops its key, since put with a null value removes the mapping.
            resBody.put("content_title_id", contentTitleId);
            resBody.put("offset", offset);
            resBody.put("limit", limit);
        } catch (JSONException e) {
            // The error is printed, and the body built so far is still returned.
            e.printStackTrace();
        }

        return resBody;
    }
}
