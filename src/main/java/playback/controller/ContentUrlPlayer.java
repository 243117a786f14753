/*
 * Plays a content URL on the activity's video view and reports play status to the server.
 * Reporting uses one scheduled executor that runs a PlayStatusReporter every reportIntervalMs.
 * startReporting creates the executor and reporter, scheduleReporting schedules the reporter, and
 * stopReporting tears all of it down, so start must come before schedule. onResume stops the view
 * and sends a one-off paused report. When needsContentUrl is set, release requests a fresh URL,
 * and ContentUrlCallback then reconfigures the view and calls restartPlayback. Positions are held
 * in milliseconds and reported in seconds.
 */
package playback.controller;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PlayStatusNotifyTask;
import app.request.PurchaseListRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseNotifyPlayStatus;

import org.apache.http.message.BasicNameValuePair;

public class ContentUrlPlayer extends BasePlayer {

    /**
     * Sends one play-status notification per run. playState 0 means playing and 1 means not
     * playing. The position is sent in whole seconds.
     */
    class PlayStatusReporter implements Runnable {
        private boolean paused = false;
        private String contentId = "";
        private int positionSec = 0;
        private int notifyInterval = 0;
        private int playState = 0;
        private String lastStatus = "";

        /**
         * Callers in this class pass the bitrate as notifyInterval. The position is stored as
         * given, and setPosition or run later overwrite it with seconds.
         */
        public PlayStatusReporter(String contentId, int position,
                                  int notifyInterval, boolean isPlaying) {
            this.paused = false;
            this.contentId = contentId;
            this.positionSec = position;
            this.notifyInterval = notifyInterval;
            this.playState = (isPlaying) ? 0 : 1;
        }

        /**
         * Executes a PlayStatusNotifyTask and returns its request tag. Both outcomes forward
         * playState and positionSec to activity.onCastStateChanged. When paused is set,
         * notifyRequestDone is called first.
         */
        private String sendPlayStatus() {
            return new PlayStatusNotifyTask(new BaseRequest.ResultListener() {
                @Override
                public void onSuccess(Object response) {
                    final ResponseNotifyPlayStatus result = (ResponseNotifyPlayStatus) response;
                    if (paused) {
                        notifyRequestDone();
                    }
                    activity.onCastStateChanged(playState, positionSec);
                }

                @Override
                public void onError() {
                    if (paused) {
                        notifyRequestDone();
                    }
                    activity.onCastStateChanged(playState, positionSec);
                }
            }, contentId, playState, positionSec, notifyInterval).execute();
        }

        @Override
        public void run() {
            NEOVideoView videoView = activity.getVideoView();
            if (videoView != null) {
                // Converts milliseconds to seconds by integer division, e.g. 95500 becomes 95.
                positionSec = videoView.getCurrentPosition() / 1000;
            }
            // Keeps the tag so that cancelReport can cancel the latest scheduled request.
            lastStatus = sendPlayStatus();
        }

        public void cancelReport() {
            ApiClient.peekInstance().cancelRequest(lastStatus);
        }

        public void reportNow() {
            // The tag is not kept here, so cancelReport cannot cancel this request.
            sendPlayStatus();
        }

        public void setNotifyInterval(int notifyInterval) {
            this.notifyInterval = notifyInterval;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setPlayState(boolean isPlaying) {
            this.playState = (isPlaying) ? 0 : 1;
        }

        public void setPosition(int newPosition) {
            // Takes milliseconds, e.g. 125000 is stored as 125.
            this.positionSec = newPosition / 1000;
        }
    }

    /**
     * Tag of the content URL request from release; onCompletion cancels it.
     */
    private String contentRequestTag = "";

    /**
     * Set in onResume; ContentUrlCallback reads it to choose between a reload and reconfiguring
     * the view.
     */
    boolean resumed = false;

    private ScheduledExecutorService reportExecutor;
    private ScheduledFuture<?> reportFuture;
    private PlayStatusReporter statusReporter = null;

    /**
     * openContent skips its report when the id equals this value; only seekTo sets it.
     */
    private String currentContentId;

    public ContentUrlPlayer(final Context context) {
        // The context must be a PlayerActivity, otherwise the cast throws ClassCastException.
        this.activity = (PlayerActivity) context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

        resumed = true;
        NEOVideoView videoView = activity.getVideoView();
        if (null != videoView) {
            // Stops the view; the returned position is not kept, so the position from onPause is
            // the one reused.
            videoView.stopAndGetPosition();
        }

        // Reporting is torn down first, then openContent sends one report marked paused and not
        // playing.
        stopReporting();
        openContent(true, false, contentId, position, bitrate);
    }

