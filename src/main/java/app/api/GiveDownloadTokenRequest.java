/*
 * Calls /giveDownloadDeviceToken/ with no inputs at all. The constructor takes only the callback,
 * getBody returns an empty JSON object, and parse reads the reply through Gson as DownLoadToken
 * and returns its result for the DownloadTokenResult callback.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DownLoadToken;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DownloadTokenResult;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GiveDownloadTokenRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        DownLoadToken data = gson.fromJson(body.toString(), DownLoadToken.class);
        return data.getResult();
    }

    public GiveDownloadTokenRequest(ResultCallback<DownloadTokenResult> handler) {
        super(DownloadTokenResult.class, handler);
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
        // Always {} rather than null, so a body is still supplied even though it has no fields,
        // unlike VersionCheckRequest.
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    public String getPath2() {
        return "/giveDownloadDeviceToken/";
    }
}
