/*
 * Requests the list of ordered items: getBody copies seven fields of the held OrderItemRequest
 * into a JSON body, getPath2 names the endpoint, and parse maps the JSON reply through Gson onto
 * SearchOrderedItemTitle and returns its API001_01_ResultDataBean result.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.OrderItemRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchOrderedItemTitle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderedTitleRequest extends TypedRequest<API001_01_ResultDataBean> {

    private OrderItemRequest params;

    @Override
    public API001_01_ResultDataBean parse(JSONObject object) {
        Gson gson = new Gson();
        SearchOrderedItemTitle list = gson.fromJson(object.toString(), SearchOrderedItemTitle.class);
        return list.getResult();
    }

    public OrderedTitleRequest(ResultCallback<API001_01_ResultDataBean> callback, OrderItemRequest request) {
        super(API001_01_ResultDataBean.class, callback);
        this.params = request;
    }

    @Override
    public int getQueryString() {
        return 2;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        // Returns a new empty list on each call, so this request adds no path pairs.
        return new ArrayList<>();
    }

    @Override
    public JSONObject getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("login_token", params.getLoginToken());
            // Every field but the token is turned into a string by empty-string concatenation,
            // e.g. a limit of 20 is sent as "20", not as a JSON number.
            object.put("adult_flag", "" + params.getAdultFlag());
            object.put("sort_ordered_item", "" + params.getSortOrderedItem());
            object.put("filter_sale_type", "" + params.getFilterSaleType());
            object.put("filter_watch_status", "" + params.getFilterWatchStatus());
            object.put("offset", "" + params.getOffset());
            object.put("limit", "" + params.getLimit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getPath2() {
        return "/searchOrderedItemList/";
    }

}
