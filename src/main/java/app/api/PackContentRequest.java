/*
 * Fetches the titles inside a pack content item: the constructor keeps a PlayRequest, getBody
 * reads its token, adult flag, content item id, offset and limit into a JSON body, and parse maps
 * the reply onto SearchPackContentTitleTitle with Gson and returns its result.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.PlayRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleTitle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PackContentRequest extends TypedRequest<SearchPackContentTitleResult> {

    private PlayRequest params;

    @Override
    public SearchPackContentTitleResult parse(JSONObject object) {
        Gson gson = new Gson();
        SearchPackContentTitleTitle list = gson.fromJson(object.toString(), SearchPackContentTitleTitle.class);
        return list.getResult();
    }

    public PackContentRequest(ResultCallback<SearchPackContentTitleResult> callback, PlayRequest request) {
        super(SearchPackContentTitleResult.class, callback);
        this.params = request;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        // A fresh empty list on each call: this request adds no path pairs.
        return new ArrayList<BasicNameValuePair>();
    }

    @Override
    public JSONObject getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("login_token", params.getLoginToken());
            object.put("adult_flag", "" + params.getAdultFlag());
            // content_item_id goes out as a string even when the getter yields a number, e.g. 123
            // becomes "123".
            object.put("content_item_id", "" + params.getContentItemId());
            object.put("offset", "" + params.getOffset());
            object.put("limit", "" + params.getLimit());

        } catch (JSONException e) {
            // A JSONException is only logged, so an incomplete body may still be returned.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getPath2() {
        return "/searchPackContentTitleList/";
    }

}
