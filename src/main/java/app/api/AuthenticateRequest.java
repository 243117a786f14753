/*
 * Sets up a terminal-authentication call for TypedRequest: a fixed path, an empty parameter list
 * and an empty JSON body, with the reply read by Gson into Auth and unwrapped to its AuthResult.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Auth;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthResult;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.network.ApiResponse;
import app.network.TypedRequest;

////          端末認証  ////

public class AuthenticateRequest extends TypedRequest {
    /**
     * Passes AuthResult.class with the callback, matching the type that parse returns.
     */
    public AuthenticateRequest(ResultCallback<AuthResult> callback) {
        super(AuthResult.class, callback);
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
        return "/authenticateTerminal/";
    }

    @Override
    public JSONObject getBody() {
        JSONObject resBody = new JSONObject();

        // Sent as {} with no fields, so no login token or other data goes with this call.
        return resBody;
    }

    @Override
    public ApiResponse parse(JSONObject response) {

        Gson gson = new Gson();
        // Gson leaves missing members at their defaults, so a reply without the expected fields
        // yields unset values rather than an error.
        Auth responseObject = gson.fromJson(response.toString(), Auth.class);
        AuthResult responseResultObject = responseObject.getResult();

        return responseResultObject;
    }
}
