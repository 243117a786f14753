/*
 * Stands for the device's native player engine behind com.lantalia.mediaplayer.MediaPlayer (the
 * "inimedia" libraries), which is not rebuilt. It decodes nothing and shows no picture. It only
 * reports the states and events the Java side waits for: MEDIA_PREPARED after prepareAsync(),
 * playing after start(), a position that moves with the (Robolectric) clock and the playback speed
 * while playing, MEDIA_SEEK_COMPLETE after a seek, MEDIA_PLAYBACK_COMPLETE when the position reaches
 * the duration, IllegalStateException for calls in a state the engine refuses, and a DRM error for
 * a licence response, since licence acquisition through this stand-in is always refused.
 * Of a streamed source it reads the manifest over HTTP, for its length (mediaPresentationDuration)
 * and its protection: a PlayReady protected stream is not prepared; the engine asks the licence
 * URL the app configured (LICACQ_SERVER_URL, LICACQ_HTTP_HEADER) with a challenge carrying the
 * app's LICACQ_CUSTOM_DATA, and reports the refusal as MEDIA_ERROR_DRM_LICENSE_TRANSACTION
 * (extra: the HTTP status).
 * Of a local file it reads the first bytes for a PlayReady header (WRMHEADER after the PlayReady
 * system id), which it hands on as the file's protection context, so licence acquisition for the
 * file asks the licence server; playing a protected file needs a usable licence in the DRM agent,
 * which holds none, so the play ends in MEDIA_ERROR_DRM_LICENSE_TEST (DRM_E_LICENSENOTFOUND).
 * What only the engine could read from the media itself (video size, tracks, text, a stream's
 * protection header, a local file's duration) is not invented: it stays unknown (0, empty, null)
 * unless a test supplies the video size through setVideoSize().
 */
package com.lantalia.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmError;
import com.lantalia.playready.HttpClient;
import com.lantalia.playready.LicenseRequest;
import com.lantalia.playready.MediaLicense;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = MediaPlayer.class, isInAndroidSdk = false)
public class ShadowMediaPlayer {
    // Event codes of MediaPlayer's EventHandler.
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    /** DRM_E_NOTIMPL: the stand-in does not take licences. */
    private static final int DRM_E_NOTIMPL = -2147467263;
    /** An I/O failure reading the source. */
    private static final int MEDIA_ERROR_IO = -1004;
    /** The DASH-IF system id of PlayReady in a manifest's ContentProtection. */
    private static final String PLAYREADY = "9a04f079-9840-4286-ab92-e65be0885f95";
    /** A manifest's length, mediaPresentationDuration (PT#H#M#S). */
    private static final Pattern LENGTH = Pattern.compile("mediaPresentationDuration=\"PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?\"");

    @RealObject
    private MediaPlayer realPlayer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object weakThis;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private int basePositionMs;
    private long playingSinceUptimeMs;
    private int speed = 100;
    /** The media's length from the manifest; 0 = unknown. */
    private int durationMs = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private Runnable pendingCompletion;

    // ---- test controls -------------------------------------------------------------------

