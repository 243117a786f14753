/*
 * Holds process-wide string settings in native storage, reached through the native get and set
 * methods. The static initializer loads the native library and calls native_init once. getInstance
 * then creates a single instance, whose constructor writes device details from android.os.Build
 * and calls native_setup. Typed accessors sit on top of the string values: booleans are stored as
 * "yes"/"no", integers as decimal text and string arrays joined with newlines. An empty string
 * counts as unset and yields the caller's default. The constants are the key names used to look
 * settings up.
 */
package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class Configuration
{
    private static final String TAG = "Configuration";

    /**
     * Keys are plain strings in the native store; their values are always strings, whatever typed
     * accessor is used.
     */
    public static final String DEBUG_LOG_STATUS_REPORT_ENABLE_EVENT_LOG   = "debug.log.status_report.enable_evnet_log";
    private static final String DEBUG_LOG_UNHIDE_URL                       = "debug.log.unhide_url";
    private static final String DEBUG_ENABLE_DEBUG_BRIDGE                  = "debug.enableDebugBridge";

    public static final String DRM_DEFAULT_USER_AGENT             = "drm.defaultUserAgent";
    public static final String DRM_LICENSE_REQUEST_TIMEOUT        = "drm.licenseRequestTimeout";
    /**
     * Package-private keys, reachable only from classes in this package.
     */
    static final         String DRM_INTERNAL_KEY_REQUEST_URL      = "drm.internal.keyRequestUrl";
    static final         String DRM_INTERNAL_CUSTOM_DATA          = "drm.internal.customData";

    /**
     * initDeviceInfo fills the ro.* keys it uses from android.os.Build each time an instance is
     * constructed.
     */
    private final static String DEVICE_HARDWARE                        = "ro.hardware";
    private final static String DEVICE_MANUFACTURER                    = "ro.product.manufacturer";
    public final static String DEVICE_NAME                             = "ro.product.name";
    public final static String DEVICE_MODEL                            = "ro.product.model";
    public final static String DEVICE_DEVICE                           = "ro.product.device";
    public final static String DEVICE_BOARD                            = "ro.product.board";
    public final static String DEVICE_SDK                              = "ro.build.version.sdk";
    public final static String DEVICE_CPU_ABI                          = "ro.product.cpu.abi";
    public final static String DEVICE_CPU_ABI2                         = "ro.product.cpu.abi2";
    public final static String SOFTWARE_BUILD_REVISION                 = "software.build.revision";
    public final static String SOFTWARE_BUILD_DATETIME                 = "software.build.datetime";

    public static final String PLAYER_STREAMING_BANDWIDTH_STARTUP             = "player.streaming.bandwidth.startup";
    public static final String PLAYER_STREAMING_BANDWIDTH_MIN                 = "player.streaming.bandwidth.min";
    public static final String PLAYER_STREAMING_BANDWIDTH_MAX                 = "player.streaming.bandwidth.max";
    public static final String PLAYER_STREAMING_BANDWIDTH_ESTIMATION_WEIGHT   = "player.streamimg.bandwidth.estimationWeight";


    private static final String PLAYER_ENABLE_VIDEO_TRACK_SELECT       = "player.enableVideoTrackSelect";
    public static final String PLAYER_CODEC_SEAMLESS_RESOLUTION_CHANGE = "player.codec.seamlessResolutionChange";

    public static final String PLAYER_USE_JAVA_AUDIOTRACK              = "player.useJavaAudioTrack";
    public static final String PLAYER_USE_OPEN_SL                      = "player.useOpenSL";
    public static final String PLAYER_USE_DOLBY_DECODER                = "player.useDolbyDecoder";
    public static final String PLAYER_USE_SOFTWARE_CODEC               = "player.useSoftwareCodec";
    public static final String PLAYER_USE_SOFTWARE_RENDERER            = "player.useSoftwareRenderer";
    public static final String PLAYER_DISABLE_EXTERNAL_DISPLAY         = "player.disableExternalDisplay";
    public static final String PLAYER_ENABLE_ROOTING_CHECK             = "player.enableRootingCheck";
    public static final String PLAYER_DISABLE_SU_CHECK                 = "player.disableSuCheck";
    public static final String PLAYER_DISABLE_TEST_KEY_CHECK           = "player.disableTestKeyCheck";
    public static final String PLAYER_DISABLE_SUPERUSER_APK_CHECK      = "player.disableSuperuserApkCheck";
    public static final String PLAYER_FORCE_QUICK_SURFACE_SWITCH       = "player.forceQuickSurfaceSwitch";
    public static final String PLAYER_ENABLE_FINE_SEEK                 = "player.enableFineSeek";

    static final         String PLAYER_ALLOW_SEEK_COMPLETE               = "player.allowSeekComplete";
    public static final String PLAYER_FORCE_LICENSE_ACQUISITION          = "player.forceLicenseAcquisition";
    public static final String PLAYER_CHECK_LICENSE_EXPIRATION_DURING_PLAYBACK
                                                                         = "player.checkLicenseExpirationDuringPlayback";
    public static final String PLAYER_ENABLE_BUILTIN_DRM                 = "player.enableBuiltinDrm";
    public static final String PLAYER_ENABLE_ANDROID_MEDIA_DRM           = "player.enableMediaDrm";
    public static final String PLAYER_SUPPORTED_MEDIA_DRM_SCHEME         = "player.supportedMediaDrmScheme";
    public static final String PLAYER_USE_SOFTWARE_RGBA_RENDERER         = "player.useRGBASoftwareRenderer";
    public static final String DEVICE_PLATFORM                           = "ro.board.platform";
    public static final String PLAYER_USE_KITKAT_TEXTUREVIEW             = "player.useKitkatTextureView";
    public static final String DEVICE_RELEASE                            = "ro.build.version.release";
    public static final String PLAYER_STREAMING_NEW_HLS_ENGINE           = "player.streaming.newHlsEngine";
    public static final String PLAYER_STREAMING_LIVE_STARTUP_DELAY       = "player.streaming.liveStartupDelay";
    public static final String PLAYER_STREAMING_DISABLE_SEEK_PREVIEW     = "player.streaming.disableSeekPreview";
    public static final String PLAYER_SUPPRESS_INVALID_OPERATION         = "player.suppressInvalidOperation";

    public static final String PLAYER_STREAMING_SMOOTH_BANDWIDTH_INCREMENT = "player.streaming.bandwidth.smoothIncrement";
    public static final String PLAYER_STREAMING_RANDOM_BANDWIDTH           = "player.streaming.randomBandwidth";
    public static final String PLAYER_STREAMING_BUFFERING_LOW_WATERMARK    = "player.streaming.buffer.lowWaterMark";
    public static final String PLAYER_STREAMING_BUFFERING_HIGH_WATERMARK   = "player.streaming.buffer.highWaterMark";
    public static final String PLAYER_STREAMING_BUFFERING_SIZE_MAX         = "player.streaming.buffer.size.max";
    public static final String PLAYER_STREAMING_BUFFERING_DURATION_MAX     = "player.streaming.buffer.duration.max";
    public static final String PLAYER_STREAMING_HLS_START_FROM_FIRST_STREAM
                                                                           = "player.streaming.hlsStartFromFirstStream";
    public static final String PLAYER_STREAMING_HLS_MATCH_VARIANT_STREAM_BY_PTS
                                                                           = "player.streaming.hlsMatchVariantStreamByPTS";
    public static final String PLAYER_STREAMING_HLS_DOWNLOAD_WHOLE_SEGMENT = "player.streaming.hlsDownloadWholeSegment";

    public static final String PLAYER_STREAMING_SUPPORT_HTTP_GZIP_ENCODING = "player.streaming.supportHttpGZipEncoding";
    public static final String PLAYER_STREAMING_CHANGE_REPRESENTATION_IMMEDIATELY
                                                                           = "player.streaming.changeRepresentationImmediately";
    public static final String PLAYER_STREAMING_KEEP_LIVE_POINT            = "player.streaming.keepLivePoint";


    public static final String PLAYREADY_ADDITIONAL_ERROR_CATEGORY = "playready.notifyAdditionalErrorCotegory";

    public static final String NETWORK_TLS_SERVER_NAME_EXTENSION   = "network.tls.serverNameExtension";
    public static final String PLAYREADY_ACQUIRE_LICENSE_ON_EXPIRED= "playready.bind.acquireLicenseOnExpired";


    public static final String DEVICE_5_1_CHANNEL_OUTPUT_ENABLED   = "player.51chOutputEnabled";
    public static final String PLAYER_SHOW_PLAYBACK_STATISTICS     = "player.showPlaybackStatistics";


    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile Configuration gInstance      = null;

    /**
     * Runs once when the class loads; only Exception subclasses from the library load are caught,
     * and native_init runs afterwards either way.
     */
    static
    {
        try {
            MediaPlayer.loadLibrary(null);
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
        native_init();
    }

    private static native void native_init();

    private native void native_setup();
    private native void native_release();

    private native void dump();


    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static Configuration getInstance()
    {
        if (gInstance == null) {
            synchronized (Configuration.class) {
                if (gInstance == null) {
                    gInstance = new Configuration();
                }
            }
        }
        return gInstance;
    }

    private Configuration()
    {
        // Device info is written through native set() before native_setup is called.
        initDeviceInfo();
        native_setup();
    }


    private void initDeviceInfo()
    {
        set(DEVICE_NAME, Build.PRODUCT);
        set(DEVICE_MODEL, Build.MODEL);
        set(DEVICE_DEVICE, Build.DEVICE);

        // The SDK level is written only when no positive value is already stored, so a preset
        // value is kept; a non-numeric stored value makes getInt throw NumberFormatException here.
        int osVersion = getInt(Configuration.DEVICE_SDK, 0);
        if (osVersion <= 0) {
            setInt(Configuration.DEVICE_SDK, Build.VERSION.SDK_INT);
        }

        set(DEVICE_BOARD, Build.BOARD);
        set(DEVICE_HARDWARE, Build.HARDWARE);
        set(DEVICE_MANUFACTURER, Build.MANUFACTURER);

        // ABIs are filled only when the primary ABI key is empty. For example, SUPPORTED_ABIS of
        // ["arm64-v8a","armeabi-v7a","armeabi"] stores arm64-v8a and armeabi-v7a and ignores the
        // third entry.
        if (TextUtils.isEmpty(get(DEVICE_CPU_ABI))) {
            readSupportedAbisV21();
        }

        set(DEVICE_RELEASE, Build.VERSION.RELEASE);
    }

    /**
     * Reads the single CPU_ABI/CPU_ABI2 fields; the second key is written only for a non-empty
     * value.
     */
    @TargetApi(8)
    private void readSupportedAbisLegacy()
    {
        set(Configuration.DEVICE_CPU_ABI, Build.CPU_ABI);
        String abi2 = Build.CPU_ABI2;
        if ((abi2 != null) && TextUtils.isEmpty(abi2) == false) {
            set(Configuration.DEVICE_CPU_ABI2, abi2);
        }
    }

    @TargetApi(21)
    private void readSupportedAbisV21()
    {
        String[] abis = Build.SUPPORTED_ABIS;
        // A null or empty array leaves both ABI keys untouched.
        if (abis == null || abis.length < 1) {
            return;
        }
        set(Configuration.DEVICE_CPU_ABI, abis[0]);
        if (abis.length >= 2) {
            set(Configuration.DEVICE_CPU_ABI2, abis[1]);
        }
    }

    /**
     * Frees the native state when the object is collected, which does not happen while gInstance
     * still refers to it.
     */
    @Override
    protected void finalize()
    {
        native_release();
    }


    public native String get(String key);

    /**
     * {"a","b"} is stored as "a\nb"; a null or empty array stores "", which the typed getters read
     * as unset.
     */
    public void set(String key, String[] values)
    {
        StringBuffer sb     = new StringBuffer();
        String       value  = null;

        if (values == null || values.length == 0) {
            set(key, "");
            return;
        }

        for (int i = 0; i < values.length; i++) {
            value = values[i];

            if (i != 0) {
                sb.append("\n");
            }

            // A null element throws before anything is stored, and the message gives its index.
            if (value == null) {
                throw new NullPointerException("value #" + i + " is null");
            }

            sb.append(value);
        }

        set(key, sb.toString());
    }

    public native void set(String key, String value);


    /**
     * Empty means unset and yields defaultValue; otherwise only yes, y, true, t and 1 (any case)
     * give true, so "no", "2" or "on" give false.
     */
    public boolean getBool(String key, boolean defaultValue)
    {
        String value = get(key);

        if (value.equals("")) {

            return defaultValue;

        } else {

            String trueValues[] = { "yes", "y", "true", "t", "1" };

            // Locale.US keeps lowercasing independent of the device locale, so "TRUE" always
            // becomes "true".
            value = value.toLowerCase(Locale.US);

            for (String item : trueValues) {

                if (value.equals(item)) {

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * "yes"/"no" round-trip through both getBool and getInt.
     */
    public void setBool(String key, boolean value)
    {
        set(key, value ? "yes" : "no");
    }


    /**
     * Empty yields defaultValue; yes/y/true/t give 1 and no/n/false/f give 0 (any case). Anything
     * else goes to Integer.parseInt, so "42" gives 42 and "abc" or " 5" throws
     * NumberFormatException.
     */
    public int getInt(String key, int defaultValue)
    {
        String value = get(key);

        if (value.equals("")) {

            return defaultValue;

        } else {

            String trueValues[] = { "yes", "y", "true", "t" };
            String falseValues[] = { "no", "n", "false", "f" };

            value = value.toLowerCase(Locale.US);

            for (String item : trueValues) {

                if (value.equals(item)) {

                    return 1;
                }
            }

            for (String item : falseValues) {

                if (value.equals(item)) {

                    return 0;
                }
            }

            return Integer.parseInt(value);
        }

    }


    /**
     * Decimal text, for example -3 becomes "-3", which getInt parses back to the same number.
     */
    public void setInt(String key, int value)
    {
        set(key, Integer.toString(value));
    }
}
