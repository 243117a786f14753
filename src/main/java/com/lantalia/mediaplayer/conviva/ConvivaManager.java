/*
 * Connects a media player's StatusReporter to a Conviva Client. It opens one monitoring session at
 * a time, attaches a PlayerStateManager to it, and forwards playback state, errors, bitrate, video
 * size and duration as the reporter calls the Observer methods. registerClient must come before
 * createMonitoringSession, which does nothing without a client, and cleanupMonitoringSession takes
 * the session down step by step. While a session is open, a Handler polls the reporter once a
 * second for frame rate and dropped frames and keeps them in a lock-guarded status object that the
 * getters read. Conviva failures while creating, releasing or cleaning up are rethrown as
 * IllegalStateException; failures of per-event updates are only logged.
 */
package com.lantalia.mediaplayer.conviva;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.IPlayerInterface;
import com.conviva.api.player.PlayerStateManager;
import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaLog;
import com.lantalia.mediaplayer.StatusReporter;

import java.lang.ref.WeakReference;

public class ConvivaManager implements StatusReporter.Observer {
    static private final String TAG = "ConvivaManager";

    /**
     * Lets the owner learn the session key when createMonitoringSession attaches a player and when
     * cleanupMonitoringSession ends that session.
     */
    public interface Callback {
        void onMonitoringSessionCreated(int monitoringSessionId);

        void onMonitoringSessionReleased(int monitoringSessionId);
    }

    private final Callback callback;
    private Client client = null; // conviva client
    private int convivaSessionKey = -2; // -2: no session
    private PlayerStateManager playerStateManager;
    private StatusReporter reporter;
    private IPlayerInterface playerInterface;
    /**
     * Holds the id of the thread that built the manager; checkInfo compares every traced call
     * against it when thread logging is on.
     */
    private long threadId = Thread.currentThread().getId();
    private boolean printMethodCallLogs;
    private boolean printConvivaApiCallLogs;
    private boolean printThreadLogs;
    private final MiscStatus miscStatus;
    private final Handler handler;
    /**
     * Starts empty, can be replaced by setContentMetadata, is filled from the reporter and passed
     * to createSession, and is later kept current by the observer callbacks.
     */
    private ContentMetadata contentMetadata = new ContentMetadata();
    private String playerType;
    private String playerVersion;
    /**
     * The last video size and bitrate sent to the PlayerStateManager, so onStreamingStatusChanged
     * only makes a call when a value changes. resetForReuse sets them back to 0.
     */
    private int videoWidth;
    private int videoHeight;
    private int bitrate;
    /**
     * The last state passed to updatePlayerState; a repeated state is dropped there.
     */
    private PlayerStateManager.PlayerState playerState = PlayerStateManager.PlayerState.UNKNOWN;

    /**
     * Static, with only a weak reference to the manager, so queued update messages do not keep a
     * discarded manager reachable. Built with no Looper argument, it runs on the looper of the
     * thread that constructs the manager.
     */
    static private class UpdateHandler extends Handler {
        static final int MSG_UPDATE = 1;

        private final WeakReference<ConvivaManager> reference;

