/*
 * Wraps android.media.MediaDrm for a single DRM session and license acquisition. create builds the
 * MediaDrm from the two halves of a scheme UUID. bind clears two configuration entries and picks a
 * handler by system id. It then opens a session, provisioning and retrying once if needed, builds
 * a streaming key request with handler-supplied parameters, sends it through the handler and feeds
 * the response back. Each stage is reported to native code. Failures become negative int codes
 * through translateErrorCode. getSessionId and getKeyResponse expose bind's results, and release
 * closes the session and the MediaDrm.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.lantalia.playready.HttpClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaDrmHelper {
    static final String TAG = "MediaDrmHelper";
    /**
     * Native handle passed with every stage notification to _notifyStageChange.
     */
    private long mNativeContext = 0;

    public static final UUID PLAY_READY = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);
    public static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * Stage codes sent to native code; a successful bind reports PREPARATION,
     * LICENSE_CHALLENGE_GENERATE, LICENSE_TRANSACTION, LICENSE_CHALLENGE_PROCESS and LICENSE_DONE
     * in that order.
     */
    private static final int STAGE_DRM_DONE = 0;
    private static final int STAGE_PREPARATION = 1;
    private static final int STAGE_WEBINITIATOR_TRANSACTION = 22;
    private static final int STAGE_WEBINITIATOR_RESPONSE_PROCESS = 23;
    private static final int STAGE_WEBINITIATOR_DONE = 24;
    private static final int STAGE_LICENSE_TEST = 10;
    private static final int STAGE_LICENSE_CHALLENGE_GENERATE = 11;
    private static final int STAGE_LICENSE_TRANSACTION = 12;
    private static final int STAGE_LICENSE_CHALLENGE_PROCESS = 13;
    private static final int STAGE_LICENSE_DONE = 14;

    private MediaDrm mMediaDrm = null;
    private UUID mSystemId;
    private byte[] mSessionID = null;
    private byte[] mResponse  = null;

    private native void _notifyStageChange(long nativeContext, int stage, String message, byte[] data);
    private void notifyStageChange(int stage, String message, byte[] data) { _notifyStageChange(mNativeContext, stage, message, data); }
    private void notifyStageChange(int stage) { _notifyStageChange(mNativeContext, stage, null, null); }

    private boolean mPrintLogs = false;

    /**
     * Tolerates a null MediaDrm or session, always clears mSessionID and returns 0, so both bind's
     * error path and release can call it.
     */
    private int closeSession() {
        MediaLog.d(TAG, "closeSession");
        if (mMediaDrm != null && mSessionID != null) {
            mMediaDrm.closeSession(mSessionID);
        }
        mSessionID = null;
        MediaLog.d(TAG, "closeSession Success");
        return 0;
    }

    /**
     * If the MediaDrm constructor throws, mSystemId is already updated but mMediaDrm keeps its
     * previous value, and the exception is returned as a negative code.
     */
    public int create(long mostSigBits, long leastSigBits) {
        try {
            MediaLog.i(TAG, "creating MediaDrm");
            mSystemId = new UUID(mostSigBits, leastSigBits);
            mMediaDrm = new MediaDrm(mSystemId);
            mSessionID = null;
        } catch (Exception e) {
            return translateErrorCode(e);
        }
        MediaLog.i(TAG, "creating MediaDrm: OK");
        return 0;
    }

    private void logKeyRequestParameters(byte[] sessionId,
                                         byte[] initData,
                                         String mimeType,
                                         int keyType,
                                         HashMap<String, String> optionalParameters) {
        MediaLog.d(TAG, "sid:");
        MediaLog.dumpd(TAG, sessionId);
        MediaLog.d(TAG, "init:");
        MediaLog.dumpd(TAG, initData);
        MediaLog.d(TAG, "mime: " + mimeType + ", key type:" + keyType);
        MediaLog.d(TAG, "optional: " + optionalParameters.size());
        for (String key : optionalParameters.keySet()) {
            MediaLog.d(TAG, " " + key + ": " + optionalParameters.get(key));
        }
    }

    /**
     * The platform's provisioning request goes to the handler, and the handler's reply is fed
     * back; a denial or I/O failure propagates to bind.
     */
    public void provisioning(DrmHandler drmHandler)
            throws DeniedByServerException, IOException {
        MediaDrm.ProvisionRequest requestData = mMediaDrm.getProvisionRequest();
        byte []responseData = drmHandler.doProvisioning(requestData);
        mMediaDrm.provideProvisionResponse(responseData);
    }

    public int bind(byte [] initData) {
        // Cleared at the start of every bind, before any early return.
        Configuration.getInstance().set("drm.internal.customData", "");
        Configuration.getInstance().set("drm.internal.keyRequestUrl", "");
        try {
            // STAGE_PREPARATION
            notifyStageChange(STAGE_PREPARATION);

            MediaLog.d(TAG, "getKeyRequest");
            // PREPARATION has already been reported when this early return happens; -1 is not
            // among the codes translateErrorCode produces.
            if (mMediaDrm == null) {
                MediaLog.w(TAG, "No MediaDrm instance");
                return -1;
            }

            DrmHandler drmHandler = null;
            // A PLAY_READY handler also runs processWebInitiator before the session opens. Any
            // other unmatched id returns -100853, the same code translateErrorCode gives for
            // UnsupportedSchemeException.
            if (mSystemId.equals(PLAY_READY)) {
                PlayReadyHandler playReadyHandler = new PlayReadyHandler();
                drmHandler = playReadyHandler;
                playReadyHandler.processWebInitiator();
            } else if (mSystemId.equals(WIDEVINE)) {
                drmHandler = new WidevineHandler();
            }

            if (drmHandler == null) {
                MediaLog.e(TAG, "no DRM handler for " + mSystemId.toString());
                return -100853;
            }
            MediaLog.d(TAG, "handler: " + drmHandler.getTag());

            // Only one provisioning attempt is made: if the reopened session still throws
            // NotProvisionedException, it reaches the outer catch and becomes -100871.
            try {
                mSessionID = mMediaDrm.openSession();
            } catch (NotProvisionedException e) {
                // Provisioning needed
                MediaLog.i(TAG, "not provisioned. trying provisioning");
                provisioning(drmHandler);
                MediaLog.i(TAG, "provisioning done. re-open the DRM session");
                mSessionID = mMediaDrm.openSession();
            }

            // STAGE_LICENSE_CHALLENGE_GENERATE
            notifyStageChange(STAGE_LICENSE_CHALLENGE_GENERATE);

            HashMap<String, String> optionalParameters = new HashMap<String, String>();
            drmHandler.fillKeyRequestParameters(MediaDrm.KEY_TYPE_STREAMING, optionalParameters);

            if (mPrintLogs) {
                logKeyRequestParameters(mSessionID, initData, "video/mpeg4", MediaDrm.KEY_TYPE_STREAMING, optionalParameters);
            }
            MediaDrm.KeyRequest keyRequest = mMediaDrm.getKeyRequest(mSessionID,
                    initData,
                    "video/mpeg4",
                    MediaDrm.KEY_TYPE_STREAMING,
                    optionalParameters);
            // STAGE_LICENSE_TRANSACTION
            notifyStageChange(STAGE_LICENSE_TRANSACTION);
            // The handler performs the license exchange; the raw response stays in mResponse for
            // getKeyResponse even if provideKeyResponse then throws.
            mResponse = drmHandler.requestKey(keyRequest);

            // STAGE_LICENSE_CHALLENGE_PROCESS
            notifyStageChange(STAGE_LICENSE_CHALLENGE_PROCESS);

            mMediaDrm.provideKeyResponse(mSessionID, mResponse);

            // STAGE_LICENSE_DONE
            notifyStageChange(STAGE_LICENSE_DONE);
            MediaLog.d(TAG, "provideKeyResponse success");

        } catch (Exception e) {
            // A session opened before the failure is closed here, so a failed bind leaves
            // mSessionID null; mResponse is not cleared.
            if (mSessionID != null) {
                closeSession();
            }

            return translateErrorCode(e);
        }
        return 0;
    }

    public byte[] getKeyResponse() {
        return mResponse;
    }

    public byte[] getSessionId() {
        return mSessionID;
    }

    /**
     * Closes the session before releasing MediaDrm, because closing needs the live instance; both
     * fields end null, so create must run again before another bind.
     */
    public void release() {
        closeSession();
        MediaLog.i(TAG, "release");
        if (mMediaDrm != null) {
            mMediaDrm.release();
        }
        mMediaDrm = null;
        mSessionID = null;
    }

    /**
     * Rethrowing e lets the catch clauses sort it by type. MalformedURLException,
     * SocketTimeoutException and UnknownHostException are IOException subclasses, so they must be
     * caught before IOException. An HTTP status from 100 to 999 maps to -101000 minus the status,
     * so 404 gives -101404, and any other status keeps the default -1004. Exception types not
     * listed give -100850.
     */
    private static int translateErrorCode(Exception e) {
        int rv = -1004;
        try {
            MediaLog.e(TAG, "DRM exception", e);
            throw e;
        } catch (NotProvisionedException npe) {
            rv = -100871;
        } catch (DeniedByServerException dbse) {
            rv = -100873;
        } catch (ResourceBusyException rbe) {
            rv = -100872;
        } catch (UnsupportedSchemeException use) {
            rv = -100853;
        } catch (MediaDrm.MediaDrmStateException mdse) {
            rv = -100870;
        } catch (HttpClient.HttpResponseException hre) {
            int iStatuscode = hre.getStatusCode();
            if (iStatuscode >= 100 && iStatuscode < 1000) {
                rv = -101000 - iStatuscode;
            }
        } catch (MalformedURLException mue) {
            rv = -1007;
        } catch (SocketTimeoutException ste) {
            rv = -110;
        } catch (UnknownHostException uhe) {
            rv = -1002;
        } catch (IOException ie) {
            rv = -1004;
        } catch (Exception ee) {
            rv = -100850;
        }

        return rv;
    }
}
