package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lantalia.mediaplayer.codec.MediaCodecUtil;
import com.lantalia.mediaplayer.nttplala.Mpd;
import com.lantalia.mediaplayer.provider.ProviderDefine;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DeviceRegistrator;
import com.lantalia.playready.DrmError;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.HttpClient;
import com.lantalia.playready.LibraryLoader;
import com.lantalia.playready.LicenseRequest;
import com.lantalia.playready.MediaLicense;
import com.lantalia.playready.PlayReadyProtectionData;
import com.lantalia.playready.ProtectionData;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MediaPlayer class can be used to control playback of audio/video files and streams.
 * 
 * <pre>
 * MediaPlayer player = new MediaPlayer();
 * player.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
 *         public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
 *             mSurfaceView.getHolder().setFixedSize(width, height);
 *         }
 * });
 * player.setDisplay(mHolder);
 * player.setDataSource(url);
 * player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
 * player.setScreenOnWhilePlaying(true);
 * player.prepareAsync();
 * 
 * </pre>
 * 
 * Optionally, for streaming media, you are able to embed a timed text to playing video or streams by using addTimedTextSource method, and use
 * the timed text by using {@link #setOnTimedTextListener}.
 *
 */
public class MediaPlayer {
	public static final boolean	METADATA_UPDATE_ONLY = true;
	public static final boolean	METADATA_ALL = false;

	public static final boolean	APPLY_METADATA_FILTER = true;
	public static final boolean	BYPASS_METADATA_FILTER = false;

	private static final int	MEDIA_NOP					= 0;
	/** Posted when asynchronous call were done. */
	private static final int	MEDIA_PREPARED				= 1;
	/** Posted when playback come to end. */
	private static final int	MEDIA_PLAYBACK_COMPLETE		= 2;
	/** Posted when buffering has updated. */
	private static final int	MEDIA_BUFFERING_UPDATE		= 3;
	/** Posted when a seeking request successfully finished. */
	private static final int	MEDIA_SEEK_COMPLETE			= 4;
	/** Posted when a first video frame is ready or some video frames are changed in the stream. */
	private static final int	MEDIA_SET_VIDEO_SIZE		= 5;
	private static final int	MEDIA_TIMED_TEXT			= 99;
	private static final int	MEDIA_INFO					= 200;
	private static final int	MEDIA_SUBTITLE_DATA			= 201;
	private static final int	MEDIA_META_DATA				= 202;
	private static final int	MEDIA_DRM_INFO				= 210;
	/** Posted when status report data found to provide external monitoring agents. */
	private static final int	MEDIA_STATUS_REPORT			= 1101;
	/** Posted when sparse object data are found in the stream */
	private static final int	MEDIA_SPARSE_OBJECT			= 1102;
	/** Posted when a license for the stream is requested in a manual bind mode */
	private static final int	MEDIA_LICENSE_REQUEST_MESSAGE = 1110;
	/** Posted when audio capabilities are updated */
	protected static final int	MEDIA_AUDIOCAPABILITIES_UPDATE = 1111;
	/** Posted when an internal error occurs that must finish off the current process and the video playback. */
	private static final int	MEDIA_ERROR					= 100;
	/** Error code. The media server died. In this case, the application must release the MediaPlayer object and instantiate a new one. */
	public static final int		MEDIA_ERROR_SERVER_DIED		= 100;
	/** Error code. Unknown error occurs. */
	public static final int		MEDIA_ERROR_UNKNOWN			= 1;
	/** Error code. Video playback doesn't possible. Non-interleaving may not available. */
	public static final int		MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK	= 200;
	public static final int 	MEDIA_ERROR_CODEC			= 201;
	/** Error code. license acquisition or some DRM failed. */
	public static final int		MEDIA_ERROR_PLAYREADY_DRM	= 10000;
	public static final int		MEDIA_ERROR_DRM_PREPARATION  = 10010;
	public static final int		MEDIA_ERROR_DRM_LICENSE_TEST = 10011;
	public static final int		MEDIA_ERROR_DRM_LICENSE_REQUEST_GENERATION = 10012;
	public static final int		MEDIA_ERROR_DRM_LICENSE_TRANSACTION = 10013;
	public static final int		MEDIA_ERROR_DRM_LICENSE_RESPONSE_PROCESS = 10014;
	public static final int 	MEDIA_ERROR_DRM_WEBINITIATOR_TRANSACTION = 10015;
	public static final int 	MEDIA_ERROR_DRM_WEBINITIATOR_RESPONSE_PROCESS = 10016;

	/** Generic info. Video rendering started. */
	public static final int		MEDIA_INFO_VIDEO_RENDERING_START			= 3;
	/** Generic info. Failed to render several video frames. */
	public static final int		MEDIA_INFO_VIDEO_TRACK_LAGGING				= 700;
	/** Generic info. Buffering started. */
	public static final int		MEDIA_INFO_BUFFERING_START					= 701;
	/** Generic info. Buffering ended. */
	public static final int		MEDIA_INFO_BUFFERING_END					= 702;
	/** Generic info. Stream or file cannot be perfectly interleaved. */
	public static final int		MEDIA_INFO_BAD_INTERLEAVING					= 800;
	/** Generic info. Stream or file cannot be seekable. */
	public static final int		MEDIA_INFO_NOT_SEEKABLE						= 801;
	/** Generic info. Metadata has updated. */
	public static final int		MEDIA_INFO_METADATA_UPDATE					= 802;
	/** Generic info. Custom base. */
	private static final int	MEDIA_INFO_LANTALIA_CUSTOM_BASE 				= 100000;
	/** Captioning info. New text track found or changed */
	public static final int 	MEDIA_INFO_TIMEDTEXT_TRACK_CHANGED 			= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 1;
	/** Player info. Current streaming bandwidth */
	public static final int 	MEDIA_INFO_CURRENT_STREAMING_BANDWIDTH 		= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 103;
	public static final int 	MEDIA_INFO_CURRENT_PLAYING_BANDWIDTH 		= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 104;
	/** Player info. License acquisition started. */
	public static final int 	MEDIA_INFO_DRM_LICENSE_ACQUISITION_START	= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 131;
	public static final int 	MEDIA_INFO_DRM_LICENSE_ACQUISITION_END 		= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 132;
	public static final int 	MEDIA_INFO_DRM_WEBINITIATOR_ACQUISITION_START = MEDIA_INFO_LANTALIA_CUSTOM_BASE + 133;
	public static final int 	MEDIA_INFO_DRM_WEBINITIATOR_ACQUISITION_END = MEDIA_INFO_LANTALIA_CUSTOM_BASE + 134;
	private static final int 	MEDIA_INFO_DRM_LICENSE						= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 138;

	/** Generic warning info. 100200 ~ 100299 */
	private static final int	MEDIA_INFO_WARN								= 100200;

	/** Captioning info. Text error */
	public static final int 	MEDIA_INFO_TIMEDTEXT_ERROR 					= MEDIA_INFO_WARN + 1;

	/** Vendor generic info */
	private static final int 	MEDIA_INFO_VENDOR_CUSTOM_BASE 				= MEDIA_INFO_LANTALIA_CUSTOM_BASE + 10000;
	public static final int		MEDIA_INFO_SIMPLE_MEDIA_FORMAT				= MEDIA_INFO_VENDOR_CUSTOM_BASE + 1;
	private static final int	MEDIA_INFO_MPEG_DASH						= MEDIA_INFO_VENDOR_CUSTOM_BASE + 2;
	public static final int 	MEDIA_INFO_AUDIO_PASSTHROUGH				= MEDIA_INFO_VENDOR_CUSTOM_BASE + 3;

	/** Generic info. Unknown info occurs. */
	public static final int		MEDIA_INFO_UNKNOWN							= 1;
	/** Generic SR info. */
	public static final int		MEDIA_SR_UNKNOWN							= 10;
	public static final int		MEDIA_SR_PLAYING							= 1;
	public static final int		MEDIA_SR_PAUSED								= 2;
	public static final int		MEDIA_SR_STOPPED							= 3;
	public static final int		MEDIA_SR_ERROR								= 11;
	public static final int 	MEDIA_SR_DURATION_MS						= 51;
	public static final int		MEDIA_SR_DATA_SOURCE_URI					= 20 * 5;
	public static final int		MEDIA_SR_IS_LIVE							= MEDIA_SR_DATA_SOURCE_URI + 1;
	public static final int		MEDIA_SR_PLAYHEAD_TIME_MS					= MEDIA_SR_DATA_SOURCE_URI + 2;
	public static final int		MEDIA_SR_RENDERED_FRAME_RATE				= MEDIA_SR_DATA_SOURCE_URI + 3;
	public static final int		MEDIA_SR_DROPPED_FRAME						= MEDIA_SR_DATA_SOURCE_URI + 4;
	public static final int		MEDIA_SR_MIN_BUFFER_LENGTH_MS				= MEDIA_SR_DATA_SOURCE_URI + 6;
	public static final int		MEDIA_SR_STARTING_BUFFER_LENGTH_MS			= MEDIA_SR_DATA_SOURCE_URI + 5;
	public static final int		MEDIA_SR_BUFFERING_LENGTH_MS				= MEDIA_SR_DATA_SOURCE_URI + 7;
	public static final int		MEDIA_SR_BUFFERING_STATUS_CHANGE			= MEDIA_SR_DATA_SOURCE_URI + 20;
	public static final int		MEDIA_SR_BANDWIDTH							= MEDIA_SR_DATA_SOURCE_URI + 14;
	public static final int		MEDIA_SR_CPU_PERCENT						= MEDIA_SR_DATA_SOURCE_URI + 10;
	public static final int		MEDIA_SR_MEMORY_PERCENT						= MEDIA_SR_DATA_SOURCE_URI + 11;

	public static final int 	CONVIVA_DEBUG_LOG							= 0x00000001;
	public static final int 	CONVIVA_INIT_STANDALONE						= 0x00001000;

	private static final String IMEDIA_PLAYER								= "android.media.IMediaPlayer";
	public static final String 	MEDIA_MIMETYPE_TEXT_WEBVTT					= "text/vtt";
	public static final String 	MEDIA_MIMETYPE_TEXT_SMI						= "application/smil";
	public static final String 	MEDIA_MIMETYPE_TEXT_SUBRIP					= "application/x-subrip";
	public static final String 	MEDIA_MIMETYPE_TEXT_ASS						= "application/x-ass";
	public static final String 	MEDIA_MIMETYPE_TEXT_TTML					= "application/ttml+xml";

	private static final String	TAG											= "MediaPlayer";

	private AudioCapabilities mAudioCapabilities = null;

	protected interface OnAudioCapabilitiesUpdateListener {
		public abstract void OnAudioCapabilitiesUpdate(MediaPlayer player);
	}

	public static native int snoop(short[] outData, int kind);

	private native void setManualBindEnabled(boolean enable);

	private Mpd mMpd = null;

	/** License information received when #acquireLicense is successfully called and license accquired */
	private MediaLicense mCurrnetBoundLicense = null;
	
	static boolean mLibLoaded;

	// accessed by the native library
	private int mListenerContext;
	/**
	 * Read by the event handler: 0 means the native player is gone and queued events are dropped.
	 */
	private long mNativeContext;
	private long mNativeSurfaceTexture;

	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnTimedTextListener mOnTimedTextListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	private OnStatusNotificationListener mOnStatusNotificationListner;
	private OnTimedMetaDataAvailableListener mOnTimedMetaDataAvailableListener;
	private OnLicenseRequestListener mOnLicenseRequestListener;
	@Deprecated
	private OnLicenseRequestMessageListener mOnLicenseRequestMessageListener;
	private OnSparseObjectListener mOnSparseObjectListener;

	private EventHandler mEventHandler;
	private PowerManager.WakeLock mWakeLock = null;
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	private final Timer mTimer;
	private TimedTextTask mTimedTextTask = null;
	private List<TrackInfo> mInternalTracks = new ArrayList<TrackInfo>();
	private final StatusReporter mStatusReporter;
	private final ConvivaPlugin mConvivaPlugin;
	private DisplayRouteManager mDisplayManager = null;
	
	/**
	 * Both flags are guarded by this object's monitor through the synchronized accessors.
	 */
	private boolean isBufferingState;
	private boolean isSeekingState;

	/**
	 * -1 means none; otherwise an index into the combined list from getTrackInfo().
	 */
	private int mActiveAudioTrackIndex = -1;
	private int mActiveTextTrackIndex = -1;

	private Surface mSurface;
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Default constructor. Consider using one of the create() methods for synchronously instantiating a MediaPlayer from a Uri or resource.
	 * <p>
	 * When done with the MediaPlayer, you should call release() to free the resources. If not released, too many MediaPlayer instances may
	 * result in an exception.
	 * </p>
	 */
	public MediaPlayer() {
		this(null);
	}

	private MediaPlayer(Context context) {		
		loadLibrary(context);

		// The handler is bound to the constructing thread's looper if it has one, otherwise to the
		// main looper. All listener callbacks run on that looper.
		Looper looper = Looper.myLooper();
		if (null != looper) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (null != looper) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}


		/* Native setup requires a weak reference to our object. It's easier to create it here than in C++. */
		native_setup(new WeakReference<MediaPlayer>(this));

		// start EventProxy and wait until it is running
		EventProxy eventProxy = new EventProxy();
		// The creating thread holds the proxy's monitor from before start() until wait() releases
		// it, so the proxy's first synchronized block cannot call notify() before this thread is
		// waiting. Construction continues once the event thread is running. Any exception here, an
		// interrupt included, is swallowed and construction goes on.
		synchronized (eventProxy) {
			try {
				eventProxy.start();
				eventProxy.wait();
			} catch (Exception e) {
			}
		}

		mTimer = new Timer();
		mStatusReporter = new StatusReporter();
		// The plugin exists only when available, and every use checks for null.
		mConvivaPlugin = (ConvivaPlugin.isConvivaAvailable() ? new ConvivaPlugin(mEventHandler, mStatusReporter) : null);
		mActiveAudioTrackIndex = -1;
		mActiveTextTrackIndex = -1;

		// Discards error logs left by an earlier session.
		getErrorLogs(true);
		
		// Decoder lists are computed only while both keys are empty in the shared Configuration,
		// so in practice once per process.
		if(TextUtils.isEmpty(Configuration.getInstance().get("decoderInfo")) 
				&& TextUtils.isEmpty(Configuration.getInstance().get("secureDecoderInfo"))) {
			Configuration.getInstance().set("decoderInfo", MediaCodecUtil.getParsedDecoderInfos());
			Configuration.getInstance().set("secureDecoderInfo", MediaCodecUtil.getParsedSecureDecoderInfos());
		}

		setSeekingState(false);
		setBufferingState(false);
		// Replaces the list made by the field initializer. mInternalTracks is also the lock for
		// filling it.
		mInternalTracks = new ArrayList<TrackInfo>();
	}

	/**
	 * Runs once per process. mLibLoaded is set only after native_init() returns, so a failed load
	 * is attempted again on the next construction.
	 */
	static void loadLibrary(Context context) {
		if (mLibLoaded)
			return;
			
		/* Don't sort */
        if (Build.CPU_ABI.toLowerCase(Locale.US).startsWith("armeabi")) {
			PlayerLibraryLoader.loadLibraryWithoutError("dolby_ac3");
			PlayerLibraryLoader.loadLibraryWithoutError("dolby_ac4");

	        /* it should be loaded before loading "inimedia_l". */
	        PlayerLibraryLoader.loadLibraryWithoutError("fraunhofer_aac");

	        PlayerLibraryLoader.loadLibraryWithoutError("ittiam_hevc");
			PlayerLibraryLoader.loadLibraryWithoutError("hevc_core");
		}
		// Only LibraryLoader failures are swallowed here; loading "inimedia_l" and native_init()
		// are not wrapped.
		try {
			LibraryLoader.loadLibrary(context);
		} catch (Exception e) {
			// in case the library is not found or other reason.
			e.toString();
		}
		PlayerLibraryLoader.loadLibrary(context, "inimedia_l");
			
		native_init();
		mLibLoaded = true;

		MediaLog.d(TAG, "Successfully loaded");
		
		Configuration.getInstance();
	}

	public static void checkDeviceRooted(Context context) {
		try {
			// Unlike checkIfRooted(), this always checks and rethrows the SecurityException
			// unchanged.
			Root.isDeviceRooted();
		} catch (SecurityException e) {
			MediaLog.w(TAG, "The device may be rooted. " + e.toString());
			throw e;
		}
	}

	private static void checkIfRooted(Context context) {
		// Off by default; the check runs only when player.enableRootingCheck is true, and the
		// cause is kept inside the new exception.
		if (Configuration.getInstance().getBool("player.enableRootingCheck", false)) {
			try {
				Root.isDeviceRooted();
			} catch (SecurityException e) {
				throw new SecurityException("The device may be rooted.", e);
			}
		}
	}

	public static MediaPlayer create(Context context, int resid) {
		try {
			// Returns null on any IO, argument or security failure, so callers must check. The
			// descriptor is closed only after setDataSource has returned, and prepare() is
			// synchronous.
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
			if (afd == null)
				return null;

			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepare();
			return mp;
		} catch (IOException | IllegalArgumentException | SecurityException ex) {
			MediaLog.d(TAG, "create failed:", ex);
			return null;
		}
	}

	public static MediaPlayer create(Context context, Uri uri) {
		return create(context, uri, null);
	}

	public static MediaPlayer create(Context context, Uri uri, SurfaceHolder holder) {
		try {
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(context, uri);
			if (holder != null) {
				mp.setDisplay(holder);
			}
			mp.prepare();
			return mp;
		} catch (IOException | IllegalArgumentException | SecurityException ex) {
			MediaLog.d(TAG, "create failed:", ex);
			return null;
		}
	}

	/**
	 * Create a request parcel which can be routed to the native media player using {@link #invoke()}. The Parcel returned has the proper
	 * InterfaceDescriptor set to the MediaPlayer interface.
	 * 
	 * @return A parcel suitable to hold a request for the native player.
	 * @see #invoke()
	 */
	public Parcel newRequest() {
		Parcel parcel = Parcel.obtain();
		// The interface token is written first so the native side can check the request's target.
		parcel.writeInterfaceToken(IMEDIA_PLAYER);
		return parcel;
	}

	/**
	 * Send the request parcel to the native player, and return its reply.
	 * 
	 * @param request
	 *            The parcel to be sent to the native player.
	 * @return The status code from the native player.
	 * @see #newRequest()
	 */
	public int invoke(Parcel request, Parcel reply) {
		int status = native_invoke(request, reply);
		// Rewound so the caller reads the reply from its start.
		reply.setDataPosition(0);
		return status;
	}

	/**
	 * Gets the live status of the video.
	 * 
	 * @return the live state
	 */
	public boolean isLive() {
		return _isLive();
	}

	/**
	 * Sets the data source (file-path or http URL) to use.
	 * 
	 * @param path
	 *            the path of the file, or the http/rtsp URL of the stream you want to play
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 * 
	 *             <p>
	 *             When <code>path</code> refers to a local file, the file may actually be opened by a process other than the calling
	 *             application. This implies that the pathname should be an absolute path (as any other process runs with unspecified
	 *             current working directory), and that the pathname should reference a world-readable file.
	 */
	public void setDataSource(String path) {
		checkIfRooted(null);
		reportUri(path);
		_setDataSource(path);
		setManualBindEnabled(mOnLicenseRequestMessageListener != null);
	}

	private static void setTvingConfiguration(Configuration configuration) {
		configuration.setBool("player.streaming.hlsDownloadWholeSegment", false);
		configuration.setBool("player.allowSeekComplete", true);
	}

	/**
	 * Sets the data source (file-path or http URL) to use.
	 *
	 * @param path
	 *            the path of the file, or the http/rtsp URL of the stream you want to play
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 * 
	 *             <p>
	 *             When <code>path</code> refers to a local file, the file may actually be opened by a process other than the calling
	 *             application. This implies that the pathname should be an absolute path (as any other process runs with unspecified
	 *             current working directory), and that the pathname should reference a world-readable file.
	 */
	public void setDataSource(String path, Map<String, String> headers) {
		checkIfRooted(null);
		reportUri(path);
		String[] keys = null;
		String[] values = null;

		// A null map sends null arrays. Otherwise keys and values are parallel arrays in the map's
		// iteration order.
		if (headers != null) {
			keys = new String[headers.size()];
			values = new String[headers.size()];

			int i = 0;
			for (Map.Entry<String, String> entry: headers.entrySet()) {
				keys[i] = entry.getKey();
				values[i] = entry.getValue();
				++i;
			}
		}

		_setDataSource(path, keys, values);
		setManualBindEnabled(mOnLicenseRequestMessageListener != null || mOnLicenseRequestListener != null);
	}

	/**
	 * Sets the data source as a content Uri.
	 *
	 * @param context
	 *            the Context to use when resolving the Uri
	 * @param uri
	 *            the Content URI of the data you want to play
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void setDataSource(Context context, Uri uri) throws IOException {
		setDataSource(context, uri, null);
	}

	/**
	 * Sets the data source as a content Uri.
	 *
	 * @param context
	 *            the Context to use when resolving the Uri
	 * @param uri
	 *            the Content URI of the data you want to play
	 * @param headers
	 *            the headers to be sent together with the request for the data
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		// Device registration, user agent, the bound license reset, the display type and audio
		// capabilities are all set up before any data source. Only this overload creates
		// mAudioCapabilities.
		DeviceRegistrator.getInstance().registerIfNecessary(context, Agent.getDefaultDrmPath(context));
		Agent.initUserAgent(context);
		mCurrnetBoundLicense = null;

		initDisplayManager(context);
		mAudioCapabilities = new AudioCapabilities(context, new WeakReference<MediaPlayer>(this));

		String scheme = uri.getScheme();
		// Local files go through the String overload, and headers are ignored.
		if (scheme == null || scheme.equals("file")) {
			setDataSource(uri.getPath());
			return;
		}

		if (isHttpLiveStreamingUrl(uri) == true) {
			String replaceFrom;
			String replaceTo;

			if (uri.getScheme().equals("https")) {
				replaceFrom = "https://";
				replaceTo = "httpslive://";
			} else {
				replaceFrom = "http://";
				replaceTo = "httplive://";
			}

			String liveUri = uri.toString().replace(replaceFrom, replaceTo);
			uri = Uri.parse(liveUri);

		}

		AssetFileDescriptor fd = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			fd = resolver.openAssetFileDescriptor(uri, "r");
			if (fd == null) {
				return;
			}
			// A negative declared length means the length is unknown, so the single-argument
			// descriptor overload is used.
			if (fd.getDeclaredLength() < 0) {
				setDataSource(fd.getFileDescriptor());
			} else {
				setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
			}
			// The finally block closes the descriptor once setDataSource has returned, which the
			// descriptor overloads permit.
			return;
		} catch (SecurityException ignored) {
		} catch (IOException ignored) {
		} finally {
			if (fd != null)
				fd.close();
		}

		// Reached when the resolver could not open the Uri. Schemes it doesn't handle, such as
		// http, end up here through an IOException, and the Uri is then passed on as a string with
		// the headers.
		setDataSource(uri.toString(), headers);
	}

	public void setDataSource(Context context, Uri[] uris) throws IOException {
		setDataSource(context, uris, null);
	}

	void setDataSource(Context context, Uri[] uris, Map<String, String>[] headers) throws IOException {
		initDisplayManager(context);
		Agent.initUserAgent(context);
		mCurrnetBoundLicense = null;
		// The null check comes after the display manager setup, so that setup happens even for a
		// null array.
		Objects.requireNonNull(uris);

		// A single Uri takes the normal Context/Uri path, without headers.
		if (uris.length == 1) {
			setDataSource(context, uris[0]);
		}

		if (uris.length > 1) {
			// Several Uris become one multisource string. Example: two Uris A and B give
			// "multisource:\nA\nB". An empty array sets no source.
			String pathList = "multisource:";
			for (Uri uri : uris) {
				pathList += "\n" + uri.toString();
			}

			setDataSource(pathList);
		}
	}

	/**
	 * Sets the data source (FileDescriptor) to use. It is the caller's responsibility to close the file descriptor. It is safe to do so
	 * as soon as this call returns.
	 * 
	 * @param fd
	 *            the FileDescriptor for the file you want to play
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	@Deprecated
	public void setDataSource(FileDescriptor fd) {
		/* 0x07FFFFFFFFFFFFFF = (1L << 59) - 1 */
		setDataSource(fd, 0, 0x07FFFFFFFFFFFFFFL);
	}

	/**
	 * Sets the data source (FileDescriptor) to use. The FileDescriptor must be seekable (N.B. a LocalSocket is not seekable). It is the
	 * caller's responsibility to close the file descriptor. It is safe to do so as soon as this call returns.
	 * 
	 * @param fd
	 *            the FileDescriptor for the file you want to play
	 * @param offset
	 *            the offset into the file where the data to be played starts, in bytes
	 * @param length
	 *            the length in bytes of the data to be played
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	@Deprecated
	public native void setDataSource(FileDescriptor fd, long offset, long length);

	/**
	 * Prepares the player for playback, synchronously.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void prepare() {
		_prepare();
		// The same guarded fill as on MEDIA_PREPARED, under the same lock, so the tracks are added
		// only once.
		synchronized (mInternalTracks) {
			if (mInternalTracks.isEmpty()) {
				mInternalTracks.addAll(getAudioAndVideoTrackInfo());
			}

			scheduleTimedText();
		}
	}

	/**
	 * Prepares the player for playback, asynchronously.
	 * 
	 * After setting the datasource and the display surface, you need to either call prepare() or prepareAsync(). For streams, you should
	 * call prepareAsync(), which returns immediately, rather than blocking until enough data has been buffered.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void prepareAsync() {
		prepareAsync(-1);
	}
	
	/**
	 * Prepares the player for playback, asynchronously.
	 * 
	 * After setting the datasource and the display surface, you need to either call prepare() or prepareAsync(). For streams, you should
	 * call prepareAsync(), which returns immediately, rather than blocking until enough data has been buffered.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void prepareAsync(int interleaveSize) {
		_prepareAsync(interleaveSize);
	}
	
	public native void setAudioStreamType(int streamType);

	protected void recreateAudioTrack(int trackId) {
		_recreateAudioTrack(trackId);
	}

	/**
	 * Starts or resumes playback. If playback had previously been paused, playback will continue from where it was paused. If playback had
	 * been stopped, or never started before, playback will start at the beginning.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void start() {
		// The wake lock is taken before the native start; the call is ignored while buffering or
		// seeking.
		if (isPreventMethod() == true) {
			printControlWarningLog("start");
			return;
		}
		stayAwake(true);
		_start();
	}

	/**
	 * Stops playback after playback has been stopped or paused.
	 * 
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized.
	 */
	public void stop() {
		if (isPreventMethod() == true) {
			printControlWarningLog("stop");
			return;
		}
		stayAwake(false);
		_stop();
	}

	/**
	 * Pauses playback. Call start() to resume.
	 * 
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized.
	 */
	public void pause() {
		if (isPreventMethod() == true) {
			printControlWarningLog("pause");
			return;
		}
		stayAwake(false);
		_pause();
	}

	/**
	 * Release the media resoruces
	 * 
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized.
	 */
	public void release() {
		// The wake lock and keep-screen-on are dropped first, while the surface holder is still
		// known.
		stayAwake(false);
		updateSurfaceScreenOn();
		purgeTimedTextFromSchedule();

		if (mConvivaPlugin != null)
			mConvivaPlugin.release();

		mStatusReporter.release();

		if (mAudioCapabilities != null) {
			mAudioCapabilities.release();
			mAudioCapabilities = null;
		}

		// The timer is cancelled after the text task was purged; a cancelled Timer never runs
		// tasks again.
		mTimer.cancel();

		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnVideoSizeChangedListener = null;
		mDisplayRouteListener = null;

		if (mDisplayManager != null) {
			mDisplayManager.stop();
		}
		mDisplayManager = null;
		mMpd = null;

		// The listeners are cleared before the native release, so late events find no callbacks.
		_release();
		
		setSeekingState(false);
		setBufferingState(false);
	}

	/**
	 * Resets the MediaPlayer to its uninitialized state. After calling this method, you will have to initialize it again by setting the
	 * data source and calling prepare().
	 */
	public void reset() {
		stayAwake(false);
		purgeTimedTextFromSchedule();
		_reset();

		// make sure none of the listeners get called anymore
		mEventHandler.removeCallbacksAndMessages(null);

		mCurrnetBoundLicense = null;
		mMpd = null;
		getErrorLogs(true); // cleans up the previous session

		if (mStatusReporter != null)
			mStatusReporter.reset();

		if (mConvivaPlugin != null)
			mConvivaPlugin.closeMonitoringSession();

		mActiveAudioTrackIndex = -1;
		mActiveTextTrackIndex = -1;

		if (mAudioCapabilities != null) {
			mAudioCapabilities.release();
			mAudioCapabilities = null;
		}
		
		setSeekingState(false);
		setBufferingState(false);
	}

	/**
	 * Releases all kinds of resources without making the media player to destroy itself.
	 * 
	 * @return success == true, failure == false
	 * @see #resume()
	 */
	public boolean suspend() {
		// A negative native status returns false and leaves the wake lock and queued events
		// untouched.
		if (native_suspend_resume(true /* suspend */) < 0)
			return false;

		stayAwake(false);
		mEventHandler.removeCallbacksAndMessages(null);

		return true;
	}

	/**
	 * Recreate suspended media player resources.
	 * 
	 * @return success == true, failure == false
	 * @see #suspend();
	 */
	public boolean resume() {
		if (native_suspend_resume(false /* resume */) < 0)
			return false;

		// The wake lock is reacquired only if playback actually resumed.
		if (isPlaying() == true)
			stayAwake(true);

		return true;
	}

	@Override
	protected void finalize() {
		native_finalize();
	}

	/**
	 * Sets the audio volume.
	 * 
	 * @param leftVolume
	 *            left volume scalar
	 * @param rightVolume
	 *            right volume scalar
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		_setVolume(leftVolume, rightVolume);
	}

	public void setLooping(boolean looping) {
		_setLooping(looping);
	}

	public boolean isLooping() {
		return _isLooping();
	}

	/*
	 * Called from native code when an interesting event happens. The event is posted to the EventHandler.
	 */
	private static void postEventFromNative(Object weakMp, int what, int arg1, int arg2, Object obj) {
		// The native side holds only a weak reference, so it does not keep the player alive;
		// events for a collected player are dropped here.
		MediaPlayer mp = (MediaPlayer) ((WeakReference<?>) weakMp).get();
		if (mp == null) {
			return;
		}

		if (obj != null && obj instanceof Parcel) {
			// The message carries its own copy of the parcel, and the handler cases that use
			// parcels recycle the copy they receive.
			obj = Util.cloneParcel((Parcel) obj);
		}

		// When the constructor found no looper there is no handler, and native events are dropped.
		if(null != mp.mEventHandler) {
			Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);
		}		
	}

	private void notifyEvent(int what, int arg1) {
		notifyEvent(what, arg1, 0, null);
	}

	private void notifyEvent(int what, int arg1, int arg2, Object obj) {
		// Also called from the timer thread; posting moves listener work onto the handler's
		// looper.
		Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
		mEventHandler.sendMessage(m);
	}

	protected void notifyEventDelayed(int what, Object obj, long delayMillis) {
		// Any pending message of the same type is removed first, so only the latest delayed one is
		// delivered.
		mEventHandler.removeMessages(what);
		Message m = mEventHandler.obtainMessage(what, obj);
		mEventHandler.sendMessageDelayed(m, delayMillis);
	}

	/**
	 * Reads the current playback time.
	 */
	public int getCurrentPosition() {
		// Returns 0 rather than throwing when the native player is in the wrong state.
		try {
			return _getCurrentPosition();
		} catch (IllegalStateException e) {
			MediaLog.w(TAG, "exception in getCurrentPosition() " + e);
			return 0;
		}
	}

	/**
	 * Retrieves the total play time (in ms. to 1/1000th of seconds), of the prepared media.
	 */
	public int getDuration() {
		// Returns -1 rather than throwing when the native player is in the wrong state.
		try {
			return _getDuration();
		} catch (IllegalStateException e) {
			MediaLog.w(TAG, "exception in getDuration() " + e);
			return -1;
		}
	}
	
	/**
	 * Gets the duration of live media.
	 */
	public int getLiveDuration() {
		return _getLiveDuration();
	}

	/**
	 * Gets the playback time position of live media
	 */
	public int getLivePosition() {
		return _getLivePosition();
	}

	public native Bitmap getFrameAt(int msec);

	public int getSpeed() {
		return _getSpeed();
	}

	/**
	 * Gets the width of the video.
	 * 
	 * @return the width of the video, or 0 if there is no video, no display surface was set, or the width has not been determined yet. The
	 *         OnVideoSizeChangedListener can be registered via {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)} to
	 *         provide a notification when the width is available.
	 */
	public int getVideoWidth() {
		return _getVideoWidth();
	}

	/**
	 * Gets the height of the video.
	 * 
	 * @return the height of the video, or 0 if there is no video, no display surface was set, or the height has not been determined yet.
	 *         The OnVideoSizeChangedListener can be registered via {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)} to
	 *         provide a notification when the height is available.
	 */
	public int getVideoHeight() {
		return _getVideoHeight();
	}

	/**
	 * Checks whether the MediaPlayer is playing.
	 * 
	 * @return true if currently playing, false otherwise
	 */
	public boolean isPlaying() {
		return _isPlaying();
	}
	
	private synchronized boolean isSeekingState() {
		return isSeekingState;
	}

	private synchronized boolean isBufferingState() {
		return isBufferingState;
	}
	
	private synchronized void setSeekingState(boolean isSeekingState) {
		this.isSeekingState = isSeekingState;
	}

	private synchronized void setBufferingState(boolean isBufferingState) {
		this.isBufferingState = isBufferingState;
	}

	/**
	 * Control calls are refused while buffering or seeking unless ProviderDefine.isAllowMethod()
	 * says the call comes through the provider. The nested synchronized getters re-enter the same
	 * monitor.
	 */
	private synchronized boolean isPreventMethod() {
		// Provider를 통한 동작이면 막지 않음
		if (ProviderDefine.isAllowMethod()) {
			return false;
		}
		
		if (isBufferingState() || isSeekingState()) {
			return true;
		}
		
		return false;
	}
	
	private void printControlWarningLog(String action) {
		if (isBufferingState()) {
			MediaLog.w(TAG, action + " cannot be called in the buffering state");
		} else if (isSeekingState()) {
			MediaLog.w(TAG, action + " cannot be called in the seeking state");
		}
	}
	
	/**
	 * Seeks to specified time position.
	 * 
	 * @param msec
	 *            the offset in milliseconds from the start to seek to
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized
	 */
	public void seekTo(int msec) {
		// While this flag is set, start(), stop(), pause() and setSpeed() are ignored with a
		// warning. It is cleared by MEDIA_SEEK_COMPLETE, MEDIA_PLAYBACK_COMPLETE, MEDIA_ERROR,
		// reset() and release(). seekTo() itself is never gated.
		setSeekingState(true);
		if (mConvivaPlugin != null)
			mConvivaPlugin.setSeekStart(msec);

		_seekTo(msec);
	}

	public void setSpeed(int speed) {
		if (isPreventMethod() == true) {
			printControlWarningLog("setSpeed");
			return;
		}
		_setSpeed(speed);
	}

	void initDisplayManagerDummy(Context context) {
		Configuration.getInstance().set("display.activeType", ":BUILTIN_DISPLAY:");
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	void initDisplayManagerV17(Context context) {
		// Created once and reused; the current display type is written to display.activeType on
		// every call and again on each external display change.
		if (mDisplayManager == null) {
			mDisplayManager = new DisplayRouteManager(context, mEventHandler, mDisplayRouteListener);
		}
		String displayType = mDisplayManager.getDisplayType();
		Configuration.getInstance().set("display.activeType", displayType);
	}

	void initDisplayManager(Context context) {
		initDisplayManagerV17(context);
	}

	DisplayRouteManager.Listener mDisplayRouteListener = new DisplayRouteManager.Listener() {

		@Override
		public void onExternalDisplayChanged(DisplayRouteManager displayManager) {
			String displayType = displayManager.getDisplayType();
			Configuration.getInstance().set("display.activeType", displayType);
		}
	};

	/**
	 * Sets the Surface to be used as the sink for the video portion of the media. This should be called before the video portion is
	 * needed, such as before {@link #prepare()} or {@link #prepareAsync()}. Music player applications can skip calling this method.
	 *
	 * @param surface
	 *            The {@link Surface} to be used for the video portion of the media. Pass null to remove video rendering target.
	 */
	public void setSurface(Surface surface) {
		// Clearing the holder means keep-screen-on is no longer applied through an old holder.
		mSurfaceHolder = null;
		mSurface = surface;
		_setVideoSurface(surface);
		updateSurfaceScreenOn();
	}

	/**
	 * Sets the {@link SurfaceHolder} to use for displaying the video portion of the media.
	 * 
	 * Music player applications can skip calling this method. This should be called before the video portion is needed, such as before
	 * {@link #prepare()} or {@link #prepareAsync()}.
	 * 
	 */
	public void setDisplay(SurfaceHolder sh) {
		String useSoftwareRenderer = Configuration.getInstance().get("player.useSoftwareRenderer");
		// Only the exact value "yes" enables the software renderer path.
		mUseSoftwareRenderer = (useSoftwareRenderer != null && useSoftwareRenderer.equals("yes"));
		mSurfaceHolder = sh;
		mSurface = (sh != null) ? sh.getSurface() : null;
		_setVideoSurface(mSurface);
		updateSurfaceScreenOn();		
	}

	private boolean mUseSoftwareRenderer;

	/**
	 * Sets a configuration value with multiple strings.
	 * 
	 * @param key
	 *            - key ( e.g., video.forceDecoder )
	 * @param values
	 *            - values
	 */
	public void setDrmConfig(String key, String[] values) {
		// Written to the shared Configuration instance, so the value is seen by every player that
		// reads it.
		Configuration.getInstance().set(key, values);
	}

	/**
	 * Sets a configuration value. The value for this call is a single value.
	 * 
	 * @param key
	 *            - key ( e.g., video.forceDecoder )
	 * @param value
	 *            - value with one string
	 */
	public void setDrmConfig(String key, String value) {
		Configuration.getInstance().set(key, value);
	}

	//configuration 불러오기
	public String getDrmConfig(String key) {
		return Configuration.getInstance().get(key);
	}

	@Deprecated
	public static interface OnLicenseRequestMessageListener {
		void onLicenseRequestMessage(MediaPlayer self, byte[] challenge);
	}
	
	public static interface OnLicenseRequestListener {
		void onLicenseRequest(MediaPlayer self, LicenseRequest license);
	}

	/**
	 * Sets the license response message for a pending license request.
	 * 
	 * @param response
	 *            response
	 */
	public void setLicenseResponseMessage(byte[] response) {
		_setLicenseResponseMessage(response);
	}

	/**
	 * Register a callback to be invoked when a timed text is available for display.
	 */
	public void setOnTimedTextListener(OnTimedTextListener listener) {
		mOnTimedTextListener = listener;
	}

	public void setOnTimedMetaDataAvailableListener(OnTimedMetaDataAvailableListener listener){
		mOnTimedMetaDataAvailableListener = listener;
	}

	/**
	 * Register a callback to be invoked when a parser object for sparse objects is available.
	 *
	 * @param listener - the callback that will be run
	 */
	public void setOnSparseObjectListener(OnSparseObjectListener listener) {
		mOnSparseObjectListener = listener;
	}

	/**
	 * Register a callback to be invoked when a license request message is to be delivered to the license server.
	 */
	@Deprecated
	public void setOnLicenseRequestMessageListener(OnLicenseRequestMessageListener listener) {
		mOnLicenseRequestMessageListener = listener;
		try {
			// The IllegalStateException is swallowed when the native player can't take the mode in
			// its current state. setDataSource(String, Map) applies the mode again.
			setManualBindEnabled(mOnLicenseRequestMessageListener != null || mOnLicenseRequestListener != null);
		} catch (IllegalStateException e) {
			// NO OP while state error
		}
	}
	
	public void setOnLicenseRequestListener(OnLicenseRequestListener listener) {
		mOnLicenseRequestListener = listener;
		try {
			setManualBindEnabled(mOnLicenseRequestMessageListener != null || mOnLicenseRequestListener != null);
		} catch (IllegalStateException e) {
			// NO OP while state error
		}
	}

	/**
	 * Retrieves the list of internal tracks and external text tracks.
	 */
	public TrackInfo[] getTrackInfo() {
		// Throws until the timed text task is scheduled, which happens in prepare() or on
		// MEDIA_PREPARED.
		if (mTimedTextTask == null)
			throw new IllegalStateException("Invalid state");

		List<TrackInfo> allTracks = new ArrayList<TrackInfo>();

		// Internal tracks come first, then external text tracks. This ordering defines the index
		// used by selectTrack() and by the active indices.
		allTracks.addAll(mInternalTracks);
		allTracks.addAll(mTimedTextTask.getTrackInfo());

		TrackInfo[] tracks = allTracks.toArray(new TrackInfo[allTracks.size()]);

		// Selection flags are rebuilt from the active indices on every call; a TrackInfo's own
		// flag is not the source of truth.
		for (int i = 0; i < tracks.length; i++) {
			if (mActiveAudioTrackIndex != i && mActiveTextTrackIndex != i)
				tracks[i].setSelect(false);
			else
				tracks[i].setSelect(true);
		}

		return tracks;
	}

	private void selectOrDeselectTrack(int index, boolean select) {
		if (mTimedTextTask == null)
			throw new IllegalStateException();

		// Example: with 3 internal and 2 external tracks, index 4 selects external track 1 (4 -
		// 3).
		if (index < mInternalTracks.size()) {
			// The native selection happens first; the timed text or audio bookkeeping follows
			// according to the track type. Video tracks get only the native call.
			_selectTrack(index, select);
			TrackInfo[] info = getTrackInfo();

			if (info[index].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
				if (!select) {
					mTimedTextTask.deselectTrack();
					mActiveTextTrackIndex = -1;
				} else {
					mTimedTextTask.selectInternalTrack();
					mActiveTextTrackIndex = index;
				}
			} else if (info[index].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				if (select) {
					mActiveAudioTrackIndex = index;
				} else {
					mActiveAudioTrackIndex = -1;
				}

				// On deselect, audio capabilities are told -1.
				if (mAudioCapabilities != null) {
					mAudioCapabilities.selectTrack(mActiveAudioTrackIndex);
				}
			}
		} else {
			mTimedTextTask.selectExternalTrack(index - mInternalTracks.size(), select);
			if (!select) {
				mActiveTextTrackIndex = -1;
			} else {
				mActiveTextTrackIndex = index;
			}
		}
		dumpTrackInfo(this);
	}

	/**
	 * Selects a track. If a MediaPlayer is in invalid state, it throws an IllegalStateException exception.
	 * 
	 * @param index
	 * @throws 
	 * 			IllegalStateException
	 */
	public void selectTrack(int index) {
		selectOrDeselectTrack(index, true);
	}

	/**
	 * Deselect a track. If a MediaPlayer is in invalid state, it throws an IllegalStateException exception.
	 * 
	 * @param index
	 * @throws 
	 * 			IllegalStateException
	 */
	public void deselectTrack(int index) {
		selectOrDeselectTrack(index, false);
	}

	/**
	 * Adds a local timed text source file. Note that a single external timed text
	 * source may contain multiple tracks in it. One can find the total number of available tracks using {@link #getTrackInfo()} to see
	 * what additional tracks become available after this method call.
	 * 
	 * @param path
	 *            The file path of external timed text source file.
	 * @param mimeType
	 *            The mime type of the file. Must be one of the mime types listed above.
	 * @throws IllegalArgumentException
	 *             if the mimeType is not supported.
	 */
	public void addTimedTextSource(String path, String mimeType) {
		if (!availableMimeTypeForExternalSource(mimeType)) {
			throw new IllegalArgumentException("Illegal mimeType for timed text source: " + mimeType);
		}

		Uri uri = Uri.parse(path);
		// Only scheme-less or file: paths are accepted here; any other scheme throws
		// IllegalArgumentException.
		if (uri.getScheme() == null || uri.getScheme().length() == 0 || uri.getScheme().toLowerCase(Locale.US).equals("file")) {
			// The source is only queued; it is loaded on the next timer tick. Load errors arrive
			// as MEDIA_INFO_TIMEDTEXT_ERROR instead of exceptions.
			mTimedTextTask.setExternalTextSource(uri, mimeType, null);
			scheduleTimedText();
			return;
		}

		throw new IllegalArgumentException("invalid path " + path);
	}

	/**
	 * Adds an external timed text source
	 *
	 * <p>
	 *
	 * @param context
	 *            the context from where to open an input stream for uri but don't close
	 * @param uri
	 *            the Content URI of a data you want to open.
	 * @param mimeType
	 *            The mime type of the file
	 * @throws IllegalArgumentException
	 *             if the mimeType is not supported.
	 */
	public void addTimedTextSource(Context context, Uri uri, String mimeType) {
		addTimedTextSource(context, uri, mimeType, null);
	}

	/**
	 * Adds an external timed text source
	 *
	 * <p>
	 *
	 * @param context
	 *            the context from where to open an input stream for uri but don't close
	 * @param uri
	 *            the Content URI of a data you want to open.
	 * @param mimeType
	 *            The mime type of the file
	 * @param language the track language
	 * @throws IllegalArgumentException
	 *             if the mimeType is not supported.
	 */
	public void addTimedTextSource(Context context, Uri uri, String mimeType, String language) {
		if (!availableMimeTypeForExternalSource(mimeType)) {
			throw new IllegalArgumentException("Illegal mimeType for timed text source: " + mimeType);
		}
		// to be registered by the timed text task
		mTimedTextTask.setExternalTextSource(uri, mimeType, language);
	}

	private static boolean availableMimeTypeForExternalSource(String mimeType) {
		// A null or empty mime type is accepted; the format is auto-detected when the file is
		// loaded.
		if (mimeType == null || mimeType.length() <= 0)
			return true;

		return mimeType.equals(MEDIA_MIMETYPE_TEXT_SMI) 
				|| mimeType.equals(MEDIA_MIMETYPE_TEXT_SUBRIP)
				|| mimeType.equals(MEDIA_MIMETYPE_TEXT_ASS)
				|| mimeType.equals(MEDIA_MIMETYPE_TEXT_TTML)
				|| mimeType.equals(MEDIA_MIMETYPE_TEXT_WEBVTT);
	}

	/*
	 * Interface definition of a callback to be invoked when a track has data available.
	 */

	public interface OnTimedTextListener {
		/**
		 * Called to indicate an avaliable timed text
		 *
		 * @param mp
		 *            the MediaPlayer associated with this callback
		 * @param text
		 *            the timed text sample which contains the text needed to be displayed and the display format.
		 */
		public void onTimedText(MediaPlayer mp, TimedText text);
	}

	public interface OnTimedMetaDataAvailableListener {
		/**
		 * Called to indicate that a timed meta data is available
		 */
		public void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData timedMetaData);
	}

	/**
	 * Interface definition of a callback to be invoked when a parser object for sparse objects is available.
	 * 
	 */
	public interface OnSparseObjectListener {
		public void onSparseObject(MediaPlayer mp, SparseObject object);
	}

	/**
	 * Callback interface for the legacy license acquisition.
	 * 
	 * @deprecated
	 *             Don't use!
	 */
	@Deprecated
	public interface DRMAsyncProcessListener {
		/**
		 * Invoked when the license acquisition is done.
		 */
		@Deprecated
		public void onAsyncProcessDone(int errorCode, int contentId, Object errorObject);
	}

	/**
	 * DRM error object.
	 * 
	 * @deprecated
	 *             Don't use!
	 */
	@Deprecated
	public static class DRMAsyncTaskError {
		private String mURI;
		private String mDescription;

		public DRMAsyncTaskError(String uri, String description) {
			mURI = uri;
			mDescription = description;
		}

		public String getErrorDescription() {
			return mDescription;
		}

		public String getUri() {
			return mURI;
		}
	}

	static boolean isHttpLiveStreamingUrl(Uri uri) {
		if (uri.getScheme() == null) {
			return false;
		}

		if ((!uri.getScheme().equals("http")) && (!uri.getScheme().equals("https"))) {
			return false;
		}

		String path = uri.getPath();
		String query = uri.getQuery();

		if (path != null) {
			path = path.toLowerCase(Locale.US);
			if (path.endsWith(".m3u") == true || path.endsWith(".m3u8") == true || path.contains("format=m3u8-aapl")) {
				return true;
			}
		}

		if (query != null) {
			query = query.toLowerCase(Locale.US);
			if (query.endsWith(".m3u") == true || query.endsWith(".m3u8") == true || query.contains("format=m3u8-aapl")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the audio codec information.
	 */
	public native String getAudioCodecInfo();

	/**
	 * Returns the video codec information.
	 */
	public native String getVideoCodecInfo();

	/**
	 * Return Playback statistics for logging and analysis
	 */
	public native String getPlaybackStatistics();

	/**
	 * Returns the list of available video representation
	 */
	public MediaRepresentation[] getVideoRepresentations() {
		// Returns null when the native side has none. Each entry looks like
		// "bandwidth=800000,width=1280,height=720".
		String[] reps = _getVideoRepresentations();
		if (reps == null) {
			return null;
		}

		MediaRepresentation[] retval = new MediaRepresentation[reps.length];
		for (int i = 0; i < reps.length; i++) {
			MediaRepresentation rep = MediaRepresentation.fromString(reps[i]);

			if (rep == null) { // should not be null
				throw new IllegalStateException("internal error");
			} else {
				retval[i] = rep;
			}
		}

		return retval;
	}

	/**
	 * Media representation object
	 *
	 */
	public static class MediaRepresentation {
		private int mBandwidth = 0;
		private int mWidth = 0;
		private int mHeight = 0;

		private static void append(StringBuilder builder, String text) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(text);
		}

		/**
		 * Each comma-separated element must hold exactly one '=', otherwise
		 * IllegalArgumentException is thrown. Unknown keys are ignored, absent keys stay 0, and a
		 * non-numeric value throws NumberFormatException.
		 */
		static MediaRepresentation fromString(String string) {
			MediaRepresentation rep = new MediaRepresentation();
			String[] list = string.split(",");

			for (String elem : list) {
				String[] keyvalue = elem.split("=");
				if (keyvalue.length != 2) {
					throw new IllegalArgumentException("Internal error");
				}

				String key = keyvalue[0];
				String value = keyvalue[1];
				if (key.equals("bandwidth")) {
					rep.mBandwidth = Integer.parseInt(value);
				} else if (key.equals("width")) {
					rep.mWidth = Integer.parseInt(value);
				} else if (key.equals("height")) {
					rep.mHeight = Integer.parseInt(value);
				}
			}
			return rep;
		}

		/**
		 * Gets bandwidth in bps
		 */
		public int getBandwidth() {
			return mBandwidth;
		}

		/**
		 * Get width of video
		 */
		public int getWidth() {
			return mWidth;
		}

		/**
		 * Get height of video
		 */
		public int getHeight() {
			return mHeight;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// Non-positive fields are left out, so a representation with only a width prints as
			// "width=1280".
			if (mBandwidth > 0) {
				append(builder, "bandwidth=" + mBandwidth);
			}
			if (mWidth > 0) {
				append(builder, "width=" + mWidth);
			}
			if (mHeight > 0) {
				append(builder, "height=" + mHeight);
			}
			return builder.toString();
		}
	}

	/**
	 * Asynchronous license acquisition worker.
	 */
	private static class AcquireLicenseTask implements Runnable {

		String mURI;
		String mLaUrl;
		String mHeaders;
		String mCustomData;
		OnLicenseAcquiredListener mListener;

		@Deprecated
		DRMAsyncProcessListener mLegacyListener = null;

		@Deprecated
		public AcquireLicenseTask(String uri, String laUrl, String headers, String customData, DRMAsyncProcessListener listener) {
			super();
			mURI = uri;
			mLaUrl = laUrl;
			mHeaders = headers;
			mCustomData = customData;
			mListener = null;
			mLegacyListener = listener;
		}

		public AcquireLicenseTask(String uri, String laUrl, String headers, String customData, OnLicenseAcquiredListener listener) {
			super();
			mURI = uri;
			mLaUrl = laUrl;
			mHeaders = headers;
			mCustomData = customData;
			mListener = listener;
		}

		public static void acquireLicenseInternal(String uri, String laUrl, String headers, String customData) throws DrmException, IOException {
			ProtectionData pd = getProtectionData("PlayReady", uri);
			if (pd == null)
				throw new DrmException(0x8004A019);
			// An explicit laUrl wins. The silent URL from the protection header is used only when
			// laUrl is null or empty, and only for PlayReady protection data.
			if ((laUrl == null || laUrl.length() == 0) && pd instanceof PlayReadyProtectionData) {
				laUrl = ((PlayReadyProtectionData) pd).getSilentUrl();
			}
			if (laUrl == null || laUrl.length() == 0) {
				throw new IOException("no URL to acquire a license");
			}

			if (pd.getScheme().equals("PlayReady") == false) {
				throw new IllegalArgumentException("This may not be a PlayReady content.");
			}

			byte[] initiator = Agent.generateLicenseRequestMessage(pd, customData);

			byte[] licenseResponse = doHttpTransactionWithURLRotation(laUrl.split("\n"), headers, initiator);
			Agent.processLicenseResponseMessage(licenseResponse); // throws DrmException
		}

		/**
		 * Runs on the plain thread made by start(), so listeners are called on that thread, not on
		 * any handler's looper. DrmException maps to MEDIA_ERROR_PLAYREADY_DRM plus the DRM error
		 * code. IOException maps to MEDIA_ERROR_UNKNOWN with -1004, IllegalArgumentException to
		 * -100103, and anything else to -1. On success both codes are 0 and the result is null.
		 */
		@Override
		public void run() {

			int errorCode = 0;
			int errorCodeForListener = 0;
			LicenseAcquisitionError errorResult = null;
			DRMAsyncTaskError legacyErrorResult = null;

			try {
				acquireLicenseInternal(mURI, mLaUrl, mHeaders, mCustomData);
			} catch (DrmException e) {
				errorCode = MEDIA_ERROR_PLAYREADY_DRM;
				errorCodeForListener = e.getDrmError().getErrorCode();
				DrmError error = e.getDrmError();
				errorResult = new LicenseAcquisitionError(mURI, "DRM error: " + error.getErrorName() + "(" + error.getErrorDescription() + ")");
			} catch (IOException e) {
				errorCode = MEDIA_ERROR_UNKNOWN;
				errorCodeForListener = -1004;
				errorResult = new LicenseAcquisitionError(mURI, e.toString());
			} catch (IllegalArgumentException e) {
				errorCode = MEDIA_ERROR_UNKNOWN;
				errorCodeForListener = -100103;
				errorResult = new LicenseAcquisitionError(mURI, e.toString());
			} catch (Exception e) {
				errorCode = MEDIA_ERROR_UNKNOWN;
				errorCodeForListener = -1;
				errorResult = new LicenseAcquisitionError(mURI, e.toString());
			}

			// Each constructor fills only one of the two listener fields, so at most one callback
			// runs.
			if(null != mListener) {
				mListener.onLicenseAcquired(errorCode, errorCodeForListener, errorResult);
			} else if(null != mLegacyListener) {
				if (errorResult != null) {
					legacyErrorResult = new DRMAsyncTaskError(errorResult.getUri(), errorResult.getErrorDescription());
				}
				mLegacyListener.onAsyncProcessDone(errorCode, errorCodeForListener, legacyErrorResult);
			}
		}

		public void start() {
			Thread t = new Thread(this);
			t.start();
		}
	}
	
	/**
	 * Callback interface for @acquireLicense
	 */
	public static interface OnLicenseAcquiredListener {
		void onLicenseAcquired(int resultCode, int resultDetailCode, Object result);
	}
	
	public static class LicenseAcquisitionError {
		private String mURI;
		private String mDescription;
		public LicenseAcquisitionError(String uri, String description) {
			mURI = uri;
			mDescription = description;
		}
		public String getErrorDescription() {
			return mDescription;
		}
		public String getUri() {
			return mURI;
		}
	}

	/**
	 * Try acquiring a DRM license asynchronously with a PlayReady header, a license server URL (la url), additional
	 * HTTP headers and custom data. The listener is called when the process is done.
	 * 
	 * @param uri
	 *            PlayReady protection header
	 * @param customData
	 *            custom data for the license request
	 * @param listener
	 *            Callback
	 */
	@Deprecated
	public static void acquireLicense(String uri, String laUrl, String headers, String customData, final DRMAsyncProcessListener listener) {

		new AcquireLicenseTask(uri, laUrl, headers, customData, listener).start();
	}
	
	public static void acquireLicense(String uri, String laUrl, String headers, String customData, final OnLicenseAcquiredListener listener) {
		new AcquireLicenseTask(uri, laUrl, headers, customData, listener).start();
	}

	/**
	 * Sends a license request to the given URLs in turn until one of them responds.
	 */
	public static byte[] doHttpTransactionWithURLRotation(String[] urls, String headers, byte[] body) {
		try {
			int defaultTimeout = 30;
			// A configured value of zero or below keeps the 30-second default.
			int configuredTimeout = Configuration.getInstance().getInt("drm.licenseRequestTimeout", 30);
			if (configuredTimeout > 0) {
				defaultTimeout = configuredTimeout;
			}

			IOException fatalError = null;
			IOException lastError = null;
			byte[] response = null;
			// URLs are tried in array order. A null or empty response clears lastError and moves
			// on, so if every URL answers that way fatalError stays null and "Empty response" is
			// thrown below. A timeout, an HTTP error or any other IOException also moves on, and
			// only the last one is rethrown when the list runs out.
			for (int i = 0; ; i++) {
				if (i >= urls.length) {
					fatalError = lastError;
					break;
				}
				if (i > 0) {
					MediaLog.i(TAG, "try fallback URL #" + (i + 1));
				}

				// The per-URL "timeout" query parameter is in seconds and overrides the default; a
				// non-numeric value falls back to the default. Example: "...?timeout=10" gives a
				// 10000 ms connection timeout, and no parameter gives 30000 ms unless
				// drm.licenseRequestTimeout sets another value.
				String timeoutParam = Uri.parse(urls[i]).getQueryParameter("timeout");
				int timeout;
				if (timeoutParam != null) {
					try {
						timeout = Integer.parseInt(timeoutParam);
					} catch (NumberFormatException e) {
						timeout = defaultTimeout;
					}
				} else {
					timeout = defaultTimeout;
				}

				HttpClient.ConnectionSpec spec = new HttpClient.ConnectionSpec();
				spec.setConnectionTimeout(timeout * 1000);
				headers = Util.mayAppendUserAgentHeader(headers);
				try {
					response = HttpClient.doTransaction(urls[i], spec, headers, body);
					if (response != null && response.length != 0) {
						break;
					}
					lastError = null;
				} catch (SocketTimeoutException e) {
					MediaLog.w(TAG, "connection timeout:" + e.toString());
					lastError = e;
				} catch (HttpClient.HttpResponseException e) {
					int statusCode = e.getStatusCode();
					MediaLog.w(TAG, "HTTP status code=" + statusCode);
					// Only a 500 whose body parses as a license server error ends the rotation at
					// once. Other statuses, and 500 bodies that don't parse, fall through to the
					// next URL.
					if (statusCode == 500) {
						LicenseServerError serverError = LicenseServerError.parse(e.getMessage());
						if (serverError != null) {
							// the server answered with an error, so no other URL is tried
							MediaLog.e(TAG, serverError.toString());
							fatalError = new IOException(serverError.toString());
							break;
						}
					} else {
						MediaLog.w(TAG, "HTTP status code " + statusCode);
					}
					lastError = e;
				} catch (IOException e) {
					lastError = e;
				}
			}

			if (fatalError != null) {
				throw fatalError;
			}
			if (response == null || response.length == 0) {
				throw new IOException("Empty response");
			}
			return response;
		} catch (Throwable t) {
			// Checked IOExceptions leave this method through sneakyThrow without being declared,
			// so callers such as acquireLicenseInternal can still catch IOException.
			throw sneakyThrow(t);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}

	/**
	 * Check if PlayReady protection data is valid
	 *
	 * @return null if uri is not a PlayReady content or an error occured, PlayReadyProtecionData object if a PlayReady protection data is
	 *         found.
	 */
	public static ProtectionData getProtectionData(String scheme, String uri) {
		byte[] data;
		String laUrl = null;
		String customData = null;
		Map<String, Object> protectionContext = _getProtectionContext(scheme, uri);
		if(protectionContext == null){
			return null;
		}
		if(scheme.equals("PlayReady")){
			// The native context is a map with "data", "la-url" and "custom-data" entries; only
			// "data" is required.
			data = (byte[])protectionContext.get("data");
			laUrl = (String)protectionContext.get("la-url");
			customData = (String)protectionContext.get("custom-data");
			if (data == null) {
				throw new IllegalArgumentException("not a valid PlayReady header or initiator");
			}
			// The raw header bytes are handed over Base64-encoded, together with the la-url and
			// custom data from the native context.
			return ProtectionData.fromPlayReadyProtectionHeader(Base64.encodeToString(data, Base64.DEFAULT), laUrl, customData);
		}else if(scheme.equals("PlayReadyKeyId")){
			throw new IllegalArgumentException("unsupported scheme " + scheme);
		}else{
			throw new IllegalArgumentException("unsupported scheme " + scheme);
		}
	}

	private static native byte[] _getProtectionContext_legacy(String scheme, String uri);
	private static native Map<String, Object> _getProtectionContext(String scheme, String uri);

	/**
	 * Set the low-level power management behavior for this MediaPlayer. This can be called for example in conjunction with
	 * {@link android.os.PowerManager.WakeLock} to ensure the device stays powered on during playback.
	 * 
	 * @param context
	 *            the Context to use
	 * @param mode
	 *            the power/wake mode to set
	 * @see android.os.PowerManager
	 */
	public void setWakeMode(Context context, int mode) {
		boolean washeld = false;
		// Replacing the lock keeps its held state, so changing the mode during playback does not
		// drop the wake lock.
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				washeld = true;
				mWakeLock.release();
			}
			mWakeLock = null;
		}

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
		// Not reference counted, so one release() undoes any number of acquire() calls;
		// stayAwake() also checks isHeld() first.
		mWakeLock.setReferenceCounted(false);
		if (washeld) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Control whether we should use the attached SurfaceHolder to keep the screen on while video playback is occurring. This is the
	 * preferred method over {@link #setWakeMode} where possible, since it doesn't require that the application have permission for low-level
	 * wake lock access.
	 * 
	 * @param screenOn
	 *            Supply true to keep the screen on, false to allow it to turn off.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}

	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			// The screen is kept on only when both setScreenOnWhilePlaying(true) was called and
			// playback holds stayAwake; without a SurfaceHolder, for example after setSurface(),
			// nothing is applied.
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	/**
	 * Interface definition for a callback to be invoked when the media source is ready for playback.
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 *
		 * @param mp
		 *            the MediaPlayer that is ready for playback
		 */
		public void onPrepared(MediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when the media source is ready for playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	/**
	 * Interface definition for a callback to be invoked when playback of a media source has completed.
	 */
	public interface OnCompletionListener {
		/**
		 * Called when the end of a media source has been reached during playback.
		 * 
		 * @param mp
		 *            the MediaPlayer that reached the end of the file
		 */
		public void onCompletion(MediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when the end of a media source has been reached during playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked indicating buffering status of a media resource being streamed over the network.
	 */
	public interface OnBufferingUpdateListener {
		/**
		 * Called to update status in buffering a media stream received through progressive HTTP download. The received buffering percentage
		 * indicates how much of the content has been buffered or played. For example a buffering update of 80 percent when half the content
		 * has already been played indicates that the next 30 percent of the content to play has been buffered.
		 * 
		 * @param mp
		 *            the MediaPlayer the update pertains to
		 * @param percent
		 *            the percentage (0-100) of the content that has been buffered or played thus far
		 */
		public void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	/**
	 * Interface definition of a callback to be invoked when status notification changes.
	 */
	public interface OnStatusNotificationListener {
		public void onStatusNotification(MediaPlayer mp, int kind, int msec, double data, Object obj);
	}

	/**
	 * Register a callback to be invoked when seek operation successfully finished.
	 *
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener){
		mOnSeekCompleteListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked when the seek operation successfully finished.
	 */
	public interface OnSeekCompleteListener {
		/**
		 * 
		 * @param mp
		 *            the MediaPlayer that issued the seek operation
		 */
		public void onSeekComplete(MediaPlayer mp);
	}

	/**
	 * Register a callback to be invoked when the buffering status of a stream has changed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked when the video size is first known or updated
	 */
	public interface OnVideoSizeChangedListener {
		/**
		 * Called to indicate the video size
		 * 
		 * The video size (width and height) could be 0 if there was no video, no display surface was set, or the value was not determined
		 * yet. The user should chose whether to ignore size information or not.
		 * 
		 * @param mp
		 *            the MediaPlayer associated with this callback
		 * @param width
		 *            the width of the video
		 * @param height
		 *            the height of the video
		 */
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	/**
	 * Register a callback to be invoked when the video size is known or updated.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some info and/or warning about the media or its playback.
	 */
	public interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 * 
		 * @param mp
		 *            the MediaPlayer the info pertains to.
		 * @param what
		 *            the type of info or warning.
		 *            <ul>
		 *            <li>{@link #MEDIA_INFO_UNKNOWN}
		 *            <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
		 *            <li>{@link #MEDIA_INFO_VIDEO_RENDERING_START}
		 *            <li>{@link #MEDIA_INFO_BUFFERING_START}
		 *            <li>{@link #MEDIA_INFO_BUFFERING_END}
		 *            <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
		 *            <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
		 *            <li>{@link #MEDIA_INFO_METADATA_UPDATE}
		 *            <li>{@link #MEDIA_INFO_TIMEDTEXT_TRACK_CHANGED}
		 *            <li>{@link #MEDIA_INFO_TIMEDTEXT_ERROR}
		 *            </ul>
		 *
		 * @param extra
		 *            an extra code, specific to the info.
		 * 
		 * @return True if the method handled the info, false if it didn't.
		 */		
		public boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	/**
	 * Register a callback to be invoked when an info/warning is available.
	 *
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public static class TrackInfo {

		/**
		 * The type of the track (ie. Video, Audio, Timed Text).
		 */
		public static final int MEDIA_TRACK_TYPE_UNKNOWN	= 0;
		public static final int MEDIA_TRACK_TYPE_VIDEO		= 1;
		public static final int MEDIA_TRACK_TYPE_AUDIO		= 2;
		public static final int MEDIA_TRACK_TYPE_TIMEDTEXT	= 3;
		public static final int MEDIA_TRACK_TYPE_METADATA = 5;

		final int	mTrackType;
		String		mMime;
		int			mMaxBitrate = 0;
		final String mLanguage;
		final String mName;
		final String mSubtype;

		final int mWidth;
		final int mHeight;
		final int mChannels;
		final int mSampleRate;

		boolean mSelected;

		TrackInfo(int trackType, String mime, String language, String name, String subtype) {
			this(trackType, mime, language, name, subtype, 0, 0, 0, 0);
		}

		TrackInfo(int trackType, String mime, String language, String name, String subtype, int width, int height, int channels, int sampleRate) {
			mTrackType = trackType;
			mMime = mime;
			mLanguage = language;
			mName = name;
			mSubtype = subtype;
			mWidth = width;
			mHeight = height;
			mChannels = channels;
			mSampleRate = sampleRate;
			mSelected = false;
		}

		/**
		 * Gets the language code of the track.
		 *
		 * @return a language code in either way of ISO-639-1 or ISO-639-2. When the language is unknown or could not be determined, ISO-639-2
		 *         language code, "und", is returned.
		 */
		public String getLanguage() {
			return mLanguage;
		}

		/**
		 * get the mime of the track.
		 *
		 * @return a string
		 */
		public String getMimeType() {
			return mMime;
		}

		public String getName() {
			return mName;
		}

		public String getSubtype() {
			return mSubtype;
		}

		void setSelect(boolean select) {
			mSelected = select;
		}

		public boolean isSelected() {
			return mSelected;
		}

		/**
		 * get the type of the track.
		 */
		public int getTrackType() {
			return mTrackType;
		}

		public int getSampleRate() {
			return mSampleRate;
		}

		public int getChannelCount() {
			return mChannels;
		}

		void setMaxBitrate(int maxBitrate) {
			mMaxBitrate = maxBitrate;
		}

		public int getMaxBitrate() {
			return mMaxBitrate;
		}

		@Override
		public String toString() {
			String trackTypeString;
			switch (mTrackType) {
			case MEDIA_TRACK_TYPE_VIDEO:
				trackTypeString = "video";
				break;
			case MEDIA_TRACK_TYPE_AUDIO:
				trackTypeString = "audio";
				break;
			case MEDIA_TRACK_TYPE_TIMEDTEXT:
				trackTypeString = "timedtext";
				break;
			case  MEDIA_TRACK_TYPE_METADATA:
				trackTypeString = "metadata";
				break;
			case MEDIA_TRACK_TYPE_UNKNOWN:
				trackTypeString = "unknown";
				break;
			default:
				trackTypeString = "unknown(" + mTrackType + ")";
				break;
			}

			StringBuilder builder = new StringBuilder();

			builder.append("TrackInfo(");
			builder.append("type=" + trackTypeString);
			builder.append(",select=" + mSelected);
			builder.append(",mime=" + mMime);
			builder.append(",lang=" + mLanguage);
			builder.append(",name=" + mName);

			if (mSubtype != null) {
				builder.append(",subtype=" + mSubtype);
			}

			if (mMaxBitrate > 0) {
				builder.append(",max-bitrate=" + mMaxBitrate);
			}

			if (mWidth > 0) {
				builder.append(",width=" + mWidth);
			}

			if (mHeight > 0) {
				builder.append(",height=" + mHeight);
			}

			if (mSampleRate > 0) {
				builder.append(",sampleRate=" + mSampleRate);
			}

			if (mChannels > 0) {
				builder.append(",channels=" + mChannels);
			}

			builder.append(")");

			return builder.toString();
		}
	}
	
	/**
	 * Calls getTrackInfo(), so it throws IllegalStateException before the timed text task exists.
	 */
	private void dumpTrackInfo(MediaPlayer player) {
		TrackInfo[] trackInfos = player.getTrackInfo();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < trackInfos.length; ++i) {
			buffer.append(i + " track : " + trackInfos[i].toString() + "\n");
		}
		MediaLog.d(TAG, buffer.toString());
	}

	public void setEnabledVideoRepresentations(int[] representations) {
		_setEnabledVideoRepresentations(representations);
	}

	public static final int	FMAS_UNPROCESSED_DMX		= 0;
	public static final int	FMAS_PRESET_DRY_ROOM		= 1;
	public static final int	FMAS_PRESET_LIVING_ROOM		= 2;
	public static final int	FMAS_PRESET_CINEMA_INSPIRED	= 3;
	public static final int	FMAS_VSP_HEADPHONES			= 1;
	public static final int	FMAS_VSP_LOUDSPEAKERS		= 2;

	public native void FMAS_setTabletEQ();

	public native void FMAS_setHeadphoneEQ(int channelMask);

	public native void FMAS_setDeviceSpeakerAngle(int workaroundMode);

	public native void FMAS_setAngles(int[] angles, int mask);

	public native void FMAS_setDistance(int param);

	public native void FMAS_setStrength(int param);

	public native void FMAS_setSmartGain(int param);

	public native void FMAS_enableEQ(boolean enable);

	public native void FMAS_setPreset(int mode);

	public native void FMAS_setVSPMode(int mode);

	private native void FMAS_setExternalEQ(Object arg);

	private static native String _getErrorLogs(boolean fresh);

	// fresh : get the new ones from the previous session
	public static String getErrorLogs(boolean fresh) {
		return _getErrorLogs(fresh);
	}

	private native void _setVideoSurface(Surface surface);

	private native void _reset();

	private native void _setDataSource(String path);

	private native void _setDataSource(String path, String[] keys, String[] values);

	public native void _setLicenseResponseMessage(byte[] data);

	public native void _setLooping(boolean looping);

	private native boolean _isLooping();

	private native void _setAudioTrack(int nAudioTrack);

	private native void _setAudioTrack_Name(String name);

	private native void _recreateAudioTrack(int nAudioTrack);

	private native String _getAudioTracksAndLanguages();

	private native int _getCurrentPosition();

	private native int _getDuration();
	
	public native int _getLivePosition();
	
	public native int _getLiveDuration();

	public native boolean _isLive();

	private native int _getVideoWidth();

	private native int _getVideoHeight();

	private native void _setSpeed(int speed);

	private native int _getSpeed();

	private native String _getText();

	private native void _pause();

	private native void _stop();

	private native void _prepareAsync(int interleaveSize);
	
	private native void _prepare();

	private native void _start();

	private native void _seekTo(int msec);

	private native boolean _isPlaying();

	private native void _setVolume(float leftVolume, float rightVolume);

	private native void _release();

	private native String _getTrackInfo();

	private native void _selectTrack(int index, boolean select);

	private native String[] _getVideoRepresentations();

	private native void _setEnabledVideoRepresentations(int[] representations);

	private static final native void native_init();

	private final native void native_setup(Object mediaplayer_this);

	private final native void native_finalize();

	@SuppressWarnings("rawtypes")
	private final native boolean native_getMetadata(boolean update_only, boolean apply_filter, Parcel reply);

	@SuppressWarnings("rawtypes")
	private final native int native_setMetadataFilter(Parcel request);

	@SuppressWarnings("rawtypes")
	private final native int native_invoke(Parcel request, Parcel reply);

	private native int native_suspend_resume(boolean isSuspend);

	/**
	 * Blocks until the native library has an event to deliver; returns false when the event loop should end.
	 */
	private native boolean waitEvent0();

	/*
	 * Event thread of the native library. The creating thread waits until it is running.
	 */
	class EventProxy extends Thread {
		/**
		 * Set on the first pass only, so the waiting constructor is notified exactly once however
		 * many events follow.
		 */
		private boolean mNotiied = false;

		@Override
		public void run() {
			try {
				// The body runs once before the first waitEvent0(), and that first pass is what
				// wakes the constructor. After that the thread loops until the native side returns
				// false; an exception ends the thread and is only logged.
				do{
					synchronized (this) {
						if (false == mNotiied) {
							mNotiied = true;
							notify();
						}
					}
				} while (waitEvent0());
			} catch (Exception e) {
				MediaLog.e(TAG, "EventProxy : " + e.toString());
			} finally {
				MediaLog.i(TAG, "EventProxy end");
			}
		}
	}

	private class EventHandler extends Handler {
		private MediaPlayer	mMediaPlayer;

		public EventHandler(MediaPlayer mp, Looper looper) {
			super(looper);
			mMediaPlayer = mp;
		}

		/**
		 * Called when the native library receives an event from player's internal threads.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Once mNativeContext is 0, events still queued are logged and dropped, so no listener
			// runs for a player whose native side is gone.
			if (mMediaPlayer.mNativeContext == 0) {
				MediaLog.w(TAG, "mediaplayer went away with unhandled events (" + msg.what + "," + msg.arg1 + "," + msg.arg2 + ")");
				return;
			}

			switch (msg.what) {
			case MEDIA_PREPARED:
				MediaLog.d(TAG, "MEDIA_PREPARED event");

				// This is the same guarded fill as in prepare(), so whichever path runs first
				// fills the list and the other leaves it alone. scheduleTimedText() does nothing
				// if a task already exists.
				synchronized (mInternalTracks) {
					if (mInternalTracks.isEmpty()) {
						mInternalTracks.addAll(getAudioAndVideoTrackInfo());
					}

					scheduleTimedText();
				}

				// Add duration info here to the status report
				int duration = getDuration();
				mStatusReporter.handleMediaPlayerMessage(MEDIA_SR_DURATION_MS, duration, null);
				if (mOnStatusNotificationListner != null) {
					mOnStatusNotificationListner.onStatusNotification(mMediaPlayer, MEDIA_SR_DURATION_MS, getDuration(), 0, null);
				}

				if (mAudioCapabilities != null) {
					mAudioCapabilities.updateTrackInfo(getAudioAndVideoTrackInfo());
					mActiveAudioTrackIndex = mAudioCapabilities.getDefaultTrackIndex();

					dumpTrackInfo(mMediaPlayer);

					if (mOnInfoListener != null) {
						mOnInfoListener.onInfo(mMediaPlayer, MEDIA_INFO_AUDIO_PASSTHROUGH, (mAudioCapabilities.isUsePassThrough()) ? 1 : 0);
					}
				}

				// onPrepared comes last, so the listener already sees the track list, the default
				// audio track index and a scheduled timed text task; without that task
				// getTrackInfo() throws.
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(mMediaPlayer);

				return;

			case MEDIA_PLAYBACK_COMPLETE:
				MediaLog.d(TAG, "MEDIA_PLAYBACK_COMPLETE event");
				
				// Both flags are cleared before the completion listener runs, so start() called
				// from inside it is not swallowed by isPreventMethod().
				setSeekingState(false);
				setBufferingState(false);

				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mMediaPlayer);

				stayAwake(false);
				return;

			case MEDIA_BUFFERING_UPDATE:
				MediaLog.d(TAG, "MEDIA_BUFFERING_UPDATE event, " + msg.arg1);
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
				return;

			case MEDIA_SEEK_COMPLETE:
				MediaLog.d(TAG, "MEDIA_SEEK_COMPLETE event");
				
				// Cleared before onSeekComplete, so start(), pause() or setSpeed() called from the
				// listener take effect.
				setSeekingState(false);

				if (mConvivaPlugin != null) {
					mConvivaPlugin.setSeekEnd();
				}

				if (mOnSeekCompleteListener != null)
					mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
				return;

			case MEDIA_SET_VIDEO_SIZE:
				MediaLog.d(TAG, "MEDIA_SET_VIDEO_SIZE event, " + msg.arg1 + ", " +  msg.arg2);
				
				// The surface is resized only for the software renderer, with a holder and with
				// both sizes positive. The renderer flag is read in setDisplay(), so a later
				// change to player.useSoftwareRenderer needs another setDisplay() call.
				if (mUseSoftwareRenderer && mSurfaceHolder != null && msg.arg1 > 0 && msg.arg2 > 0) {
					mSurfaceHolder.setFixedSize(msg.arg1, msg.arg2);
				}

				if (mOnVideoSizeChangedListener != null)
					mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, msg.arg1, msg.arg2);

				mStatusReporter.handleMediaPlayerMessage(115, 0, new Point(msg.arg1, msg.arg2));

				return;

			case MEDIA_ERROR:
				MediaLog.d(TAG, "MEDIA_ERROR event, " + msg.arg1 + ", " +  msg.arg2);
				
				// An error also ends any seek or buffering state. The timed text task is purged so
				// the timer stops sending text for the failed session.
				setSeekingState(false);
				setBufferingState(false);

				notifyError(msg.arg1, msg.arg2);
				purgeTimedTextFromSchedule();
				return;

			case MEDIA_INFO:
				// DRM license and DASH manifest infos are consumed here and never reach
				// OnInfoListener.
				if(msg.arg1 == MEDIA_INFO_DRM_LICENSE) {
					mCurrnetBoundLicense = new MediaLicense((Parcel) msg.obj);
					return;
				}
				
				if(msg.arg1 == MEDIA_INFO_MPEG_DASH) {
					mMpd = Mpd.crate((Parcel) msg.obj);
					return;
				}

				// Buffering start and end toggle the state used by isPreventMethod(); both are
				// still forwarded to the info listener below.
				if (msg.arg1 != MEDIA_INFO_CURRENT_STREAMING_BANDWIDTH) {
					if(msg.arg1 == MEDIA_INFO_BUFFERING_START) {
						setBufferingState(true);
					} else if(msg.arg1 == MEDIA_INFO_BUFFERING_END){
						setBufferingState(false);
					}
				}

				MediaLog.d(TAG, "Info (" + msg.arg1 + " " + getMediaInfoName(msg.arg1) + "," + msg.arg2 + ")");
				if (mOnInfoListener != null)
					mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);

				return;

			// msg.obj is an Intent here. Before the timed text task exists, which means before
			// prepare, only the active audio index is updated; passthrough info and the track dump
			// are skipped because getTrackInfo() would throw.
			case MEDIA_AUDIOCAPABILITIES_UPDATE:
				if (mAudioCapabilities != null) {
					mAudioCapabilities.updateTrack(mMediaPlayer, (Intent) msg.obj);
					mActiveAudioTrackIndex = mAudioCapabilities.getDefaultTrackIndex();

					// the timed text task is scheduled once the player is prepared
					if (mTimedTextTask == null)
						return;

					if (mOnInfoListener != null) {
						mOnInfoListener.onInfo(mMediaPlayer, MEDIA_INFO_AUDIO_PASSTHROUGH, (mAudioCapabilities.isUsePassThrough()) ? 1 : 0);
					}
					
					dumpTrackInfo(mMediaPlayer);
				}
				return;

			case MEDIA_LICENSE_REQUEST_MESSAGE:
				MediaLog.i(TAG, "LicenseRequest");
				// The newer listener is preferred over the deprecated one. With neither set, the
				// request becomes MEDIA_ERROR_UNKNOWN with extra -1, which may also fire
				// onCompletion.
				if (mOnLicenseRequestMessageListener != null || mOnLicenseRequestListener != null) {
					Parcel p = (Parcel) msg.obj;
					// Parcel layout: an int length, a byte array whose own length prefix
					// readByteArray() checks against len, then the protection attribute string. An
					// empty attribute string is passed on as null.
					int len = p.readInt();
					byte[] challengeData = new byte[len];
					p.readByteArray(challengeData);					
					String protAttrib = p.readString();
					if (mOnLicenseRequestListener != null) {						
						LicenseRequest licenseRequest = new LicenseRequest(challengeData, protAttrib.length() == 0 ? null : protAttrib);
						mOnLicenseRequestListener.onLicenseRequest(mMediaPlayer, licenseRequest);
					}
					else if(mOnLicenseRequestMessageListener != null)
						mOnLicenseRequestMessageListener.onLicenseRequestMessage(mMediaPlayer, challengeData);
				} else {
					MediaLog.w(TAG, "OnLicenseRequestMessageListener was not set. redirect the error to OnErrorListener");
					notifyError(MEDIA_ERROR_UNKNOWN, -1);
				}

				return;

			case MEDIA_TIMED_TEXT:
				if (mOnTimedTextListener == null)
					return;

				// A null object is delivered as empty text so the listener clears the caption on
				// screen.
				if (msg.obj == null) {
					mOnTimedTextListener.onTimedText(mMediaPlayer, new TimedText(""));
				} else {
					TimedText text;
					if (msg.obj instanceof TimedText) {
						text = (TimedText) msg.obj;
					} else if (msg.obj instanceof Parcel) {
						// The parcel is recycled right after parsing, so TimedText must not keep
						// it.
						text = new TimedText((Parcel) msg.obj);
						((Parcel) msg.obj).recycle();
					} else {
						MediaLog.w(TAG, "Illegal object type for the timed text: " + msg.obj.getClass().getSimpleName());
						return;
					}

					MediaLog.v(TAG, "onTimedText(@" + text.getStartTime() + "[" + text.getText() + "])");
					mOnTimedTextListener.onTimedText(mMediaPlayer, text);
				}
				return;

			case MEDIA_SPARSE_OBJECT:
				if(mOnSparseObjectListener != null) {
					Parcel p = (Parcel)msg.obj;
					SparseObject parser = new SparseObject(p);
					if (parser.isValid()) {
						mOnSparseObjectListener.onSparseObject(mMediaPlayer, parser);
					} else {
						MediaLog.e(TAG, "The sparse object is invalid");
					}
					
					if(msg.obj != null) {
						((Parcel) msg.obj).recycle();
					}
				}
				return;

			case MEDIA_STATUS_REPORT:
				// The status reporter sees every status message, whether or not a listener is set.
				mStatusReporter.handleMediaPlayerMessage(msg);

				if (mOnStatusNotificationListner != null) {
					double data = 0;
					String str = null;

					// generate upper layer call back
					switch (msg.arg1) {
						case MediaPlayer.MEDIA_SR_DATA_SOURCE_URI: {
							if (null != msg.obj) {
								Parcel p = (Parcel) msg.obj;
								// Rewound so reading starts at the beginning whatever the reporter
								// consumed. Only the data source URI (as str) and the frame rate
								// (as data) carry a payload; other kinds get data 0 and a null
								// str. arg2 reaches the listener as msec.
								p.setDataPosition(0);
								str = p.readString();
							}
							break;
						}
						case MediaPlayer.MEDIA_SR_RENDERED_FRAME_RATE: {
							if (null != msg.obj) {
								Parcel p = (Parcel) msg.obj;
								p.setDataPosition(0);
								data = p.readDouble();
							}
						}
						// The frame-rate case falls through to here; default only breaks, so
						// nothing else happens.
						default: // the event of MEDIA_SR_...
							break;
					}

					mOnStatusNotificationListner.onStatusNotification(mMediaPlayer, msg.arg1, msg.arg2, data, str);
				}

				// to prevent memory leak by not recycling
				if (null != msg.obj) {
					((Parcel) msg.obj).recycle();
				}

				return;

			case MEDIA_NOP:
				return;

			case MEDIA_META_DATA:
				if (mOnTimedMetaDataAvailableListener == null)
					return;

				if (msg.obj != null && msg.obj instanceof Parcel){
					Parcel parcel = (Parcel)msg.obj;

					try {
						// A parse error or an exception from the listener is swallowed and the
						// event is dropped.
						TimedMetaData timedMetaData = TimedMetaData.createTimedMetaDataFromParcel(parcel);
						parcel.recycle();

						mOnTimedMetaDataAvailableListener.onTimedMetaDataAvailable(mMediaPlayer, timedMetaData);

						MediaLog.v(TAG, "onTimedMetaDataAvailable(@" + timedMetaData.getTimestamp() + "[" + timedMetaData.getMetaData() + "])");

					} catch (Exception e) {
					}
				}

				return;


			default:
				MediaLog.e(TAG, "Unknown message type " + msg.what);
				return;
			}
		}

		/**
		 * onCompletion runs unless an error listener returned true. The wake lock is released
		 * either way.
		 */
		private void notifyError(int main, int sub) {
			MediaLog.e(TAG, "Error (" + main + "," + sub + "," + Integer.toHexString(sub) + ")");

			boolean error_was_handled = false;

			if (mOnErrorListener != null) {
				error_was_handled = mOnErrorListener.onError(mMediaPlayer, main, sub);
			}

			if (mOnCompletionListener != null && !error_was_handled) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}

			stayAwake(false);
		}
	}

	/**
	 * Register a callback with a handler for MediaPlayer status report.
	 * 
	 * @param listener
	 *            the callback object
	 */
	public void setOnStatusNotificationListener(OnStatusNotificationListener listener) {
		mOnStatusNotificationListner = listener;
	}

	/**
	 * Interface definition of a callback to be invoked to communicate some error and/or warning about the media or its playback.
	 */
	public interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 *
		 * @param mp
		 *            the MediaPlayer the error pertains to
		 * @param what
		 *            the type of error that has occurred:
		 *            <ul>
		 *            <li>{@link #MEDIA_ERROR_UNKNOWN}
		 *            <li>{@link #MEDIA_ERROR_SERVER_DIED}
		 *            <li>{@link #MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK}
		 *            <li>{@link #MEDIA_ERROR_PLAYREADY_DRM}
		 *            </ul>
		 * @param extra
		 *            an extra code, specific to the error. Typically implementation dependant.
		 * @return True if the method handled the error, false if it didn't. Returning false, or not having an OnErrorListener at all, will
		 *         cause the OnCompletionListener to be called.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra);
	}

	/**
	 * Register a callback to be invoked when an error occurs during playback or setup.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	/**
	 * Get Media metadata
	 * 
	 * @hide
	 */
	@SuppressWarnings("rawtypes")
	public Metadata getMetadata(final boolean update_only, final boolean apply_filter) {
		Parcel reply = Parcel.obtain();
		Metadata data = new Metadata();

		if (!native_getMetadata(update_only, apply_filter, reply)) {
			reply.recycle();
			return null;
		}

		// Metadata takes over the parcel, don't recycle it unless
		// requested by the caller.
		if (!data.parse(reply)) {
			reply.recycle();
			return null;
		}
		return data;
	}

	/**
	 * Set a filter for the metadata update notification and update retrieval. The caller provides 2 set of metadata keys, allowed and
	 * blocked. The blocked set always takes permission precedence over the allowed set.
	 * 
	 * @param allow
	 *            Is the set of metadata the client is interested in receiving new notifications for.
	 * @param block
	 *            Is the set of metadata the client is not interested in receiving new notifications for.
	 * @return The call status code.
	 * 
	 * @hide
	 */
	@SuppressWarnings("rawtypes")
	public int setMetadataFilter(Set<Integer> allow, Set<Integer> block) {
		Parcel request = newRequest();

		// The parcel size is the size in the header + the size needed to
		// encode the 2 sets length + each element length.
		// Every raw int is encoded as one 32 bits integer.
		int capacity = request.dataSize() + 4 * (1 + allow.size() + 1 + block.size());
		// Example: a header of H bytes with 2 allowed and 1 blocked key needs H + 4 * (1 + 2 + 1 +
		// 1) = H + 20 bytes.
		if (request.dataCapacity() < capacity) {
			request.setDataCapacity(capacity);
		}

		request.writeInt(allow.size());
		for (Integer t : allow) {
			request.writeInt(t);
		}
		request.writeInt(block.size());
		for (Integer t : block) {
			request.writeInt(t);
		}
		return native_setMetadataFilter(request);
	}

	public synchronized Mpd getMpd() {
		return mMpd;
	}
	
	public MediaLicense getCurrentLicenseInfo() {
		return mCurrnetBoundLicense;
	}
	
	public ConvivaPlugin getConvivaPlugin() {
		return mConvivaPlugin;
	}
	
	public static class DrmInfo {
		/** the custom data as found in the stream, can be null */
		final public String customData;
		
		DrmInfo() {
			this.customData = null;
		}
		
		DrmInfo(String customData) {
			this.customData = customData;
		}
	}
	
	/**
	 * get the DRM information that is fetched when the stream is opened.
	 * @return DrmInfo
	 * @see DrmInfo#customData
	 */
	public DrmInfo getDrmInfo() {
		String customData = Configuration.getInstance().get("drm.internal.customData");
		// An empty configured value is reported as null.
		if(TextUtils.isEmpty(customData)) {
			customData = null;
		}
		
		return new DrmInfo(customData);
	}

	private List<TrackInfo> getAudioAndVideoTrackInfo() {
		String temp = _getTrackInfo();
		if (temp == null) {
			return new ArrayList<TrackInfo>();
		} else {
			// One track per line, with ";"-separated key=value fields. Example:
			// "track=2;mime=audio/mp4a-latm;lang=eng;channels=2;sampleRate=48000". A null string
			// gives an empty list.
			String[] trackInfos = temp.split("\n");
			List<TrackInfo> infos = new ArrayList<TrackInfo>(trackInfos.length);
			int i = 0, j = 0;

			for (i = 0; i < trackInfos.length; i++) {
				String[] groups = trackInfos[i].split(";");
				String mime = "application/octet-stream";
				String language = "und";
				String name = null;
				String subtype = null;
				int width = 0;
				int height = 0;
				int channels = 0;
				int sampleRate = 0;
				int maxBitrate = 0;
				// The "track" key holds the track type (TrackInfo.MEDIA_TRACK_TYPE_*); when absent
				// it stays 0, the unknown type.
				int track = 0;
				for (j = 0; j < groups.length; j++) {
					String[] entry = groups[j].split("=");
					// "lang=" splits into a single element because trailing empty strings are
					// dropped, so the default is kept.
					if (entry.length < 2) {
						continue;
					}

					String key = entry[0];
					// A value that itself contains '=' is cut at its first '='; a non-numeric
					// number field throws NumberFormatException.
					String value = entry[1];
					if (key.equals("track")) {
						track = Integer.parseInt(value);
					} else if (key.equals("mime")) {
						mime = value;
					} else if (key.equals("lang")) {
						language = value;
					} else if (key.equals("name")) {
						name = value;
					} else if (key.equals("subtype")) {
						subtype = value;
					} else if (key.equals("max-bitrate")) {
						maxBitrate = Integer.parseInt(value);
					} else if (key.equals("width")) {
						width = Integer.parseInt(value);
					} else if (key.equals("height")) {
						height = Integer.parseInt(value);
					} else if (key.equals("channels")) {
						channels = Integer.parseInt(value);
					} else if (key.equals("sampleRate")) {
						sampleRate = Integer.parseInt(value);
					}
				}

				TrackInfo info = new TrackInfo(track, mime, language, name, subtype, width, height, channels, sampleRate);
				if (maxBitrate > 0) {
					info.setMaxBitrate(maxBitrate);
				}

				infos.add(info);
			}

			return infos;
		}
	}

	public Hashtable<String, String> getAudioTracksAndLanguages() {
		Hashtable<String, String> retval = new Hashtable<String, String>();
		String tracks = _getAudioTracksAndLanguages();
		if (tracks == null) {
			return retval;
		}

		splitStringToHashtable(tracks, retval);
		return retval;
	}

	private native int _countTrack();

	private static String getMediaInfoName(int info) {
		switch(info) {
		case MEDIA_INFO_UNKNOWN : return "UNKNOWN";

		case MEDIA_INFO_VIDEO_TRACK_LAGGING: return "VIDEO_TRACK_LAGGING";
		case MEDIA_INFO_VIDEO_RENDERING_START: return "VIDEO_RENDERING_START";
		case MEDIA_INFO_BUFFERING_START: return "BUFFERING_START";
		case MEDIA_INFO_BUFFERING_END: return "BUFFERING_END";
		case MEDIA_INFO_BAD_INTERLEAVING: return "BAD_INTERLEAVING";
		case MEDIA_INFO_NOT_SEEKABLE: return "NOT_SEEKABLE";
		case MEDIA_INFO_METADATA_UPDATE: return "METADATA_UPDATE";

		case MEDIA_INFO_LANTALIA_CUSTOM_BASE: return "EXAMPLECO_CUSTOM_BASE";
		case MEDIA_INFO_TIMEDTEXT_TRACK_CHANGED: return "TIMEDTEXT_TRACK_CHANGED";
		case MEDIA_INFO_CURRENT_STREAMING_BANDWIDTH: return "CURRENT_STREAMING_BANDWIDTH";
		case MEDIA_INFO_CURRENT_PLAYING_BANDWIDTH: return "CURRENT_PLAYING_BANDWIDTH";
		case MEDIA_INFO_DRM_LICENSE_ACQUISITION_START: return "LICENSE_ACQ_START";
		case MEDIA_INFO_DRM_LICENSE_ACQUISITION_END: return "LICENSE_ACQ_END";
		case MEDIA_INFO_DRM_WEBINITIATOR_ACQUISITION_START: return "WEBINITIATOR_ACQ_START";
		case MEDIA_INFO_DRM_WEBINITIATOR_ACQUISITION_END: return "WEBINITIATOR_ACQ_END";
		case MEDIA_INFO_DRM_LICENSE : return "DRM_LICENSE";

		case MEDIA_INFO_TIMEDTEXT_ERROR : return "TIMEDTEXT_ERROR";
		case MEDIA_INFO_SIMPLE_MEDIA_FORMAT : return "SIMPLE_MEDIA_FORMAT";
		case MEDIA_INFO_AUDIO_PASSTHROUGH : return "MEDIA_INFO_AUDIO_PASSTHROUGH";
		}
		return "undef";
	}

	private Hashtable<String, String> getText() {
		Hashtable<String, String> retval = new Hashtable<String, String>();

		splitStringToHashtable(_getText(), retval);

		return retval;
	}

	private static void splitStringToHashtable(String rt, Hashtable<String, String> retval) {
		String[] params = rt.split(";");
		for (int i = 0; i < params.length; i++) {
			// The split is at the first '=', so values may contain '='. Elements without '=' are
			// skipped, and a repeated key keeps its last value.
			int index = params[i].indexOf('=');
			if (index != -1) {
				retval.put(params[i].substring(0, index), params[i].substring(index + 1));
			}
		}
	}

	private native String _getDrmInfo();

	private void reportUri(String urlReport) {
		Parcel reply = Parcel.obtain();
		// The parcel is rewound for the reporter and recycled as soon as the call returns, so the
		// reporter must not keep it.
		reply.writeString(urlReport);
		reply.setDataPosition(0);
		mStatusReporter.handleMediaPlayerMessage(MEDIA_SR_DATA_SOURCE_URI, 0, reply);
		reply.recycle();
	}

	/**
	 * A TimerTask run on the player's Timer thread every 100 ms. It registers pending external
	 * sources, pulls internal text from the player, and posts only changed text to the handler, so
	 * listeners still run on the handler's looper.
	 */
	class TimedTextTask extends TimerTask {

		private static final int		TEXT_SOURCE_NONE			= 0;
		private static final int		TEXT_SOURCE_INTERNAL		= 1;
		private static final int		TEXT_SOURCE_EXTERNAL		= 2;
		// player text extraction to feed Subtitle object
		// if external caption track is selected, check the current time and deliver proper text to the listener

		class TimedTextSourceDescriptor {
			final Uri		mUri;
			final String	mMimeType;
			final String	mLanguage;

			public TimedTextSourceDescriptor(Uri uri, String mimeType, String language) {
				mUri = uri;
				mMimeType = mimeType;
				mLanguage = language;
			}
		}

		class RunningTrackInfo {
			TrackInfo	mTrackInfo	= null;
			boolean		mEnabled	= false;
			String		mPrevTimedText	= null;
			Subtitle	mTimedText;
			int			mIndexInParent;

			RunningTrackInfo(TrackInfo trackInfo, Subtitle timedText, int index) {
				mTrackInfo = trackInfo;
				mTimedText = timedText;
				mIndexInParent = index;
			}
		}

		private int															mTimedTextSourcePos				= TEXT_SOURCE_NONE;
		List<TimedTextSourceDescriptor>	mTextsWaitingForRegistration	= new ArrayList<TimedTextSourceDescriptor>();
		private List<RunningTrackInfo>		mExternalRunningTrackInfos	= new ArrayList<RunningTrackInfo>();
		private Subtitle			mInternalTimedText			= null;
		private String						mInternalPrevText			= null;
		private boolean						mPlayerTimedTextReachedEOS	= false;

		TimedTextTask() {
			resetInternalTrack_l();
		}

		private void resetInternalTrack_l() {
			// A fresh engine and a cleared eos flag, so text from an earlier internal track is not
			// reused.
			mInternalTimedText = new Subtitle((Subtitle.ParserOptions) null);
			mPlayerTimedTextReachedEOS = false;
		}

		synchronized void selectInternalTrack() {
			mTimedTextSourcePos = TEXT_SOURCE_INTERNAL;
			resetInternalTrack_l();
		}

		synchronized void deselectTrack() {
			mInternalTimedText = null;
			mTimedTextSourcePos = TEXT_SOURCE_NONE;
		}

		synchronized void selectExternalTrack(int index, boolean select) {
			// At most one external track is enabled at a time. Clearing mPrevTimedText makes a
			// re-enabled track send its current text again.
			for (int cur = 0; cur < mExternalRunningTrackInfos.size(); ++cur) {
				RunningTrackInfo item = mExternalRunningTrackInfos.get(cur);
				if (cur == index) {
					item.mEnabled = select;
					if (!select) {
						item.mPrevTimedText = null;
					}
				} else {
					item.mPrevTimedText = null;
					item.mEnabled = false;
				}
			}

			mTimedTextSourcePos = TEXT_SOURCE_EXTERNAL;
		}

		// if text is changed, it's proper to send it to the listener
		private boolean checkIfTextChanged(String newText, String oldText) {
			// Two nulls count as unchanged, and null against text counts as a change.
			if ((null == oldText) && (null == newText))
				return false;

			if (null != oldText && null == newText || null == oldText && null != newText)
				return true;

			return !oldText.equals(newText);
		}

		private int convertException(Exception e) {

			int curError = -1004;
			try {
				// Rethrown so the catch order picks the code; the subclasses MalformedURLException
				// and UnknownHostException must stay before IOException. -1004 is the default,
				// IllegalArgumentException (e.g. an invalid subtitle format) gives -1007, and any
				// other exception gives Integer.MIN_VALUE.
				throw e;
			} catch (MalformedURLException e1) {
				curError = -1007;
			} catch (HttpClient.HttpResponseException e1) {
				int status = e1.getStatusCode();
				if (status >= 100 && status <= 999) {
					// Example: HTTP 404 gives -101404. Statuses outside 100..999 keep -1004.
					curError = -101000 - status;
				}
			} catch (UnknownHostException e1) {
				curError = -1002;
			} catch (IOException e1) {
				// no matching code
			} catch (IllegalArgumentException e1) {
				curError = -1007;
			} catch (Exception e1) {
				curError = Integer.MIN_VALUE;
			}
			return curError;
		}

		private Subtitle loadExternalTimedText(Uri uri, String mimeType) throws IOException {
			byte[] data;
			String scheme = uri.getScheme();
			if (scheme == null || scheme.equals("file")) {
				data = ResourceUtil.getResource(uri);
			} else if (scheme.equals("http") || scheme.equals("https")) {
				ResourceUtil.Response resp = ResourceUtil.getResource2(uri);
				// Any non-2xx status becomes an HttpResponseException carrying the body as text,
				// which convertException maps from the status.
				if (resp.getHttpStatusCode() / 100 != 2) {
					String errResponse = "";
					try {
						errResponse = new String(resp.getData());
					} catch (Exception e) {
					}
					throw new HttpClient.HttpResponseException(resp.getHttpStatusCode(), errResponse);
				}

				String[] contentType = resp.getHeader("Content-Type");
				// A Content-Type header from the server overrides the mime type given by the
				// caller.
				if (contentType.length > 0) {
					mimeType = contentType[0];
				}
				data = resp.getData();
			} else {
				data = null;
			}

			if (data == null) {
				throw new IOException("path not found" + uri.toString());
			}

			Subtitle.ParserOptions options = new Subtitle.ParserOptions();
			Subtitle.Format format = null;
			if (mimeType != null) {
				format = Subtitle.Format.fromMimeType(mimeType);
			}
			// A null or unrecognised mime type falls back to AUTO_DETECT.
			options.mFormat = mimeType == null || format == Subtitle.Format.INVALID ? Subtitle.Format.AUTO_DETECT : format;

			Subtitle subtitle = new Subtitle(data, options);

			// An unparseable file surfaces as IllegalArgumentException, reported as -1007.
			if (!subtitle.isValid()) {
				throw new IllegalArgumentException("Invalid timed text format");
			}

			return subtitle;
		}

		private boolean supplyTextFromMediaPlayer() {
			boolean retval = false;

			Hashtable<String, String> textParams = getText();
			if (textParams != null) {
				{
					// "eos" = "1" stops further polling of internal text.
					String eos = textParams.get("eos");
					if (eos != null && eos.equals("1")) {
						mPlayerTimedTextReachedEOS = true;
					}
				}

				String data = textParams.get("data");
				if (data != null) {
					byte[] pictureData = Base64.decode(data, Base64.DEFAULT);

					{
						String timeStr = textParams.get("time");
						long timeMs = Long.parseLong(timeStr != null ? timeStr : "0");
						synchronized (this) {
							// A missing or zero "time" restarts the subtitle engine, so earlier
							// pictures are not mixed with new ones.
							if (timeMs == 0) { // need to refresh the subtitle engine
								mInternalTimedText = new Subtitle((Subtitle.ParserOptions) null);
								retval = true;
							}

							mInternalTimedText.append(pictureData, (int) timeMs);
						}
					}
				}
			}

			return retval;
		}

		@Override
		public void run() {

			synchronized (this) {

				boolean published = false;

				// Each pending source is loaded on the timer thread. A failure is reported as
				// MEDIA_INFO_TIMEDTEXT_ERROR with a convertException code and the URI string
				// instead of being thrown to the caller.
				for (TimedTextSourceDescriptor desc : mTextsWaitingForRegistration) {
					try {
						Subtitle subtitle = loadExternalTimedText(desc.mUri, desc.mMimeType);
						registerRunningTracks_l(desc, subtitle);
						published = true;
					} catch (Exception e) {
						MediaLog.w(TAG, "failed to load timed text");
						e.printStackTrace();

						int errorCode = convertException(e);
						notifyEvent(MEDIA_INFO, MEDIA_INFO_TIMEDTEXT_ERROR, errorCode, desc.mUri.toString());
					}
				}

				// The pending list is cleared whether or not loading succeeded, so a failed source
				// is not retried. At most one TRACK_CHANGED is sent per tick.
				mTextsWaitingForRegistration.clear();
				if (published) {
					notifyEvent(MEDIA_INFO, MEDIA_INFO_TIMEDTEXT_TRACK_CHANGED);
				}
			}

			// Internal text is polled only until the player reports eos; selectInternalTrack()
			// clears that flag again.
			if (mTimedTextSourcePos == TEXT_SOURCE_INTERNAL && !mPlayerTimedTextReachedEOS) {
				supplyTextFromMediaPlayer();
			}

			// sending data to onTimedTextListener is common stuffs. no difference between external/internal text source.
			if (mOnTimedTextListener == null) {
				return;
			}
			try {
				long currentPos = MediaPlayer.this.getCurrentPosition();
				synchronized (this) {
					if (mTimedTextSourcePos == TEXT_SOURCE_EXTERNAL && mExternalRunningTrackInfos.size() > 0) {
						for (int i = 0; i < mExternalRunningTrackInfos.size(); ++i) {
							RunningTrackInfo curRunningTrack = mExternalRunningTrackInfos.get(i);
							if (curRunningTrack.mEnabled) {
								String nextText = curRunningTrack.mTimedText.getCurrentSubtitle(curRunningTrack.mIndexInParent, currentPos);
								// Text is posted only when it differs from the last text sent for
								// that track. A change to or from null counts too, so a caption
								// ending still reaches the listener.
								if (checkIfTextChanged(nextText, curRunningTrack.mPrevTimedText)) {
									TimedText text = new TimedText(nextText);
									notifyEvent(MEDIA_TIMED_TEXT, 0, 0, text);
									curRunningTrack.mPrevTimedText = nextText;
								}
							}
						}
					} else if (mTimedTextSourcePos == TEXT_SOURCE_INTERNAL && mInternalTimedText != null && mInternalTimedText.getClassTags().length > 0) {
						String nextText = mInternalTimedText.getCurrentSubtitle(0, currentPos);
						if (checkIfTextChanged(nextText, mInternalPrevText)) {
							TimedText text = new TimedText(nextText);
							notifyEvent(MEDIA_TIMED_TEXT, 0, 0, text);
							mInternalPrevText = nextText;
						}
					}
				}
			} catch (IllegalStateException e) {
				MediaLog.w(TAG, "getCurrentPosition throws " + e.toString());
			}
		}

		private void registerRunningTracks_l(TimedTextSourceDescriptor desc, Subtitle subtitle) {
			String[] tags = subtitle.getClassTags();

			for (int i = 0; i < tags.length; ++i) {
				// An explicit language wins; otherwise each class tag found in the file is used as
				// the language.
				final String language = TextUtils.isEmpty(desc.mLanguage) ? tags[i] : desc.mLanguage;
				RunningTrackInfo info = new RunningTrackInfo(new TrackInfo(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, desc.mMimeType, language, null, null), subtitle, i);

				mExternalRunningTrackInfos.add(info);
			}

		}

		public synchronized void setExternalTextSource(Uri uri, String mimeType, String language) {
			mTextsWaitingForRegistration.add(new TimedTextSourceDescriptor(uri, mimeType, language));
		}

		List<TrackInfo> getTrackInfo() {
			ArrayList<TrackInfo> retval = new ArrayList<TrackInfo>();
			synchronized (this) {
				for (RunningTrackInfo info : mExternalRunningTrackInfos) {
					retval.add(info.mTrackInfo);
				}
			}
			return retval;
		}

	}

	private void purgeTimedTextFromSchedule() {
		if (mTimedTextTask != null) {
			// cancel() plus purge() removes the task from the timer queue; the null lets
			// scheduleTimedText() create a new one.
			mTimedTextTask.cancel();
			mTimedTextTask = null;
			mTimer.purge();
		}
	}

	/**
	 * The first run is immediate, then one run every 100 ms.
	 */
	private static final int		timedTextTimerDelay				= 0;
	private static final int		timedTextTimerPeriod			= 100;

	private boolean scheduleTimedText() {
		// Does nothing when a task exists. After release() has cancelled mTimer, schedule() throws
		// IllegalStateException and this returns false.
		if (mTimedTextTask == null) {
			TimedTextTask task = null;
			try {
				task = new TimedTextTask();
				mTimer.schedule(task, timedTextTimerDelay, timedTextTimerPeriod);
				mTimedTextTask = task;
				return true;
			} catch (java.lang.IllegalStateException e) {
				MediaLog.d(TAG, "Exception (" + e + ") in scheduling a text task.");
				if (task != null) {
					task.cancel();
				}
				return false;
			}
		}
		return true;
	}

	private void setAudioTrack(int trackId) {
		_setAudioTrack(trackId);
	}
}
