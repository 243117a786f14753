/*
 * Sends a status id, an execute type, a resume point and a bitrate to /notifyPlayStatus/. The
 * constructor takes these values and getBody writes them to JSON. parse reads the reply through
 * Gson as NotifyPlayStatusResult and returns its result for the ResponseNotifyPlayStatus callback.
 */
package app.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiResponse;
import app.network.TypedRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.NotifyPlayStatusResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseNotifyPlayStatus;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyPlayStatusRequest extends TypedRequest {

    @Override
    public ApiResponse parse(JSONObject body) {
        Gson gson = new Gson();
        NotifyPlayStatusResult data = gson.fromJson(body.toString(), NotifyPlayStatusResult.class);
        return data.getResult();
    }

    private String	notifyPlayStatusId;
    private int executeType;
    /**
     * Stored as text although passed in as numbers, so the body carries it as a JSON string.
     */
    private String	resumePoint;
    private String bitrate;

    public NotifyPlayStatusRequest(ResultCallback<ResponseNotifyPlayStatus> handler, String notifyPlayStatusId,
                                   int executeType,int resumePoint, long bitRate) {
        super(ResponseNotifyPlayStatus.class, handler);
        this.notifyPlayStatusId = notifyPlayStatusId;
        this.executeType = executeType;
        // resumePoint 125 and bitRate 3000000L become "125" and "3000000"; the long keeps its full
        // decimal value, with no narrowing to int.
        this.resumePoint = String.valueOf(resumePoint);
        this.bitrate = String.valueOf(bitRate);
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
            json.put("notify_play_status_id", this.notifyPlayStatusId);
            // executeType stays an int, so it is the one numeric field in the body, e.g.
            // "execute_type_notify_play_status":1 next to "resume_point":"125".
            json.put("execute_type_notify_play_status", this.executeType);
            json.put("resume_point", this.resumePoint);
            json.put("bitrate", this.bitrate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getPath2() {
        return "/notifyPlayStatus/";
    }

}
