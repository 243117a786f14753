/*
 * Describes one search call for information entries: getBody builds a JSON body from the held
 * InfoSearchParams, getPath2 names the endpoint, and parse maps the reply through Gson onto
 * SearchInfList and returns its inner result.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.InfoSearchParams;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListRequest extends TypedRequest<SearchInfResult> {

    private InfoSearchParams params;

    @Override
    public SearchInfResult parse(JSONObject object) {
        Gson gson = new Gson();
        // The reply is turned back into a string so that Gson can map it onto the wrapper type.
        SearchInfList list = gson.fromJson(object.toString(), SearchInfList.class);
        return list.getResult();
    }

    public InfoListRequest(ResultCallback<SearchInfResult> callback, InfoSearchParams request) {
        super(SearchInfResult.class, callback);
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
            object.put("login_token", params.getLoginToken());
            // information_id is left out of the body when it is null, rather than sent.
            if (params.getInformationId() != null) {
                object.put("information_id", params.getInformationId());
            }
            object.put("information_type", "" + params.getInformationType());
            object.put("offset", "" + params.getOffset());
            object.put("limit", "" + params.getLimit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getPath2() {
        return "/searchInfomationList/";
    }

}