    /** Reports a video size, as the engine does once it knows it. */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        postEvent(MEDIA_SET_VIDEO_SIZE, width, height, null);
    }

    public String getDataSource() {
        return dataSource;
    }

    // ---- library and lifetime -------------------------------------------------------------

    @Implementation
    protected static void loadLibrary(Context context) {
        // Nothing to load: there is no engine. The DRM agent's loader is marked loaded, as the real load does.
        com.lantalia.playready.LibraryLoader.loadLibrary(context);
        ReflectionHelpers.setStaticField(MediaPlayer.class, "mLibLoaded", true);
    }

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup(Object mediaplayerThis) {
        weakThis = mediaplayerThis;
        // Non-zero while the "native" player exists; the event handler drops events at 0.
        ReflectionHelpers.setField(realPlayer, "mNativeContext", 1L);
    }

    @Implementation
    protected void native_finalize() {
    }

    /** No native event queue: events are posted directly, so the proxy thread ends at once. */
    @Implementation
    protected boolean waitEvent0() {
        return false;
    }

    @Implementation
    protected void _reset() {
        cancelCompletion();
        dataSource = null;
        prepared = false;
        playing = false;
        basePositionMs = 0;
        durationMs = 0;
    }

    @Implementation
    protected void _release() {
        _reset();
        ReflectionHelpers.setField(realPlayer, "mNativeContext", 0L);
    }

    @Implementation
    protected int native_suspend_resume(boolean isSuspend) {
        return 0;
    }

    // ---- data source and preparation ------------------------------------------------------

    @Implementation
    protected void _setDataSource(String path) {
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("no data source");
        }
        dataSource = path;
    }

    @Implementation
    protected void _setDataSource(String path, String[] keys, String[] values) {
        _setDataSource(path);
    }

    @Implementation
    protected void setDataSource(java.io.FileDescriptor fd, long offset, long length) {
        if (fd == null) {
            throw new IllegalArgumentException("no data source");
        }
        dataSource = "fd:" + offset + "+" + length;
    }

    @Implementation
    protected void _prepareAsync(int interleaveSize) {
        if (dataSource == null) {
            throw new IllegalStateException("prepareAsync called without a data source");
        }
        if (dataSource.startsWith("http")) {
            String manifest;
            try {
                manifest = new String(HttpClient.doTransaction(dataSource, null, null, null), StandardCharsets.UTF_8);
            } catch (IOException e) {
                postEvent(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO, null);
                return;
            }
            if (manifest.toLowerCase().contains(PLAYREADY)) {
                acquireLicence();
                return;
            }
            Matcher length = LENGTH.matcher(manifest);
            if (length.find()) {
                durationMs = (int) (1000 * (3600 * parse(length.group(1)) + 60 * parse(length.group(2)) + parse(length.group(3))));
            }
        } else if (fileHeader(dataSource) != null && !licensed(dataSource)) {
            postEvent(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_DRM_LICENSE_TEST, DrmError.DRM_E_LICENSENOTFOUND, null);
            return;
        }
        prepared = true;
        postEvent(MEDIA_PREPARED, 0, 0, null);
    }

    @Implementation
    protected void _prepare() {
        if (dataSource == null) {
            throw new IllegalStateException("prepare called without a data source");
        }
        prepared = true;
    }

    // ---- playback -------------------------------------------------------------------------

    @Implementation
    protected void _start() {
        if (!prepared) {
            throw new IllegalStateException("start called before prepare");
        }
        if (!playing) {
            if (durationMs > 0 && basePositionMs >= durationMs) {
                basePositionMs = 0;
            }
            playing = true;
            playingSinceUptimeMs = SystemClock.uptimeMillis();
        }
        scheduleCompletion();
    }

    @Implementation
    protected void _pause() {
        if (!prepared) {
            throw new IllegalStateException("pause called before prepare");
        }
        basePositionMs = currentPosition();
        playing = false;
        cancelCompletion();
    }

    @Implementation
    protected void _stop() {
        if (dataSource == null) {
            throw new IllegalStateException("stop called without a data source");
        }
        cancelCompletion();
        playing = false;
        prepared = false;
        basePositionMs = 0;
    }

    @Implementation
    protected void _seekTo(int msec) {
        if (!prepared) {
            throw new IllegalStateException("seekTo called before prepare");
        }
        int target = Math.max(0, msec);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        basePositionMs = target;
        playingSinceUptimeMs = SystemClock.uptimeMillis();
        scheduleCompletion();
        postEvent(MEDIA_SEEK_COMPLETE, 0, 0, null);
    }

    @Implementation
    protected boolean _isPlaying() {
        return playing;
    }

    @Implementation
    protected int _getCurrentPosition() {
        return currentPosition();
    }

    @Implementation
    protected int _getDuration() {
        return durationMs;
    }

    @Implementation
    protected int _getSpeed() {
        return speed;
    }

    @Implementation
    protected void _setSpeed(int newSpeed) {
        basePositionMs = currentPosition();
        playingSinceUptimeMs = SystemClock.uptimeMillis();
        speed = newSpeed > 0 ? newSpeed : 100;
        scheduleCompletion();
    }

    @Implementation
    protected void _setLooping(boolean loop) {
        looping = loop;
    }

    @Implementation
    protected boolean _isLooping() {
        return looping;
    }

    @Implementation
    protected int _getVideoWidth() {
        return videoWidth;
    }

    @Implementation
    protected int _getVideoHeight() {
        return videoHeight;
    }

    // ---- what only the engine knows: left unknown ---------------------------------------

    /** No text extracted from the stream. */
    @Implementation
    protected String _getText() {
        return "";
    }

    @Implementation
    protected String _getTrackInfo() {
        return null;
    }

    @Implementation
    protected String _getAudioTracksAndLanguages() {
        return null;
    }

    @Implementation
    protected static String _getErrorLogs(boolean fresh) {
        return "";
    }

    /** A local file's PlayReady header, read from the file; none for a stream or a clear file. */
    @Implementation
    protected static Map<String, Object> _getProtectionContext(String scheme, String uri) {
        byte[] header = "PlayReady".equals(scheme) ? fileHeader(uri) : null;
        return header == null ? null : Collections.<String, Object>singletonMap("data", header);
    }

    /** The WRMHEADER following the PlayReady system id in the first 4 KiB of a local file, or null. */
    static byte[] fileHeader(String path) {
        if (path == null || path.contains("://") && !path.startsWith("file://")) {
            return null;
        }
        byte[] head = new byte[4096];
        int n;
        try (FileInputStream in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path)) {
            n = Math.max(0, in.read(head));
        } catch (IOException e) {
            return null;
        }
        String s = new String(head, 0, n, StandardCharsets.ISO_8859_1);
        int id = s.toLowerCase().indexOf(PLAYREADY);
        int start = id < 0 ? -1 : s.indexOf("<WRMHEADER", id);
        int end = start < 0 ? -1 : s.indexOf("</WRMHEADER>", start);
        return end < 0 ? null : s.substring(start, end + 12).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Whether the DRM agent holds a usable licence for the local file. */
    private static boolean licensed(String path) {
        try {
            List<MediaLicense> licences = Agent.getLicenses(MediaPlayer.getProtectionData("PlayReady", path));
            for (MediaLicense licence : licences) {
                if (licence.isUsable()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no licence store: no licence
        }
        return false;
    }

    @Implementation
    protected boolean native_getMetadata(boolean updateOnly, boolean applyFilter, android.os.Parcel reply) {
        return false;
    }

    // ---- licences: always refused -------------------------------------------------------

    @Implementation
    protected void _setLicenseResponseMessage(byte[] data) {
        postEvent(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_DRM_LICENSE_RESPONSE_PROCESS, DRM_E_NOTIMPL, null);
    }

    /** Posts the licence challenge to the configured licence URL; no licence is taken, so it ends in an error. */
    private void acquireLicence() {
        Configuration config = Configuration.getInstance();
        LicenseRequest request = new LicenseRequest(challenge(config.get("LICACQ_CUSTOM_DATA")), null);
        try {
            MediaPlayer.doHttpTransactionWithURLRotation(config.get("LICACQ_SERVER_URL").split("\n"),
                    config.get("LICACQ_HTTP_HEADER"), request.getMessage());
        } catch (Exception e) {
            // The licence server's refusal (an HTTP error) or no server.
            int status = e instanceof HttpClient.HttpResponseException ? ((HttpClient.HttpResponseException) e).getStatusCode() : MEDIA_ERROR_IO;
            postEvent(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_DRM_LICENSE_TRANSACTION, status, null);
            return;
        }
        // A response would go to the DRM agent, which takes no licence here.
        postEvent(MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_DRM_LICENSE_RESPONSE_PROCESS, DRM_E_NOTIMPL, null);
    }

    /** A licence acquisition challenge (SOAP AcquireLicense) carrying only the custom data: the stand-in has no device keys. */
    static byte[] challenge(String customData) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><AcquireLicense xmlns=\"http://schemas.microsoft.com/DRM/2007/03/protocols\"><challenge><Challenge><LA>"
                + "<CustomData>" + TextUtils.htmlEncode(customData) + "</CustomData></LA></Challenge></challenge></AcquireLicense>"
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers --------------------------------------------------------------------------

    /** A number of the manifest's duration, 0 where it names none. */
    private static double parse(String number) {
        return number == null ? 0 : Double.parseDouble(number);
    }

    private int currentPosition() {
        if (!playing) {
            return basePositionMs;
        }
        long elapsed = (SystemClock.uptimeMillis() - playingSinceUptimeMs) * speed / 100;
        long position = basePositionMs + elapsed;
        if (durationMs > 0 && position > durationMs) {
            position = durationMs;
        }
        return (int) position;
    }

    private void scheduleCompletion() {
        cancelCompletion();
        if (!playing || durationMs <= 0) {
            return;
        }
        long remaining = Math.max(0, durationMs - currentPosition()) * 100L / speed;
        pendingCompletion = new Runnable() {
            @Override
            public void run() {
                pendingCompletion = null;
                if (looping) {
                    basePositionMs = 0;
                    playingSinceUptimeMs = SystemClock.uptimeMillis();
                    scheduleCompletion();
                    return;
                }
                basePositionMs = durationMs;
                playing = false;
                postEvent(MEDIA_PLAYBACK_COMPLETE, 0, 0, null);
            }
        };
        mainHandler.postDelayed(pendingCompletion, remaining);
    }

    private void cancelCompletion() {
        if (pendingCompletion != null) {
            mainHandler.removeCallbacks(pendingCompletion);
            pendingCompletion = null;
        }
    }

    /** Delivers an event the way the engine does, through MediaPlayer.postEventFromNative. */
    private void postEvent(int what, int arg1, int arg2, Object obj) {
        if (weakThis == null) {
            weakThis = new WeakReference<MediaPlayer>(realPlayer);
        }
        ReflectionHelpers.callStaticMethod(MediaPlayer.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakThis),
                ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, obj));
    }
}
