package com.lantalia.mediaplayer;

import android.os.Handler;

import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.lantalia.mediaplayer.conviva.ConvivaManager;

/**
 * Wraps a ConvivaManager and tracks whether a monitoring session is open and whether a seek is
 * pending, so repeated open, close and seek-end calls do nothing extra.
 */
public class ConvivaPlugin implements ConvivaManager.Callback {

    private static final String TAG = "ConvivaPlugin";

    @ConvivaPluginApi
    public interface Callback {
         public void onMonitoringSessionCreated(int sessionId);
         public void onMonitoringSessionReleased(int sessionId);
    }

    /**
     * The manager is built with this object as its callback, so session events come back through
     * onMonitoringSessionCreated and onMonitoringSessionReleased below.
     */
    private final ConvivaManager mConvivaManager = new ConvivaManager(this);
    private final StatusReporter mStatusReporter;
    private final Handler mHandler;
    private Callback callback;

    private boolean mMonitoringInProgress;
    private boolean mSeeking;

    ConvivaPlugin(Handler handler, StatusReporter target) {
        mStatusReporter = target;
        mHandler = handler;
        mSeeking = false;
    }


    /**
     * Catching Throwable rather than Exception is needed because a missing Conviva library shows
     * up as an Error when ContentMetadata is first used.
     */
    public static boolean isConvivaAvailable() {
        try {
            new ContentMetadata();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @ConvivaPluginApi
    private boolean isMonitoringInProgress() {
        return mMonitoringInProgress;
    }

    /**
     * Close the currently active monitoring session, if one exists.
     *
     * @return true if session was closed; false if no session was active.
     */
    @ConvivaPluginApi
    public boolean closeMonitoringSession() {
        MediaLog.i(TAG, "clean up monitoring session");
        boolean sessionClosed = false;
        if (mMonitoringInProgress) {
            // Any pending seek is ended first, while the session it belongs to still exists.
            setSeekEnd();
            mConvivaManager.cleanupMonitoringSession();
            sessionClosed = true;
            MediaLog.d(TAG, "monitoring session cleaned up");
        } else {
            MediaLog.d(TAG, "monitoring session doesn't exist");
        }

        // Both flags are cleared on either branch, so the plugin is idle afterwards even if no
        // session was open.
        mSeeking = false;
        mMonitoringInProgress = false;
        return sessionClosed;
    }

    /**
     * Request the number of dropped frames.
     *
     * @see ConvivaManager#getDroppedFrameCount()
     *
     * @return the number of dropped frames.
     */
    @ConvivaPluginApi
    public int getDroppedFrameCount() {
        return mConvivaManager.getDroppedFrameCount();
    }

    /**
     * @hide
     * Access to the manager.
     */
    public ConvivaManager getManager() {
        return mConvivaManager;
    }

    @ConvivaPluginApi
    public int getMonitoringSessionId() {
        return mConvivaManager.getMonitoringSessionId();
    }

    /**
     * Request the calculated rendered frame rate.
     *
     * @see ConvivaManager#getRenderedFrameRate()
     *
     * @return the rendered frame rate.
     */
    @ConvivaPluginApi
    public double getRenderedFrameRate() {
        return mConvivaManager.getRenderedFrameRate();
    }

    @Override
    public void onMonitoringSessionCreated(final int sessionId) {
        // The callback is read once into a local so that a setCallback(null) after the null check
        // cannot turn into a null call inside the posted Runnable. The event runs on the handler's
        // thread, and it is dropped if there is no handler or no callback at the time of the
        // event.
        final Callback cb = callback;
        if ((mHandler != null) && (cb != null)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onMonitoringSessionCreated(sessionId);
                }
            });
        }
    }

    @Override
    public void onMonitoringSessionReleased(final int sessionId) {
        // Same rule as onMonitoringSessionCreated: read the callback once, then deliver on the
        // handler's thread or drop.
        final Callback cb = callback;
        if ((mHandler != null) && (cb != null)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onMonitoringSessionReleased(sessionId);
                }
            });
        }
    }

    /**
     * Create a monitoring session for a given content metadata object.
     *
     * @see ConvivaManager#setContentMetadata(ContentMetadata)
     *
     * @param metadata the content metadata required by the monitoring
     *        session.
     *
     * @return true if the monitoring session was created, false otherwise.
     */
    @ConvivaPluginApi
    public boolean openMonitoringSession(ContentMetadata metadata) {

        MediaLog.i(TAG, "create monitoring session");
        boolean sessionCreated = false;
        // A second open while a session is in progress returns false, and the new metadata is not
        // applied.
        if (!mMonitoringInProgress) {
            mConvivaManager.setContentMetadata(metadata);
            mConvivaManager.createMonitoringSession(mStatusReporter);

            mMonitoringInProgress = true;
            sessionCreated = true;

            MediaLog.d(TAG, "monitoring session created");
        } else {
            MediaLog.d(TAG, "monitoring session already created");
        }
        return sessionCreated;
    }

    void release() {
        MediaLog.i(TAG, "release conviva plugin");

        // The session is closed before the client is unregistered, so cleanup still reaches the
        // manager with its client in place.
        closeMonitoringSession();
        if (mConvivaManager != null) {
            mConvivaManager.unregisterClient();
        }
        mSeeking = false;
    }

    /**
     * Set the callback object that will be informed when a monitoring
     * session is created or released.
     *
     * @param callback the object to be informed.
     */
    @ConvivaPluginApi
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Set (or update) the Conviva client interface.  If null is
     * provided, the client is unregistered.
     *
     * @param client the Conviva client interface.
     * @param customerKey passed on to the manager with the client.
     * @param gatewayUrl passed on to the manager with the client.
     */
    @ConvivaPluginApi
    public void setClient(Client client, String customerKey, String gatewayUrl) {
        if (client != null) {
            mConvivaManager.registerClient(client, customerKey, gatewayUrl);
        } else {
            mConvivaManager.unregisterClient();
        }
    }

    /**
     * @hide
     * Notify the system that a seek has completed, if one was started.
     */
    public void setSeekEnd() {
        if (mSeeking) {
            mConvivaManager.setSeekEnd();
            mSeeking = false;
        }
    }

    /**
     * @hide
     * Notify the system that a seek to the given position has been
     * initiated.
     *
     * @param position the target position to which playback is being
     *        seeked.
     */
    public void setSeekStart(int position) {
        // The flag is set before the manager is told, and setSeekEnd only forwards when this flag
        // is set, so an end without a start is dropped.
        mSeeking = true;
        mConvivaManager.setSeekStart(position);
    }

}
