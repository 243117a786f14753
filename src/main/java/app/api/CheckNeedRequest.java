/*
 * Asks whether the terms must be agreed to again: the body carries only the login token, and the
 * reply is read by Gson into CheckNeed and unwrapped to its CheckNeedResult.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.CheckNeed;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.CheckNeedResult;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;

////          再同意規約確認  ////

public class CheckNeedRequest extends TypedRequest {
    /**
     * Set once in the constructor; a null token leaves the body empty, since put with a null value
     * removes the key.
     */
    private String loginToken;

    public CheckNeedRequest(ResultCallback<CheckNeedResult> callback, String loginToken) {
        super(CheckNeedResult.class, callback);
        this.loginToken = loginToken;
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
        return "/checkNeedReagreeTerms/";
    }

    @Override
    public ApiResponse parse(JSONObject response) {

        Gson gson = new Gson();
        CheckNeed responseObject = gson.fromJson(response.toString(), CheckNeed.class);
        CheckNeedResult responseResultObject = responseObject.getResult();

        // Returned as is, with no null check on the result object.
        return responseResultObject;
    }

    @Override
    public JSONObject getBody() {
        JSONObject resBody = new JSONObject();

        try {
            resBody.put("login_token", loginToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resBody;
    }
}
