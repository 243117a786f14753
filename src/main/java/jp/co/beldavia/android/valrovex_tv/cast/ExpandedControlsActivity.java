/*
 * Provides the full-screen Cast controller for this app. It resizes the play/pause button and the
 * background images, asks the receiver to play when it reports a position of zero, and, while
 * resumed, listens for the Cast session ending so it can hand the last position and content
 * details back to the caller and finish. When launched with the BUNDLE_KEY_LOG_SENT extra it also
 * keeps one static session listener that waits once for receiver state 2 and builds a
 * playback-start log entry. Session listening is added in onResume and removed in onPause; the
 * media callback is dropped in onStop when finishing and in onDestroy.
 */
package jp.co.beldavia.android.valrovex_tv.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import app.cast.CastPlayerController;
import app.cast.PairMaps;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
    /**
     * Shared across instances and created at most once until its session ends, so reopening the
     * screen reuses the same listener instead of stacking new ones on the session manager.
     */
    private static CastLogListener logListener = null;
    public static final int DEFAULT_CODE = 0;
    private CastContext castContext;
    /**
     * Created lazily in onResume and cleared only when unregistering succeeds against a current
     * remote client.
     */
    private RemoteMediaClient.Callback mediaCallback;
    /**
     * Added in onResume and removed in onPause, so session endings are handled only while this
     * activity is in the foreground.
     */
    private final SessionManagerListener<CastSession> sessionListener;

    /**
     * Session listener whose only working hook is onSessionEnding; the other callbacks just cast
     * their argument.
     */
    private static class CastLogListener implements SessionManagerListener {
        private LogStatusCallback statusCallback;
        private CastContext castContext;

        @Override
        public void onSessionEnded(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            CastSession castSession = (CastSession) session;
        }

        /**
         * When the session ends it detaches and retires the status callback, removes itself from
         * the session manager and clears the static field, so the next launch with the log extra
         * builds a fresh listener.
         */
        @Override
        public void onSessionEnding(Session session) {
            CastSession localCastSession = (CastSession) session;
            if (this.statusCallback != null) {
                RemoteMediaClient remoteMediaClient = localCastSession != null ? localCastSession.getRemoteMediaClient() : null;
                if (remoteMediaClient != null) {
                    remoteMediaClient.unregisterCallback(this.statusCallback);
                }
                this.statusCallback.setFinished(true);
                this.statusCallback = null;
            }
            this.castContext.getSessionManager().removeSessionManagerListener(this, CastSession.class);
            ExpandedControlsActivity.logListener = null;
        }

        @Override
        public void onSessionStarting(Session session) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        CastLogListener(CastContext castContext) {
            this.castContext = castContext;
        }

        /**
         * Needs a current remote client; without one nothing is registered and the product name is
         * not recorded.
         */
        void startLogging(Context context, String product) {
            RemoteMediaClient remoteMediaClient = ExpandedControlsActivity.getRemoteClient(this.castContext);
            if (remoteMediaClient != null) {
                if (this.statusCallback == null) {
                    this.statusCallback = new LogStatusCallback(context);
                }
                // A finished callback counts as not registered, so it is registered again before
                // start() clears the flag; an unfinished one is already registered and only
                // receives the new client and product.
                if (this.statusCallback.isFinished()) {
                    remoteMediaClient.registerCallback(this.statusCallback);
                }
                this.statusCallback.start(remoteMediaClient, product);
            }
        }
    }

    /**
     * One-shot status watcher: finished starts true, start() arms it, and it unregisters itself on
     * the first update after it becomes finished again.
     */
    private static class LogStatusCallback extends RemoteMediaClient.Callback {
        private RemoteMediaClient client;
        private Context context;
        private boolean finished = true;
        private String productName = "";

        LogStatusCallback(Context context) {
            this.context = context;
        }

        void start(RemoteMediaClient client, String productName) {
            this.client = client;
            this.finished = false;
            this.productName = productName;
        }

        boolean isFinished() {
            return this.finished;
        }

        void setFinished(boolean f) {
            this.finished = f;
        }

        @Override
        public void onStatusUpdated() {
            // Build the playback-start log entry once the receiver reports state 2
            if (this.client.getPlayerState() == 2 && !this.finished) {
                // Set before the entry is built, so later updates in the same session do not
                // repeat it.
                this.finished = true;
                Context context = this.context;
                String product = this.productName;
                HashMap data = PairMaps.newPairMap("scAppFlg", "android", "ch", "chromecast");
                data.put("&&products", new StringBuilder(";").append(context.getString(R.string.adobe_tiv)).append(":").append(product).toString());
                // The hit time uses the Asia/Tokyo zone whatever the device's zone is, so 02:00
                // UTC is logged as 11:00:00.
                data.put("hitTime", DateFormat.format("yyyy/MM/dd HH:mm:ss", Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))));
                data.put("&&v72", "yes");
                data.put("&&events", "event72");
            }
            // Also reached on updates after onSessionEnding calls setFinished(true), so the
            // callback removes itself from whichever client it was started on.
            if (this.finished) {
                this.client.unregisterCallback(this);
            }
        }
    }

    /**
     * Registered once in onResume; each status update reporting a stream position of 0 or less
     * asks the receiver to play.
     */
    private class ResumePlaybackCallback extends RemoteMediaClient.Callback {
        @Override
        public void onStatusUpdated() {
            // Updates that arrive without a current cast session are ignored.
            RemoteMediaClient remoteMediaClient = getRemoteClient(ExpandedControlsActivity.this.castContext);
            if (remoteMediaClient != null && remoteMediaClient.getApproximateStreamPosition() <= 0) {
                remoteMediaClient.play();
            }
        }
    }

    /**
     * Turns the end of the Cast session into this activity's result; all other session callbacks
     * do nothing.
     */
    private class SessionEndListener implements SessionManagerListener {
        @Override
        public void onSessionEnded(Session session, int reason) {
            CastSession localCastSession = (CastSession) session;
        }

        @Override
        public void onSessionResumed(Session session, boolean isMediaAlreadyPlaying) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStarting(Session session) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        SessionEndListener() {
        }

        @Override
        public void onSessionEnding(Session session) {
            RemoteMediaClient remoteMediaClient;
            CastSession remoteSession = (CastSession) session;
            int lastPosition = 0;
            // The last position is read only while the receiver is playing or paused; a null
            // session, a missing client or any other state leaves it at 0.
            if (!(remoteSession == null || (remoteMediaClient = remoteSession.getRemoteMediaClient()) == null || !(remoteMediaClient.isPlaying() || remoteMediaClient.isPaused()))) {
                lastPosition = (int) remoteMediaClient.getApproximateStreamPosition();
            }
            ExpandedControlsActivity expandedControlsActivity = ExpandedControlsActivity.this;
            Objects.requireNonNull(expandedControlsActivity);
            CastPlayerController playerController = CastPlayerController.getInstance(false);
            Intent data = new Intent();
            // An empty content id leaves out item_id; a non-numeric one makes Integer.parseInt
            // throw.
            if (!playerController.getContentId().isEmpty()) {
                data.putExtra("item_id", Integer.parseInt(playerController.getContentId()));
            }
            data.putExtra("last_position", lastPosition);
            data.putExtra("trailer_dev", playerController.getContentType());
            data.putExtra("play_mode", 0);
            data.putExtra("error_code", 0);
            // Result code 1 carries last_position as the milliseconds from
            // getApproximateStreamPosition narrowed to int, with play_mode and error_code fixed at
            // 0.
            expandedControlsActivity.setResult(1, data);
            expandedControlsActivity.finish();
        }
    }

    public ExpandedControlsActivity() {
        this.mediaCallback = null;
        this.sessionListener = new SessionEndListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView playPauseImage = (ImageView) findViewById(R.id.expanded_controller_layout).findViewById(R.id.button_play_pause_toggle);
        ViewGroup.LayoutParams layoutParams = playPauseImage.getLayoutParams();
        // Tablets get an 80 px button and other devices 108 px, applied as raw pixels rather than
        // dp.
        int px = ((TvPlayerApp) getApplication()).getTablet() ? 80 : 108;
        layoutParams.width = px;
        layoutParams.height = px;
        playPauseImage.setLayoutParams(layoutParams);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        View decorView = findViewById(R.id.expanded_controller_layout);
        ((ImageView) decorView.findViewById(R.id.background_image_view)).setScaleType(scaleType);
        ((ImageView) decorView.findViewById(R.id.blurred_background_image_view)).setScaleType(scaleType);
        // Must be set here, because onResume, onPause and the callbacks all dereference
        // castContext.
        this.castContext = CastContext.getSharedInstance(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("BUNDLE_KEY_LOG_SENT", false)) {
            Context context = getApplicationContext();
            CastContext castContext = this.castContext;
            String productName = CastPlayerController.getInstance(false).getContentId();
            // Only the first launch with the log extra creates and registers the listener; later
            // launches reuse it while its session lasts.
            if (logListener == null) {
                logListener = new CastLogListener(castContext);
                SessionManager sessionManager = castContext.getSessionManager();
                if (sessionManager != null) {
                    sessionManager.addSessionManagerListener(logListener, CastSession.class);
                }
            }
            // Called on every such launch, re-arming the one-shot log for the current content id.
            logListener.startLogging(context, productName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CastContext castContext = this.castContext;
        SessionManagerListener<CastSession> listener = this.sessionListener;
        SessionManager sessionManager = castContext.getSessionManager();
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(listener, CastSession.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only once per activity instance, and only if a session is already current
        // when the activity resumes.
        if (this.mediaCallback == null) {
            RemoteMediaClient remoteMediaClient = getRemoteClient(this.castContext);
            if (remoteMediaClient != null) {
                this.mediaCallback = new ResumePlaybackCallback();
                remoteMediaClient.registerCallback(this.mediaCallback);
            }
        }
        CastContext castContext = this.castContext;
        SessionManagerListener<CastSession> listener = this.sessionListener;
        SessionManager sessionManager = castContext.getSessionManager();
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(listener, CastSession.class);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(256);
        }
        // Runs on every focus change and makes the play/pause button match button_1's size,
        // overriding the fixed size set in onCreate.
        View rootView = findViewById(R.id.expanded_controller_layout);
        ImageView leftImage = (ImageView) rootView.findViewById(R.id.button_1);
        ImageView playPauseImage = (ImageView) rootView.findViewById(R.id.button_play_pause_toggle);
        ViewGroup.LayoutParams leftImageLP = leftImage.getLayoutParams();
        ViewGroup.LayoutParams playPauseImageLP = playPauseImage.getLayoutParams();
        playPauseImageLP.width = leftImageLP.width;
        playPauseImageLP.height = leftImageLP.height;
        playPauseImage.setLayoutParams(playPauseImageLP);
    }

    /**
     * If no remote client is current, the callback stays set and is not unregistered.
     */
    private void unregisterMediaCallback() {
        if (this.mediaCallback != null) {
            RemoteMediaClient remoteMediaClient = getRemoteClient(this.castContext);
            if (remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(this.mediaCallback);
                this.mediaCallback = null;
            }
        }
    }

    /**
     * Returns null when there is no session manager or no current Cast session.
     */
    private static RemoteMediaClient getRemoteClient(CastContext castContext) {
        CastSession currentSession = null;
        SessionManager sessionManager = castContext.getSessionManager();
        if (sessionManager != null) {
            currentSession = sessionManager.getCurrentCastSession();
        }
        return currentSession != null ? currentSession.getRemoteMediaClient() : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expandedcontrols_menu, menu);
        // Connects the media route menu item to the Cast route picker.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMediaCallback();
    }

    /**
     * Unregistering here when finishing and again in onDestroy does no harm, since the second call
     * skips once mediaCallback has been cleared.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            unregisterMediaCallback();
        }
    }
}
