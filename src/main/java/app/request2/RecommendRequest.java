/*
 * Builds a recommendation request: the constructor packs event values, URL, tracking id, element
 * ids and recommend keys into RecommendParams together with an HttpPostTask whose listener handles
 * the reply, and send passes those params to a TrackerClient. The listener turns a successful JSON
 * body into a list of string maps taken from recommendResponseList and reports it through
 * onRecommendSuccess. Transport errors, a missing body and parse failures go to onRecommendFailed
 * wrapped in an InvalidTimeoutException. The listener given to the constructor is cast to
 * TrackerManager for every callback, so it must be one.
 */
package app.request2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.tracker.TrackerCodes;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tracker.HttpPostTask;
import app.tracker.InvalidTimeoutException;
import app.tracker.TaskListener;
import app.tracker.TrackResult;
import app.tracker.TrackerClient;
import app.tracker.TrackerManager;
import app.tracking.DebugLog;
import app.tracking.Rtoaster;

import jp.co.elviro.rtoaster.api.model.AppKeys;
import jp.co.elviro.rtoaster.api.model.RecommendAppKeys;

import app.params.RecommendParams;

/**
 * レコメンドリクエストです。
 */
public class RecommendRequest extends BaseRequest {
    /**
     * Built once in the constructor; send reuses it on each call.
     */
    private RecommendParams request = null;

    /**
     * インスタンスを生成します。
     *
     * @param url        URLクラス｡
     * @param trackingId アクセスキー。
     * @param event      　App event key set｡
     * @param ids        Element ids
     * @param listener   結果受け取り用コールバック。
     * @throws InvalidTimeoutException url、trackingIdが正当でない場合に発生します。
     */
    public RecommendRequest(RequestUrl url, String trackingId, AppKeys event, ElementIds ids, RecommendAppKeys keys, RecommendCallback listener) throws InvalidTimeoutException {
        // Each argument is dereferenced here, so a null url, event, ids or keys throws
        // NullPointerException from the constructor.
        request = new RecommendParams(event.getValues(),
                url.getUrl(),
                trackingId,
                ids.getIds(),
                keys.getValues(),
                new HttpPostTask(new TaskListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(TrackResult result) {
                        // Filled only on the success path; stays empty when recommendResponseList
                        // has no entries.
                        ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
                        try {
                            Exception error = result.getError();
                            String resultValue = result.getBody();
                            if (Rtoaster.isLogEnabled())
                                DebugLog.debug("StatusCode: " + result.getResponseCode());
                            // A body is parsed only when there is no error; a null body with no
                            // error falls through to the status-message branch.
                            if (resultValue != null && error == null) {

                                if (Rtoaster.isLogEnabled())
                                    DebugLog.debug("Response: " + resultValue);

                                JSONObject jsonObject = new JSONObject(resultValue);
                                // getJSONArray throws JSONException if the key is missing, which
                                // the outer catch reports as code 30.
                                JSONArray itemsList = jsonObject.getJSONArray("recommendResponseList");
                                String errMsg = null;
                                if (jsonObject.has("errorMessage")) {
                                    errMsg = jsonObject.getString("errorMessage");
                                }

                                if (itemsList.length() > 0) {
                                    for (int i = 0; i < itemsList.length(); i++) {
                                        JSONObject items = itemsList.getJSONObject(i);
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        // Each item becomes one map holding every key of that JSON
                                        // object, each read through getString.
                                        Iterator<String> itemRow = items.keys();
                                        while (itemRow.hasNext()) {
                                            String key = itemRow.next();
                                            params.put(key, items.getString(key));
                                        }
                                        array.add(params);
                                    }
                                }
                                //ひとまず例外だけ報告しておく。
                                else if (errMsg != null && !errMsg.equals("null")) {
                                    Rtoaster.recordError(new Exception(errMsg));
                                }

                                ((TrackerManager) listener).onRecommendSuccess(RecommendRequest.this, array, result);
                            } else {
                                if (error != null) {
                                    Rtoaster.recordError(error);
                                    DebugLog.printException(error);

                                    // IOException failures are reported as code 28, any other
                                    // error as 29.
                                    int errorCode = 29;
                                    if (error instanceof IOException) {
                                        errorCode = 28;
                                    }

                                    InvalidTimeoutException exception
                                            = new InvalidTimeoutException(error.getMessage(),
                                            errorCode);
                                    ((TrackerManager) listener).onRecommendFailed(RecommendRequest.this, exception);
                                } else {
                                    // Reached when the body is null and no error is set; the
                                    // status is turned into a message and reported as code 27.
                                    String jsonMsg = TrackerCodes.toMessage(result.getStatus());
                                    InvalidTimeoutException exception
                                            = new InvalidTimeoutException(jsonMsg, 27);
                                    Rtoaster.recordError(exception);
                                    DebugLog.info(jsonMsg);
                                    ((TrackerManager) listener).onRecommendFailed(RecommendRequest.this, exception);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown above, such as a JSONException from parsing, is
                            // recorded and reported as failure code 30.
                            Rtoaster.recordError(e);
                            DebugLog.printException(e);
                            InvalidTimeoutException exception
                                    = new InvalidTimeoutException(e.getMessage(),
                                    30);
                            ((TrackerManager) listener).onRecommendFailed(RecommendRequest.this, exception);
                        }
                    }

                    @Override
                    public void onProgress(Integer... values) {
                    }

                    @Override
                    public void cancel() {
                        // A cancelled task is recorded as an error but reported to the listener as
                        // a success with an empty list and a null result.
                        Rtoaster.recordError(new Exception("Rtoaster track-recommend cancelled"));
                        ((TrackerManager) listener).onRecommendSuccess(RecommendRequest.this, new ArrayList<HashMap<String, String>>(), null);
                    }
                }, 1000 * 60)
        );
    }

    /**
     * リクエストを実行します。
     */
    public void send(TrackerClient client, boolean allowRetry) {
        // allowRetry is only forwarded; this class keeps no retry state of its own.
        client.sendRecommend(request, allowRetry);
    }

    /**
     * レスポンス受信用callback
     */
    public interface RecommendCallback {

    }
}
