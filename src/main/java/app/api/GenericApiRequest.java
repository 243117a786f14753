/*
 * A catch-all request whose path, method code and body fields come from the caller rather than
 * being fixed per class. getQueryString hands back the method code and getPath2 the path. getBody
 * turns the name/value pairs into JSON and reshapes them for a few paths that expect arrays.
 * Replies are read as API001_01 and its result is returned, as in the single-purpose request
 * classes.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericApiRequest extends TypedRequest {

    /**
     * method is returned unchanged by getQueryString; path both picks the body layout in getBody
     * and is the endpoint path.
     */
    int method; String path;

    /**
     * Used only to build the JSON body; getPath returns a fresh empty list and ignores it. Must be
     * non-null, since getBody calls isEmpty on it first.
     */
    List<BasicNameValuePair> params;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public GenericApiRequest(ResultCallback handler, String path, int method, List<BasicNameValuePair> params) {
        super(API001_01_ResultDataBean.class, handler);

        this.params = params;

        this.method = method;
        this.path = path;
    }

    @Override
    public int getQueryString() {
        return this.method;
    }

    @Override
    public List<BasicNameValuePair> getPath() {
        List<BasicNameValuePair> params = new ArrayList<>();
        return params;
    }

    @Override
    public JSONObject getBody() {
        JSONObject json = new JSONObject();
        try {
            // An empty list yields {} for every path, so none of the array keys below are written.
            if (this.params.isEmpty()) {
                return json;
            }

            // these endpoints take their ids as a JSON array; login_token stays a plain value
            if("/getTopDataApp/".equals(path)){
                JSONArray array = new JSONArray();
                for (BasicNameValuePair p : params) {
                    if("escape_template_no".equals(p.getName()) && p.getValue()!=null)
                        array.put(p.getValue());
                }
                json.put("escape_template_no",array);

            } else if("/deleteWatchHistory/".equals(path)){
                JSONArray array = new JSONArray();
                for (BasicNameValuePair p : params) {
                    if("login_token".equals(p.getName())){
                        json.put(p.getName(), p.getValue());

                        continue;
                    }
                    if("user_watch_history_id".equals(p.getName()) && p.getValue()!=null)
                        array.put(p.getValue());
                }
                json.put("user_watch_history_id",array);

            } else if("/getUserBookmarkStatus/".equals(path) || "/deleteUserBookmark/".equals(path)) {
                JSONArray array = new JSONArray();
                for (BasicNameValuePair p : params) {
                    if("login_token".equals(p.getName())){
                        json.put(p.getName(), p.getValue());

                        continue;
                    }
                    if("content_title_id".equals(p.getName()) && p.getValue()!=null)
                        array.put(p.getValue());
                }
                json.put("content_title_id",array);
            } else {
                for (BasicNameValuePair p : params) {
                    json.put(p.getName(), p.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getBaseUrl() {
        return "https://";
    }

    @Override
    public String getPath2() {
        return path;
    }
}
