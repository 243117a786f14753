/*
 * Queries /searchContentItemDetailList/ for one content item id, with an optional rating flag and
 * an optional login token. The two constructors differ only in whether a token is given, and
 * getBody leaves out whichever optional value is null. parse reads the reply through Gson as
 * API001_01 and returns its result.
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

public class SearchContentItemDetailRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        API001_01 data = gson.fromJson(body.toString(), API001_01.class);
        return data.getResult();
    }

    private String contentItemId;
    private String ratingFlag;
    /**
     * Stays null when the three-argument constructor is used.
     */
    private String loginToken;

    /**
     * For callers without a login token; the body then carries content_item_id and, if non-null,
     * rating_flag only.
     */
    public SearchContentItemDetailRequest(ResultCallback<API001_01_ResultDataBean> handler, String contentId, String ratinfFlag) {
        super(API001_01_ResultDataBean.class, handler);
        contentItemId = contentId;
        ratingFlag = ratinfFlag;
    }

    public SearchContentItemDetailRequest(ResultCallback<API001_01_ResultDataBean> handler, String contentId, String ratinfFlag, String loginToken) {
        super(API001_01_ResultDataBean.class, handler);
        contentItemId = contentId;
        ratingFlag = ratinfFlag;
        this.loginToken = loginToken;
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
            // Written without a check; only the two keys below are guarded by null tests.
            json.put("content_item_id", contentItemId);
            if (ratingFlag != null) {
                json.put("rating_flag",ratingFlag);
            }
            // Example: new SearchContentItemDetailRequest(h, "123", null, "tok") sends
            // content_item_id "123" and login_token "tok", with no rating_flag key.
            if(loginToken != null) {
                json.put("login_token", loginToken);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getPath2() {
        return "/searchContentItemDetailList/";
    }
}
