/*
 * Sends a tracking request and resends it on failure: start stores the TrackerClient and sends the
 * TrackParams built in the constructor, and the HttpPostTask listener either reports the result or
 * schedules a resend. A resend is allowed while retryCount is below 5. It runs 30 seconds later on
 * its own Timer via RetryTask, raises the count and sends freshly built params through the stored
 * client, so start must run first. Each final outcome except cancellation goes to onTrackSuccess,
 * with a null exception only for status 200; the listener is cast to TrackerManager.
 */
package app.request2;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.tracker.HttpPostTask;
import app.tracker.InvalidTimeoutException;
import app.tracker.TaskListener;
import app.tracker.TrackResult;
import app.tracker.TrackerClient;
import app.tracker.TrackerManager;
import app.tracking.DebugLog;
import app.tracking.Rtoaster;

import jp.co.elviro.rtoaster.api.model.AppKeys;

import app.tracker.TrackerCodes;

import app.params.TrackParams;

/**
 * トラッキングリクエストです。<br/>
 * リクエストの再試行が必要な場合はこのクラス内で再リクエストを行います。
 */
public class TrackRequest extends BaseRequest {
    /**
     * Kept so that retry can rebuild the params with the same url, trackingId and event.
     */
    private String trackingId;
    private AppKeys event;
    private TrackParams request = null;
    private TrackCallback listener = null;

    private RequestUrl url;

    //retry
    private int retryCount = 0;

    /*
     * commons sender
     */
    private TrackerClient client = null;

    /**
     * インスタンスを生成します。
     *
     * @param url        URLクラス｡
     * @param trackingId アクセスキー。
     * @param event      　App event key set｡
     * @param listener   結果受け取り用コールバック。
     * @throws InvalidTimeoutException url、trackingIdが正当でない場合に発生します。
     */
    public TrackRequest(RequestUrl url, String trackingId, AppKeys event, TrackCallback listener) throws InvalidTimeoutException {
        this.listener = listener;
        this.url = url;
        this.event = event;
        this.trackingId = trackingId;

        // Built eagerly, so a null url or event fails here with NullPointerException.
        this.request = buildRequest(url, trackingId, event);
    }

    private TrackParams buildRequest(RequestUrl url, String trackingId, AppKeys event) throws InvalidTimeoutException {
        return new TrackParams(event.getValues(),
                url.getUrl(),
                trackingId,
                new HttpPostTask(new TaskListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(TrackResult result) {
                        String resultValue = result.getBody();

                        if (Rtoaster.isLogEnabled())
                            DebugLog.debug(new StringBuilder("StatusCode: ").append(result.getResponseCode()).toString());
                        if (resultValue != null && Rtoaster.isLogEnabled())
                            DebugLog.debug("Response: " + resultValue);

                        // Transport errors are retried before any status check, and they reach the
                        // listener only once retries are spent.
                        if (result.getError() != null) {
                            if (canRetry(TrackRequest.this)) {
                                scheduleRetry(TrackRequest.this);
                                return;
                            }

                            //
                            // timeout による接続エラー
                            //
                            int errorCode = 33;
                            // IOException failures get code 32, other errors 33.
                            if (result.getError() instanceof IOException) {
                                errorCode = 32;
                            }

                            InvalidTimeoutException invalidTimeoutException =
                                    new InvalidTimeoutException(result.getError().getMessage(), errorCode);
                            Rtoaster.recordError(invalidTimeoutException);
                            if (listener != null) {
                                ((TrackerManager) listener).onTrackSuccess(TrackRequest.this, result, invalidTimeoutException);
                            }
                        } else {
                            int statusCode = result.getResponseCode();
                            // Only status 200 counts as success; for example 204 or 404 go
                            // straight to the error report below without a retry.
                            if (statusCode == 200 && listener != null) {
                                ((TrackerManager) listener).onTrackSuccess(TrackRequest.this, result, null);
                            } else {
                                //Server Error。Retry
                                if (canRetry(TrackRequest.this) && statusCode >= 500) {
                                    // Only 5xx statuses are retried; once retryCount is 5, a 503
                                    // is reported like any other failure.
                                    scheduleRetry(TrackRequest.this);
                                    return;
                                }

                                // Non-200 outcomes reach the listener as onTrackSuccess with code
                                // 31 attached, not through onTrackFailed.
                                String error = TrackerCodes.toMessage(result.getStatus());
                                InvalidTimeoutException exception =
                                        new InvalidTimeoutException(error, 31);
                                Rtoaster.recordError(new Exception("Track retries have been reached to maximum."));
                                if (listener != null) {
                                    ((TrackerManager) listener).onTrackSuccess(TrackRequest.this, result, exception);
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(Integer... values) {
                    }

                    @Override
                    public void cancel() {
                        // Cancellation is the one path reported through onTrackFailed, with code
                        // 34.
                        InvalidTimeoutException invalidTimeoutException =
                                new InvalidTimeoutException("Rtoaster track cancelled", 34);
                        Rtoaster.recordError(invalidTimeoutException);
                        if (listener != null) {
                            ((TrackerManager) listener).onTrackFailed(TrackRequest.this, invalidTimeoutException);
                        }
                    }
                }, 1000 * 60)
        );
    }

    static boolean canRetry(TrackRequest trackRequest) {
        // retryCount counts resends, so with the first send a request goes out at most 6 times:
        // counts 0 through 4 each allow one more.
        return trackRequest.retryCount < 5;
    }

    static void scheduleRetry(TrackRequest trackRequest) {
        // Each retry gets a new Timer, and so a new thread, which is cancelled in finally after
        // the task runs, even if the resend throws.
        final Timer timer = new Timer();
        final TimerTask task = new RetryTask(trackRequest);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000 * 30);
    }

    static void retry(TrackRequest trackRequest) {
        try {
            // The count is raised before sending, so a failure of this resend is checked against
            // the new value.
            trackRequest.retryCount++;
            // A fresh TrackParams with its own HttpPostTask is built for each resend.
            trackRequest.request = trackRequest.buildRequest(trackRequest.url, trackRequest.trackingId, trackRequest.event);
            trackRequest.client.sendTrack(trackRequest.request);
        } catch (InvalidTimeoutException e) {
            // A build failure only prints the stack trace; no further retry is scheduled and the
            // listener is not told.
            e.printStackTrace();
        }
    }

    /**
     * リクエストを実行します。
     *
     * @param client Running client for this request.
     */
    public void start(TrackerClient client) {
        // Resets the count so a reused request gets the full five retries again.
        this.retryCount = 0;
        this.client = client;
        client.sendTrack(request);
    }

    public interface TrackCallback {

    }

}
