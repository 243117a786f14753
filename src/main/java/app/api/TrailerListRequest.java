/*
 * Fetches a page of trailer content. getBody builds the filter from SearchParams2, and parse reads
 * the reply with Gson into SearchTralierTitle and returns its result as the ApiResponse.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchTralierTitle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.SearchParams2;

////          予告編リスト取得  ////

public class TrailerListRequest extends TypedRequest {
    /**
     * Must not be null: getBody calls its getters outside any null check, and only JSONException
     * is caught there.
     */
    private SearchParams2 params;

    @Override
    public ApiResponse parse(JSONObject response) {

        Gson gson = new Gson();
        SearchTralierTitle responseObject = gson.fromJson(response.toString(), SearchTralierTitle.class);
        ApiResponse responseResultObject = responseObject.getResult();
        return responseResultObject;
    }

    public TrailerListRequest(ResultCallback<API001_01_ResultDataBean> callback, SearchParams2 params) {
        super(API001_01_ResultDataBean.class, callback);
        this.params = params;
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
        return "/searchTrailerContentList/";
    }

    @Override
    public JSONObject getBody() {
        JSONObject resBody = new JSONObject();

        try {
            // A genre id is added only when it is non-null and non-empty, so both "" and null
            // leave that filter out.
            if (params.getBigGenreId() != null && !params.getBigGenreId().isEmpty()) {
                resBody.put("big_genre_id", params.getBigGenreId());
            }
            if (params.getMediumGenreId() != null && !params.getMediumGenreId().isEmpty()) {
                resBody.put("medium_genre_id", params.getMediumGenreId());
            }

            // Concatenating with "" sends each value as a JSON string; a numeric offset of 40, for
            // example, goes out as "40".
            resBody.put("device_type", "" + params.getDeviceType());
            resBody.put("adult_flag", "" + params.getAdultFlag());
            resBody.put("offset", "" + params.getOffset());
            resBody.put("limit", "" + params.getLimit());
        } catch (JSONException e) {
            // The error is printed, and the body built so far is still returned.
            e.printStackTrace();
        }

        return resBody;
    }

    @Override
    public String getBaseUrl() {
        return "https://";
    }
}