        UpdateHandler(ConvivaManager instance) {
            this.reference = new WeakReference<ConvivaManager>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    ConvivaManager instance = reference.get();
                    if(instance != null){
                        instance.updatePlaybackInfo();
                    }
                    // Re-posts itself even when the manager is gone, so polling runs every second
                    // until cleanupMonitoringSession removes MSG_UPDATE.
                    sendEmptyMessageDelayed(MSG_UPDATE, 1000L);
                    break;
            }
        }
    };

    public ConvivaManager(Callback callback) {
        this.callback = callback;
        miscStatus = new MiscStatus();
        handler = new UpdateHandler(this);
    }

    /**
     * Trace hook called at the start of public entry points; it does nothing unless registerClient
     * turned on the conviva.debug flag.
     */
    private void checkInfo(String methodName) {
        if (printMethodCallLogs)
            MediaLog.d(TAG, "entering: " + methodName);

        if (printThreadLogs && Thread.currentThread().getId() != threadId) {
            MediaLog.d(TAG,
                    methodName + " is called on thread #" + Thread.currentThread().getId() + " not thread #"
                            + threadId);
        }
    }

    /**
     * Needs registerClient to have set the client. It also replaces playerInterface and registers
     * this manager as an observer of the reporter, so from here on StatusReporter events reach the
     * callbacks below.
     */
    private PlayerStateManager createPlayerStateManager(StatusReporter reporter) throws ConvivaException {
        PlayerStateManager playerStateManager;

        checkInfo("createPlayerStateManager");

        if (client == null)
            throw new ConvivaException("Client is null");
        maybeLogConvivaApiCall("calling " + tag(client) + ".getPlayerStateManager()");
        playerStateManager = client.getPlayerStateManager();
        maybeLogConvivaApiCall("calling " + tag(client) + ".getPlayerStateManager() -> " + tag(playerStateManager));
        maybeLogConvivaApiCall("creating a MediaPlayerConvivaInterface implementing IPlayerInterface and IClientMeasureInterface");
        MediaPlayerConvivaInterface mpci = new MediaPlayerConvivaInterface(reporter);
        maybeLogConvivaApiCall("MediaPlayerConvivaInterface " + tag(mpci) + " created");
        playerInterface = mpci;
        maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setClientMeasureInterface");
        // The same object serves as the measure interface that Conviva queries for buffer length
        // and playhead time, and as the IPlayerInterface that cleanup later calls.
        playerStateManager.setClientMeasureInterface(mpci); // interface to tap into events
        reporter.addObserver(this); // interface to tap into events
        return playerStateManager;
    }

    /**
     * Fills in only what the reporter knows. A stream URL that the caller already set is kept, and
     * a null live flag leaves the stream type unchanged.
     */
    private void fillMetadata(ContentMetadata metadata, StatusReporter statusReporter) {
        if (TextUtils.isEmpty(metadata.streamUrl)) {
            metadata.streamUrl = statusReporter.getDataSourceUri();
            maybeLogConvivaApiCall(tag(metadata) + ".streamUrl=" + metadata.streamUrl);
        }

        Boolean live = statusReporter.isLive();
        if (live != null) {
            metadata.streamType = live ? ContentMetadata.StreamType.LIVE : ContentMetadata.StreamType.VOD;
            maybeLogConvivaApiCall(tag(metadata) + ".streamType=" + metadata.streamType.name());
        }

        int duration = statusReporter.getDurationMs();
        // A negative duration means unknown and leaves the previous value. Otherwise milliseconds
        // become whole seconds, e.g. 125500 ms gives 125.
        if (duration >= 0) {
            metadata.duration = duration / 1000;
        }
        maybeLogConvivaApiCall(tag(metadata) + ".duration=" + metadata.duration);
    }

    private void maybeLogConvivaApiCall(String msg) {
        if (printConvivaApiCallLogs) {
            MediaLog.d(TAG, msg);
        }
    }

    /**
     * Called when createMonitoringSession runs while a session is already open. It clears the
     * local metadata and cached values, so the next state or size report is sent again, and it
     * resets the PlayerStateManager instead of creating a new session.
     */
    private void resetForReuse() {
        try {
            contentMetadata = new ContentMetadata();
            videoHeight = videoWidth = 0;
            bitrate = 0;
            playerState = PlayerStateManager.PlayerState.UNKNOWN;
            miscStatus.reset();
            if (playerStateManager != null) {
                maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".reset()");
                playerStateManager.reset();
            }
        } catch (ConvivaException e) {
            MediaLog.e(TAG, "PSM reset failed: " + e, e);
        }
    }

    /**
     * Builds a short identity for log lines from the simple class name and the hex hash, e.g.
     * "[Client@1b6d3586]", or "[null]".
     */
    private static String tag(Object object) {
        return object == null ? "[null]" : ('[' + object.getClass().getSimpleName() + '@' + Integer.toHexString(object.hashCode()) + ']');
    }

    /**
     * Turns Conviva's checked exception into an unchecked one, so public methods can fail without
     * declaring ConvivaException.
     */
    private static void throwConvivaException(ConvivaException e) {
        throw new IllegalStateException("Conviva error", e);
    }

    /**
     * Runs on each poll tick. A negative frame rate from the reporter means none is available:
     * nothing is sent to Conviva, and the last stored rate is kept.
     */
    private void updatePlaybackInfo() {
        if (reporter == null)
            return;

        double frameRate = reporter.getRenderedFrameRate();
        if (frameRate >= 0 && playerStateManager != null) {
            maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setRenderedFrameRate(" + (int)frameRate + ")");
            // The cast truncates, so 29.97 fps is sent as 29.
            playerStateManager.setRenderedFrameRate((int)frameRate);
        }

        reporter.getBufferLengthMs();

        // Guarded by the same lock as getDroppedFrameCount and getRenderedFrameRate, so the
        // getters see a consistent pair even when called from another thread.
        synchronized(miscStatus) {
            miscStatus.droppedFrameCount = reporter.getDroppedFrames();
            if (frameRate >= 0)
                miscStatus.renderedFrameRate = frameRate;
        }
    }

    /**
     * Sends a state only when it differs from the cached one. The cached value is updated even
     * when there is no PlayerStateManager yet, but not when Conviva throws, so a failed change is
     * retried on the next call with that state.
     */
    private void updatePlayerState(PlayerStateManager.PlayerState newState, int error) {
        try {
            if (newState != playerState) {
                maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setPlayerState(" + newState.name() + ")");
                if (playerStateManager != null) {
                    playerStateManager.setPlayerState(newState);
                    // Errors are sent only with a move to UNKNOWN. An error code of 0 means a
                    // plain unknown state, so nothing is sent.
                    if (newState == PlayerStateManager.PlayerState.UNKNOWN && error != 0) {
                        String msg = "Player error (" + error + ")";
                        Client.ErrorSeverity severity = Client.ErrorSeverity.FATAL;
                        maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".sendError(" + msg + "," + severity.name() + ')');
                        playerStateManager.sendError(msg, severity);
                    }
                }
                playerState = newState;
            }
        } catch (ConvivaException e) {
            MediaLog.e(TAG, "Conviva exception: " + e, e);
        }
    }

    public void cleanupMonitoringSession() {
        // Polling stops first, before the client check, so the update loop ends even after
        // unregisterClient.
        handler.removeMessages(UpdateHandler.MSG_UPDATE);
        if (client == null)
            return;
        try {
            if (playerInterface != null) {
                maybeLogConvivaApiCall("calling " + tag(playerInterface) + ".cleanup()");
                playerInterface.cleanup();
                playerInterface = null;
            }
            // Steps run in order: clean up the player interface, detach the player from the
            // session, release the PlayerStateManager, then clean up the session. If one step
            // throws, later ones are skipped, and fields already cleared stay cleared.
            if (convivaSessionKey != -2) {
                maybeLogConvivaApiCall("calling " + tag(client) + ".detachPlayer(" + convivaSessionKey + ")");
                client.detachPlayer(convivaSessionKey);
            }
            if (playerStateManager != null) {
                maybeLogConvivaApiCall("calling " + tag(client) + ".releasePlayerStateManager(" + tag(playerStateManager) + ")");
                client.releasePlayerStateManager(playerStateManager);
                playerStateManager = null;
            }
            if (convivaSessionKey != -2) {
                maybeLogConvivaApiCall("calling " + tag(client) + ".cleanupSession(" + convivaSessionKey + ")");
                client.cleanupSession(convivaSessionKey);
                if (callback != null)
                    callback.onMonitoringSessionReleased(convivaSessionKey);
                convivaSessionKey = -2;
            }
        } catch (ConvivaException ce) {
            throwConvivaException(ce);
        }
    }

    public void createMonitoringSession(StatusReporter reporter) {
        int key = -2;
        PlayerStateManager psm = null;

        checkInfo("openMonitoringSession");
        if (client == null) {
            maybeLogConvivaApiCall("client is null.  do nothing");
            return;
        }
        try {
            // Only the first call for a session creates it. Later calls before cleanup go to
            // resetForReuse and keep the same key.
            if (convivaSessionKey == -2) {
            fillMetadata(contentMetadata, reporter);
                maybeLogConvivaApiCall("calling " + tag(client) + ".createSession(" + tag(contentMetadata) + ")");
            key = client.createSession(contentMetadata);
                maybeLogConvivaApiCall("calling " + tag(client) + ".createSession() -> " + key);
                // Stored before the PlayerStateManager exists, so the poll handler and
                // onStreamingStatusChanged can read the reporter once events start.
                this.reporter = reporter;
            psm = createPlayerStateManager(reporter); // collect data about video
                if (playerType != null && !TextUtils.isEmpty(playerType)) {
                    maybeLogConvivaApiCall("calling " + tag(psm) + ".setPlayerType(" + playerType + ")");
                    psm.setPlayerType(playerType);
                }
                if (!TextUtils.isEmpty(playerVersion)) {
                    maybeLogConvivaApiCall("calling " + tag(psm) + ".setPlayerVersion(" + playerType + ")");
                    psm.setPlayerVersion(playerVersion);
                }
                maybeLogConvivaApiCall("calling " + tag(client) + ".attachPlayer(" + key + "," + tag(psm) + ")");
                client.attachPlayer(key, psm);
            // The fields are committed only after attachPlayer succeeds. A failure above leaves
            // playerStateManager and convivaSessionKey unset, and the catch undoes whatever parts
            // were already created.
            playerStateManager = psm;
            convivaSessionKey = key;
                if (callback != null)
                    callback.onMonitoringSessionCreated(key);
                // The first poll runs 250 ms after the session opens; after that the handler
                // repeats every 1000 ms.
                handler.sendEmptyMessageDelayed(UpdateHandler.MSG_UPDATE, 250);
            } else {
                MediaLog.i(TAG, "reset for reuse session #" + convivaSessionKey);
                resetForReuse();
            }
        } catch (ConvivaException ce) {
            // Puts back the no-session marker, so the next createMonitoringSession tries again
            // from scratch.
            convivaSessionKey = -2;
            abandonSession(key, psm);
            throwConvivaException(ce);
        }
    }

    /**
     * Rolls back only the parts that were created, using the passed key and manager instead of the
     * fields. Its own failures are logged, so the original exception is still the one thrown.
     */
    private void abandonSession(int key, PlayerStateManager psm) {
        try {
            if (playerInterface != null) {
                playerInterface.cleanup();
                playerInterface = null;
            }
            if (psm != null)
                client.releasePlayerStateManager(psm);
            if (key != -2)
                client.cleanupSession(key);
        } catch (ConvivaException e) {
            MediaLog.e(TAG, "session cleanup failed: " + e, e);
        }
    }

    public int getDroppedFrameCount() {
        synchronized(miscStatus) {
            return miscStatus.droppedFrameCount;
        }
    }

    /**
     * Returns -2 while no session is open.
     */
    public int getMonitoringSessionId() {
        return convivaSessionKey;
    }

    /**
     * Reads the field once into a local so every line of the report comes from the same manager,
     * even if a release runs at the same time.
     */
    public String getPlayerStateManagerStatus() {
        StringBuilder sb = new StringBuilder();
        PlayerStateManager psm = playerStateManager;
        if (psm != null) {
            sb.append("Player:" + psm.getPlayerType() + "/" + psm.getPlayerVersion());
            sb.append(", state=" + psm.getPlayerState().name());
            sb.append(", duration=" + psm.getDuration());
            sb.append(", PHT=" + psm.getPHT() + "ms");
            sb.append(", buffer=" + psm.getBufferLength() + "ms");
            sb.append(", video=" + psm.getVideoWidth() + 'x' + psm.getVideoHeight());
            sb.append(", bitrate=" + psm.getBitrateKBps() + "Kbps");
            sb.append(", frameRate(encoded=" + psm.getEncodedFrameRate() + "/rendered=" + psm.getRenderedFrameRate() + "/player=" + psm.getPlayerFramerate() + ')');
            sb.append(", CDN ID=" + psm.getCDNServerIP());
            sb.append(", signal=" + psm.getSignalStrength());
        } else {
            sb.append("not initialized");
        }
        return sb.toString();
    }

    public double getRenderedFrameRate() {
        synchronized(miscStatus) {
            return miscStatus.renderedFrameRate;
        }
    }

    @Override
    public void onContentInformationUpdate(Boolean isLive) {
        if (isLive != null)
            contentMetadata.streamType = isLive ? ContentMetadata.StreamType.LIVE : ContentMetadata.StreamType.VOD;
    }

    @Override
    public void onErrorOccurred(int error) {
        // An error that arrives while the cached state is already UNKNOWN is not sent, because
        // updatePlayerState drops repeated states.
        updatePlayerState(PlayerStateManager.PlayerState.UNKNOWN, error);
    }

    @Override
    public void onPlaybackStatusChanged(StatusReporter.Playback status) {
        PlayerStateManager.PlayerState newState;

        switch (status) {
            case PLAYING:
                newState = PlayerStateManager.PlayerState.PLAYING;
                break;
            case PAUSED:
                newState = PlayerStateManager.PlayerState.PAUSED;
                break;
            case STOPPED:
                newState = PlayerStateManager.PlayerState.STOPPED;
                break;
            case BUFFERING:
                newState = PlayerStateManager.PlayerState.BUFFERING;
                break;
            // Any other playback status is reported as UNKNOWN with no error code.
            default:
                newState = PlayerStateManager.PlayerState.UNKNOWN;
                break;
        }
        updatePlayerState(newState, 0);
    }

    @Override
    public void onStreamingStatusChanged() {
        int duration;
        Point size;
        boolean metadataChanged = false;

        checkInfo("onStreamingStatusChanged, reporter=" + reporter);
        if (reporter == null)
            return;
        // Duration is compared in whole seconds, so a change of under a second does not count as
        // changed metadata.
        if (contentMetadata.duration != (duration = reporter.getDurationMs() / 1000)) {
            maybeLogConvivaApiCall(tag(contentMetadata) + ".duration=" + contentMetadata.duration);
            contentMetadata.duration = duration;
            metadataChanged = true;
        }
        // The duration local is reused for the bandwidth divided by 1024, e.g. 2097152 gives 2048.
        if (bitrate != (duration = reporter.getBandwidth() / 1024)) {
            bitrate = duration;
            if (playerStateManager != null) {
                try {
                    maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setBitrateKbps(" + duration + ")");
                    playerStateManager.setBitrateKbps(duration);
                } catch (ConvivaException ce) {
                    MediaLog.w(TAG, "error in setBitrateKbps " + bitrate + ", " + ce.toString(), ce);
                }
            }
        }
        if (videoWidth != (size = reporter.getVideoSize()).x) {
            videoWidth = size.x;
            if (playerStateManager != null) {
                try {
                    maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setVideoWidth(" + videoWidth + ")");
                    playerStateManager.setVideoWidth(videoWidth);
                } catch (ConvivaException ce) {
                    MediaLog.w(TAG, "error in setVideoWidth " + videoWidth + ", " + ce.toString(), ce);
                }
            }
        }
        // Uses the size read for the width check, so both sides come from a single getVideoSize
        // call.
        if (videoHeight != size.y) {
            videoHeight = size.y;
            if (playerStateManager != null) {
                try {
                    maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".setVideoHeight(" + videoHeight + ")");
                    playerStateManager.setVideoHeight(videoHeight);
                } catch (ConvivaException ce) {
                    MediaLog.w(TAG, "error in setVideoHeight " + videoHeight + ", " + ce.toString(), ce);
                }
            }
        }
        // Only a duration change triggers a metadata update. Conviva gets a new ContentMetadata
        // built from the local one, not the instance this class keeps changing.
        if (metadataChanged && playerStateManager != null) {
            try {
                maybeLogConvivaApiCall("calling " + tag(playerStateManager) + ".updateContentMetadata("
                        + "a copy of " + tag(contentMetadata) + ')');
                playerStateManager.updateContentMetadata(new ContentMetadata(contentMetadata));
            } catch (ConvivaException ce) {
                MediaLog.w(TAG, "error in updateContentMetadata, " + ce.toString(), ce);
            }
        }
    }

    /**
     * Must run before createMonitoringSession. The single conviva.debug setting turns all three
     * log switches on or off together.
     */
    public void registerClient(Client client, String playerType, String playerVersion) {
        checkInfo("registerClient");
        printConvivaApiCallLogs = printMethodCallLogs = printThreadLogs =
                Configuration.getInstance().getBool("conviva.debug", false);
        this.client = client;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
    }

    /**
     * Only releases the PSM through the client and clears the playerStateManager field. The session
     * key keeps its value.
     */
    public void releasePlayer() {
        checkInfo("releasePlayer");
        try {
            if (client != null) {
                if (playerStateManager != null) {
                    maybeLogConvivaApiCall("calling " + tag(client) + ".releasePlayerStateManager(" + tag(playerStateManager) + ")");
                    client.releasePlayerStateManager(playerStateManager);
                    playerStateManager = null;
                }
            } else
                maybeLogConvivaApiCall("client is null.  do nothing");
        } catch (ConvivaException ce) {
            // A Conviva failure comes out as IllegalStateException, and playerStateManager keeps
            // its value.
            throwConvivaException(ce);
        }
    }

    /**
     * A null argument is logged and replaced with empty metadata. A new ContentMetadata is built
     * from the argument and stored instead of the caller's instance, and it takes effect at the
     * next session creation.
     */
    public void setContentMetadata(ContentMetadata metadata) {
        if (metadata == null) {
            MediaLog.w(TAG, "Conviva: content metadata is null");
            metadata = new ContentMetadata();
        }
        contentMetadata = new ContentMetadata(metadata);
    }

    /**
     * Does nothing before a session is attached. Conviva failures are only logged, so seeking
     * never throws from here.
     */
    public void setSeekEnd() {
        try {
            PlayerStateManager psm = playerStateManager;
            if (psm != null)
                psm.setPlayerSeekEnd();
        } catch (ConvivaException e) {
            MediaLog.e(TAG, "PSM seek failed : " + e, e);
        }
    }

    public void setSeekStart(int to) {
        try {
            PlayerStateManager psm = playerStateManager;
            if (psm != null)
                psm.setPlayerSeekStart(to);
        } catch (ConvivaException e) {
            MediaLog.e(TAG, "PSM seek failed " + to + ": " + e, e);
        }
    }

    @Override
    public String toString() {
        // Shows only content metadata fields; a null custom map prints as [].
        StringBuilder sb = new StringBuilder();
        sb.append("Conviva(Content(app=").append(contentMetadata.applicationName)
                .append(", viewer=").append(contentMetadata.viewerId)
                .append(", asset=").append(contentMetadata.assetName)
                .append(", res=").append(contentMetadata.defaultResource)
                .append(", frame-rate=").append(contentMetadata.encodedFrameRate)
                .append(", custom=").append(contentMetadata.custom != null ? contentMetadata.custom.toString() : "[]")
                .append(", type=").append(contentMetadata.streamType)
                .append("))");
        return sb.toString();
    }

    /**
     * Clears only the client reference; session fields stay as they are, and
     * cleanupMonitoringSession will then stop polling and return without releasing anything.
     */
    public void unregisterClient() {
        checkInfo("unregisterClient");
        this.client = null;
    }

    /**
     * Values polled from the reporter. A rendered frame rate of -1 means none has been reported
     * since the last reset.
     */
    private class MiscStatus {
        double renderedFrameRate;
        int droppedFrameCount;

        MiscStatus() {
            reset();
        }

        void reset() {
            renderedFrameRate = -1;
            droppedFrameCount = 0;
        }
    }
}
