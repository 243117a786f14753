/*
 * Describes one call to the /smt-deleteDeviceTerminalToken/ endpoint for the request machinery in
 * TypedRequest. The constructor keeps the login token and the terminal id list, and getBody turns
 * them into a JSON object. parse maps the reply text through Gson into API001_01 and returns its
 * result for the callback typed on API001_01_ResultDataBean.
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

public class DeleteDeviceTerminalTokenRequest extends TypedRequest {

    private String loginToken;
    /**
     * Held by reference and read only when getBody runs, so the body carries whatever the list
     * holds at that moment.
     */
    private List<String> userTerminalIds;

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    public DeleteDeviceTerminalTokenRequest(ResultCallback<API001_01_ResultDataBean> handler,
                                            String loginToken, List<String> userTerminalIds) {
        super(API001_01_ResultDataBean.class, handler);
        this.loginToken = loginToken;
        this.userTerminalIds = userTerminalIds;
    }

    @Override
    public int getQueryString() {
        return 2;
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
            json.put("login_token", this.loginToken);
            // Each id becomes one string element in list order, e.g. ids "7" and "9" give
            // "user_terminal_id":["7","9"].
            JSONArray array = new JSONArray(userTerminalIds);
            json.put("user_terminal_id", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/smt-deleteDeviceTerminalToken/";
    }
}
