package app.params;

import java.util.Map;

import app.tracker.HttpPostTask;

/**
 * One track request: its appKeys and referrer, the push device token (may be null) and the task
 * that posts it.
 */
public class TrackParams extends RequestParams {
    private final String deviceToken;
    private final HttpPostTask task;

    public TrackParams(Map<String, String> appKeys, String referrer, String deviceToken, HttpPostTask task) {
        super(appKeys, referrer);
        this.deviceToken = deviceToken;
        this.task = task;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    public HttpPostTask getTask() {
        return this.task;
    }
}