    @Override
    public void onPause() {

        NEOVideoView videoView = activity.getVideoView();
        if (null != videoView) {
            videoView.pause();
            // The position is saved only while the activity is not finishing.
            if (false == activity.isFinishing()) {
                position = videoView.getCurrentPosition();
            }
        }

        stopReporting();

    }

    @Override
    public void onStop() {

    }

    @Override
    protected void startPlayer() {

        if (!isReady()) {
            return;
        }

        NEOVideoView videoView = activity.getVideoView();
        if (videoView != null && !videoView.isPlaying()) {
            // Reporting starts again here when onResume stopped it. Start position is applied
            // before each play.
            videoView.setStartPosition(position);
            videoView.play();
            // startReporting rebuilds statusReporter if stopReporting cleared it, so the next line
            // never sees null.
            startReporting();
            statusReporter.setPlayState(true);

            // scheduleReporting does nothing if a future already exists, so repeated plays do not
            // stack schedules.
            scheduleReporting();
        }
    }

    @Override
    public void prepare() {
        NEOVideoView videoView = activity.getVideoView();

        videoView.setTitle(title);
        videoView.setSources(contentUrl, "");
        videoView.setLicenseCustomData(licenseCustomData);
        videoView.setLicenseServerUrl(licenseServerUrl);
        // Unlike DirectPlayer, the start position is not applied here; startPlayer applies it just
        // before play.
        videoView.setPMediaPlayer(pMediaPlayer);

        setSubtitleUrl(subtitleUrl);

        applyTrackSelection();

        // resumeTime is read as "H:M:S". For "00:45:10" the limit is 2710 s, so a position of
        // 2710000 ms or more restarts from 0. Unparsable parts count as 0.
        if (position != 0 && !TextUtils.isEmpty(resumeTime)) {
            String time[] = resumeTime.split(":");
            /* ":" 区切りの resumeTimeが
             * 3つの部分から構成されているかチェックする。
             */
            if (time.length >= 3) {
                /* 時間 */
                int resumeTimeHour = ContentUtils.parseIntOrDefault(
                        time[0], 0);
                /* 分 */
                int resumeTimeMinute = ContentUtils.parseIntOrDefault(
                        time[1], 0);
                /* 秒 */
                int resumeTimeSecond = ContentUtils.parseIntOrDefault(
                        time[2], 0);
                /* 再生時間 事前計算（秒） */
                int prevCalcResumeTime = resumeTimeHour * 60
                        * 60 +
                        resumeTimeMinute * 60 +
                        resumeTimeSecond;

                /* 再生位置が resumeTime 以上の場合は先頭から再生する */
                int endPosition = position;
                if (endPosition >= prevCalcResumeTime * 1000) {
                    position = 0;
                }
            } else {
                // A resumeTime with fewer than three parts also restarts from the beginning.
                position = 0;
            }
        }

        // Creates the reporter and sends an initial report; the periodic schedule starts only in
        // startPlayer.
        startReporting();
    }

    /**
     * Sends one immediate report through a new, unscheduled reporter, unless currentContentId is
     * non-empty and equals contentId. setPosition converts the millisecond position to seconds.
     * With paused true, the response also triggers notifyRequestDone.
     */
    private void openContent(boolean paused, boolean isPlaying, String contentId,
                             int position, int bitrate) {

        if (TextUtils.isEmpty(currentContentId)
                || !contentId.equals(currentContentId)) {

            final PlayStatusReporter playStatusNotifyTask = new PlayStatusReporter(
                    contentId, position, bitrate, isPlaying);
            playStatusNotifyTask.setPaused(paused);
            playStatusNotifyTask.setContentId(contentId);
            playStatusNotifyTask.setPosition(position);
            playStatusNotifyTask.setPlayState(isPlaying);

            playStatusNotifyTask.reportNow();
        }
    }

    /**
     * Entry point for ContentUrlCallback; it always reports as not paused.
     */
    static void reloadContent(ContentUrlPlayer plr, boolean isPlaying, String contentId,
                              int position, int bitrate) {
        plr.openContent(false, isPlaying, contentId, position, bitrate);
    }

