/*
 * Builds a watch-authority call whose JSON body holds a login token and a content item id; the
 * reply is read by Gson into API001_01, and the API001_01_ResultDataBean inside it is returned.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;

public class AuthorityWatchRequest extends TypedRequest {
    /**
     * Both values are fixed at construction and written to the body on each getBody call.
     */
    private String loginToken;
    private String contentItemId;

    public AuthorityWatchRequest(final ResultCallback<API001_01_ResultDataBean> callback, final String loginToken, final String contentItemId) {
        super(API001_01_ResultDataBean.class, callback);
        this.loginToken = loginToken;
        this.contentItemId = contentItemId;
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
    public String getPath2() {
        return "/getAuthorityWatch/";
    }

    @Override
    public ApiResponse parse(final JSONObject response) {
        final Gson gson = new Gson();
        final API001_01 responseObject = gson.fromJson(response.toString(), API001_01.class);
        final API001_01_ResultDataBean responseResultObject = responseObject.getResult();
        return responseResultObject;
    }

    @Override
    public JSONObject getBody() {
        final JSONObject resBody = new JSONObject();
        try {
            // A null argument leaves its key out, because JSONObject.put with a null value removes
            // the mapping.
            resBody.put("login_token", this.loginToken);
            resBody.put("content_item_id", this.contentItemId);
        } catch (final JSONException e) {
            // On a JSON error the exception is only printed, and the body built so far is
            // returned.
            e.printStackTrace();
        }
        return resBody;
    }
}
