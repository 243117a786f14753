/*
 * Builds a download-authority call. getBody copies the login token, content item id and download
 * device token out of AuthParams into a JSON body, and parse reads the reply with Gson into
 * AuthorityDownload and returns its AuthorityDownloadResult.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownload;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;
import app.params.AuthParams;

////          ダウンロード権利取得  ////

public class AuthorityDownloadRequest extends TypedRequest {
    /**
     * Read only inside getBody, so the values it holds at send time are the ones used; it must not
     * be null, because its getters are called outside any null check.
     */
    private AuthParams params;

    public AuthorityDownloadRequest(ResultCallback<AuthorityDownloadResult> callback, AuthParams params) {
        super(AuthorityDownloadResult.class, callback);
        this.params = params;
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
        return "/getAuthorityDownload/";
    }

    @Override
    public ApiResponse parse(JSONObject response) {

        Gson gson = new Gson();
        AuthorityDownload responseObject = gson.fromJson(response.toString(), AuthorityDownload.class);
        AuthorityDownloadResult responseResultObject = responseObject.getResult();

        return responseResultObject;
    }

    @Override
    public JSONObject getBody() {
        JSONObject resBody = new JSONObject();

        try {
            // A null value makes JSONObject.put remove the key, so a missing token or id is left
            // out of the body rather than sent as null.
            resBody.put("login_token", params.getLoginToken());
            resBody.put("content_item_id", params.getContentItemId());
            resBody.put("download_device_token", params.getDownloadDeviceToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resBody;
    }
}
