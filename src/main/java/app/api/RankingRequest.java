/*
 * Requests a ranking list: getBody turns the held app.params.RankingRequest into a JSON body and
 * drops blank genre filters, and parse maps the reply onto SearchRankingTitle with Gson and
 * returns its result. Unlike the other requests here, it sends no login token and overrides
 * getBaseUrl.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchRankingTitle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingRequest extends TypedRequest<API001_01_ResultDataBean> {
    
    /**
     * Fully qualified because this class already uses the simple name RankingRequest.
     */
    private app.params.RankingRequest params;
    
    @Override
    public API001_01_ResultDataBean parse(JSONObject object) {
        Gson gson = new Gson();
        SearchRankingTitle list = gson.fromJson(object.toString(), SearchRankingTitle.class);
        return list.getResult();
    }

    public RankingRequest(ResultCallback<API001_01_ResultDataBean> callback, app.params.RankingRequest request) {
        super(API001_01_ResultDataBean.class, callback);
        this.params = request;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        return new ArrayList<BasicNameValuePair>();
    }

    @Override
    public JSONObject getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("ranking_type", "" + params.getRankingType());
            // Genre ids are sent only when they are non-null and non-empty, so both "" and null
            // leave the key out.
            if (params.getBigGenreId() != null && !params.getBigGenreId().isEmpty()) {
                object.put("big_genre_id", params.getBigGenreId());
            }
            if (params.getMediumGenreId() != null && !params.getMediumGenreId().isEmpty()) {
                object.put("medium_genre_id", params.getMediumGenreId());
            }
            // The remaining fields are added unconditionally and turned into strings, e.g. a
            // period of 7 is sent as "7".
            object.put("adult_flag", "" + params.getAdultFlag());
            object.put("period", "" + params.getPeriod());
            object.put("offset", "" + params.getOffset());
            object.put("limit", "" + params.getLimit());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getBaseUrl() {
        return "https://";
    }

    @Override
    public String getPath2() {
        return "/smt-searchRankingList/";
    }
}