    /**
     * Lazy creation. The initial report from openContent is sent only when a new reporter is
     * built.
     */
    private void startReporting() {
        if (reportExecutor == null) {
            reportExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (statusReporter == null) {
            statusReporter = new PlayStatusReporter(contentId, position, bitrate, true);
            openContent(false, true, contentId, position, bitrate);
        }
    }

    /**
     * Schedules once only, and only with a positive interval. The first run comes after one
     * interval, e.g. 10000 ms gives reports at 10 s, 20 s, and so on.
     */
    private void scheduleReporting() {
        if (reportFuture == null && reportExecutor != null
                && statusReporter != null && reportIntervalMs > 0) {
            reportFuture =
                    reportExecutor.scheduleAtFixedRate(statusReporter,
                            reportIntervalMs, reportIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cancels the last tagged request, interrupts the scheduled task and shuts the executor down.
     * All three are nulled so the next startReporting builds fresh ones.
     */
    private void stopReporting() {
        if (statusReporter != null) {
            statusReporter.cancelReport();
            statusReporter = null;
        }

        if (reportFuture != null) {
            reportFuture.cancel(true);
            reportFuture = null;
        }

        if (reportExecutor != null) {
            reportExecutor.shutdownNow();
            reportExecutor = null;
        }
    }

    /**
     * When needsContentUrl is set, requests a new content URL before the base release. The reply
     * is handled by ContentUrlCallback, and the tag is kept for onCompletion.
     */
    @Override
    public void release() {
        if (needsContentUrl) {
            RequestParams params = new RequestParams();

            List<BasicNameValuePair> list = params.getParams();
            list.add(new BasicNameValuePair("device_terminal_token", deviceTerminalToken));
            list.add(new BasicNameValuePair("content_item_id", String.valueOf(contentItemId)));
            list.add(new BasicNameValuePair("main_trailer_div", String.valueOf(1)));
            list.add(new BasicNameValuePair("picture_quality_type", "2"));
            list.add(new BasicNameValuePair("login_token",
                    TvPlayerApp.getLoginToken()));

            params.setEndpoint("/getContentsUrl/");
            params.setTimeout(2);

            contentRequestTag = new PurchaseListRequest(new ContentUrlCallback(this), params)
                    .execute();
        }
        super.release();
    }

    /**
     * The stop, start, schedule order matters: scheduling alone would do nothing while an old
     * future is still stored.
     */
    static void restartPlayback(ContentUrlPlayer plr) {
        plr.stopReporting();
        plr.startReporting();
        plr.scheduleReporting();
    }

    @Override
    public void restorePosition() {
        // The view's current position is returned, as DirectPlayer does.
        NEOVideoView videoView = activity.getVideoView();
        if (null != videoView) {
            // The view's position is preferred over the stored one when a view exists.
            position = videoView.getCurrentPosition();
        }
        playFromPosition(position, 0);
    }

    @Override
    public void setBitrate(final int bitrate) {
        this.bitrate = bitrate;
        if (statusReporter != null) {
            // The reporter receives the new bitrate in its notifyInterval slot and is refreshed
            // with the view's current position as playing.
            statusReporter.setNotifyInterval(bitrate);
            NEOVideoView videoView = activity.getVideoView();
            if (null != videoView) {
                position = videoView.getCurrentPosition();
                statusReporter.setPlayState(true);
                statusReporter.setPosition(position);
            }
        }
    }

    @Override
    public void seekTo(int newPosition) {
        this.position = newPosition;

        /* 位置が0の場合は最後に取得できた再生位置を使用する */
        if (newPosition == 0) {
            final NEOVideoView videoView = activity.getVideoView();
            if (videoView != null) {
                // The last known position replaces 0 only when a view exists; otherwise the seek
                // goes to 0.
                this.position = videoView.getLastKnownPosition();
            }
        }

        if (statusReporter != null) {
            statusReporter.setPosition(this.position);
            // Seeks are reported at once as not playing. notifyRequestDone follows only when the
            // activity has no result set.
            statusReporter.setPlayState(false);
            if (activity.isResultSet() == false) {
                statusReporter.setPaused(true);
            }
            statusReporter.reportNow();
            // Records the reported id so that later openContent calls for the same id send
            // nothing.
            currentContentId = statusReporter.contentId;
        }
        /* Seek */
        playFromPosition(this.position, 0);
    }

    @Override
    public void onCompletion(final int what, final int continueMode, final int position) {
        /* 再生中の API 001_01 をキャンセル */
        ApiClient.peekInstance().cancelRequest(contentRequestTag);
        // Restarts from the position passed in, using the given continue mode.
        playFromPosition(position, continueMode);
    }
}
