/*
 * Builds the plan-list search call from four strings given to the constructor: getBody places them
 * unchanged under their JSON keys, getPath2 names the endpoint, and parse maps the reply onto
 * API001_01 with Gson and returns its API001_01_ResultDataBean.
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
import org.json.JSONException;
import org.json.JSONObject;

public class PlanListRequest extends TypedRequest<API001_01_ResultDataBean> {
    /**
     * All four values are stored as given and are never checked or altered.
     */
    private String loginToken;
    private String userId;
    private String selectDiv;
    private String adultFlag;

    @Override
    public API001_01_ResultDataBean parse(JSONObject object) {
        Gson gson = new Gson();
        API001_01 list = gson.fromJson(object.toString(), API001_01.class);
        return list.getResult();
    }

    public PlanListRequest(ResultCallback<API001_01_ResultDataBean> callback, String loginToken, String userId, String selectDiv, String adultFlag) {
        super(API001_01_ResultDataBean.class, callback);
        this.loginToken = loginToken;
        this.userId = userId;
        this.selectDiv = selectDiv;
        this.adultFlag = adultFlag;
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
    public JSONObject getBody() {
        JSONObject object = new JSONObject();
        try {
            // Values go in as they are, with no string conversion; with Android's JSONObject,
            // putting a null value removes the key, so a null argument leaves that field out of
            // the body.
            object.put("login_token", loginToken);
            object.put("user_id", userId);
            object.put("select_div", selectDiv);
            object.put("adult_flag", adultFlag);
        } catch (JSONException e) {
            // Failures are only printed.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getPath2() {
        return "/searchPlanList/";
    }

}
