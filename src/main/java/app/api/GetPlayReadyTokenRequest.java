/*
 * Sends four tokens and ids to /getPlayReadyToken/ and delivers the parsed reply to a callback
 * typed on ResponsePlayReadyToken. The constructor stores the values, and getBody copies them into
 * a flat JSON object under snake_case keys. parse maps the reply through Gson into PlayReadyResult
 * and returns its result.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlayReadyResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponsePlayReadyToken;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPlayReadyTokenRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        // The reply is read as PlayReadyResult rather than API001_01, so its JSON layout follows
        // that class's fields.
        PlayReadyResult data = gson.fromJson(body.toString(), PlayReadyResult.class);
        return data.getResult();
    }

    /**
     * The four values are passed straight through; none is checked or defaulted here, so whatever
     * the caller supplied reaches getBody.
     */
    private String deviceTerminalToken;
    private String contentItemId;
    private String downloadDeviceToken;
    private String loginToken;

    public GetPlayReadyTokenRequest(ResultCallback<ResponsePlayReadyToken> handler, String deviceTerminalToken,
                                    String contentItemId, String downloadDeviceToken, String loginToken) {
        super(ResponsePlayReadyToken.class, handler);
        this.deviceTerminalToken = deviceTerminalToken;
        this.contentItemId = contentItemId;
        this.downloadDeviceToken = downloadDeviceToken;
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
        // All four keys are written in one try block; if one put throws, the remaining keys are
        // skipped and the partial object is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("device_terminal_token", this.deviceTerminalToken);
            json.put("content_item_id", this.contentItemId);
            json.put("download_device_token", this.downloadDeviceToken);
            json.put("login_token", this.loginToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/getPlayReadyToken/";
    }
}
