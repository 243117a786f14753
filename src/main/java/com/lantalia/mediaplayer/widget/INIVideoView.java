/*
 * Wraps a video view in a relative layout, adding a loading spinner, subtitle text, transport and
 * action bars, a settings popup, a volume bar and a screen-lock button on top of it. Playback
 * starts lazily: setVideoURI only stores the address, startPlayback creates the VideoView, and its
 * init callback runs initPlayer, which writes the global player Configuration, registers one
 * VideoViewAdapter for every player event and builds the overlays. The adapter turns player events
 * into spinner, subtitle and quality-menu updates and forwards them to the client listeners.
 * Values set before the player exists (URI, license data, bandwidth cap, position, speed, secure
 * flag, title) are kept in fields and applied when initPlayer or onPrepared runs. Static helpers
 * wrap license acquisition, lookup and deletion through the playready Agent.
 */
package com.lantalia.mediaplayer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.SparseObject;
import com.lantalia.mediaplayer.ThumbnailsXML;
import com.lantalia.mediaplayer.TimedText;
import com.lantalia.mediaplayer.data.TrackMap;
import com.lantalia.mediaplayer.data.VideoQualitie;
import com.lantalia.mediaplayer.popupplayer.PopupClient;
import com.lantalia.mediaplayer.util.ExternalResource;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.MediaLicense;
import com.lantalia.playready.ProtectionData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class INIVideoView extends RelativeLayout {
	private static final String TAG = "INIVideoView";
	
	/**
	 * Message code that EventHandler treats as a request to hide the screen-lock button.
	 */
	private final static int EVENT_FADE_OUT = 1;
	/**
	 * Delay in milliseconds before the lock button hides itself after being shown.
	 */
	private final static int DEFAULT_TIMEOUT = 3000;
	
	private Context mContext;
	private VideoView mVideoView;
	private ProgressBar mProgressBar;
	private TextView mSubtitleView;
	
	private Handler mHandler;
	
	private MediaActionBar mMediaActionBar;
	private MediaController mMediaController;
	private MediaPopupController mMediaPopupController;
	private MediaVolumeController mMediaVolumeController;
	private PopupClient mPopupClient;
	
	private MediaPlayer mMediaPlayer;
	private String mVideoUri;
	private String mSubtitleUri;
	
	/**
	 * Player track index of the selected text track; -1 means none is selected.
	 */
	private int mActiveTextTrack = -1;
	/**
	 * Position in the text-track dialog that is shown as checked. It is separate from the player
	 * track index held above.
	 */
	private int mActiveTextTrackIndex = 1;
	
	/**
	 * Selected entry in the quality menu. -1 is the value used for the initial and the reset
	 * state.
	 */
	private int mActiveVideoQualitiesIndex = -1;
	private List<VideoQualitie> mVideoQualities;
	
	/**
	 * Dialog positions that are checked when the video or audio track list is opened.
	 */
	private int mActiveVideoTrackIndex = 0;
	private int mActiveAudioTrackIndex = 0;
	/**
	 * Cached license settings. initPlayer copies them into each new VideoView, so calls made
	 * before the view exists still take effect.
	 */
	private String mLicenseAcquisitionCustomData = null;
	private String mLicenseAcquisitionServerUrl = null;
	private StartupOption mStartupOption;
	/**
	 * Start or resume position in milliseconds, and playback speed passed to setSpeed, where 100
	 * is the default.
	 */
	private int mLastPos = 0;
	private int mLastSpeed = 100;
	
	private ImageLoader mImageLoader;	
	/**
	 * Thumbnail entries parsed from the thumbnail XML. The background task writes this map and the
	 * controller reads it.
	 */
	private HashMap<Integer, String> mThumbnails;
	private String mTitle;
	private OnErrorListener mErrorListener;
	private OnCompletionListener mCompletionListener;
	private OnInfoListener mInfoListener;
	
	private OnPopupPlayerListener mPopupPlayerListener;
	private ImageButton mScreenLockButton;
	
	private boolean isScreenLock = false;
	/**
	 * Upper bandwidth limit for stream representations; 0 means no limit, both in the filter and
	 * in the Configuration.
	 */
	private int mMaximumBandwidth = 0;
	private boolean isSecure = true;
	/**
	 * Stored so onPrepared can reapply it once the cast button has been set up.
	 */
	private int castButtonVisibility = View.VISIBLE;
	
	OnClickListener mAudioTrackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The track list is rebuilt on every click, so the dialog shows the player's current
			// audio tracks.
			List<TrackMap> tracks = TrackMap.createTrackMap(mMediaPlayer, 2);
			TrackDialogs.showAudioTrackList(mContext, tracks, mActiveAudioTrackIndex, mTrackDialogItemClickListener);
		}
	};
	
	OnClickListener mVideoTrackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<TrackMap> tracks = TrackMap.createTrackMap(mMediaPlayer, 1);
			TrackDialogs.showVideoTrackList(mContext, tracks, mActiveVideoTrackIndex, mTrackDialogItemClickListener);
		}
	};
	
	OnClickListener mTextTrackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			List<TrackMap> tracks = TrackMap.createTrackMap(mMediaPlayer, 3);
			TrackDialogs.showTextTrackList(mContext, tracks, mActiveTextTrackIndex, mTrackDialogItemClickListener);
		}
	};
	
	OnClickListener mPopupPlayerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPopupClient != null) {
				showPopupPlayer(mPopupClient);
			}
		}
	};
	
	/**
	 * Receives choices from the track and quality dialogs. Each choice is applied to the player
	 * and the chosen position is recorded, but only once a player has been prepared.
	 */
	TrackDialogs.OnTrackDialogItemClickListener mTrackDialogItemClickListener = new TrackDialogs.OnTrackDialogItemClickListener() {
		@Override
		public void onVideoTrackChanged(int position, int trackId, String label) {
			if (mMediaPlayer != null) {
				setVideoTrack(mMediaPlayer, trackId, label);
				mActiveVideoTrackIndex = position;
			}
		}
		
		@Override
		public void onAudioTrackChanged(int position, int trackId, String label) {
			if (mMediaPlayer != null) {
				setAudioTrack(mMediaPlayer, trackId, label);
				mActiveAudioTrackIndex = position;
			}
		}
		
		@Override
		public void onTextTrackChanged(int position, int trackId, boolean isExternal, String label) {
			if (mMediaPlayer != null) {
				setTextTrack(mMediaPlayer, trackId, isExternal, label);
				mActiveTextTrackIndex = position;
				// Also keeps the player index, so a later external-subtitle choice knows which
				// embedded track to deselect.
				mActiveTextTrack = trackId;
			}
		}
		
		@Override
		public void onVideoQualityChanged(int index, int trackId, String label) {
			if (mMediaPlayer != null) {
				setVideoQuality(mMediaPlayer, index, trackId, label);
				mActiveVideoQualitiesIndex = index;
			}
		}

		@Override
		public void onError() {
			
		}
	};
	
	/**
	 * Pushes the lock state to all three control bars. While locked, the bars are hidden and only
	 * the lock button is offered; unlocking brings the bars back.
	 */
	private MediaController.OnScreenLockChangeListener mScreenLockChangeListener = new MediaController.OnScreenLockChangeListener() {
		@Override
		public void onScreenLockChanged(boolean locked) {
			isScreenLock = locked;
			mMediaController.setScreenLock(locked);
			mMediaActionBar.setScreenLock(locked);
			mMediaPopupController.setScreenLock(locked);
			
			if (locked) {
				showScreenLockButton();
				mMediaController.hide();
				mMediaActionBar.hide();
				mMediaPopupController.hide();
			} else {
				hideScreenLockButton();
				mMediaController.show();
				mMediaActionBar.show();
				mMediaPopupController.show();
			}
		}
	};
	
	/**
	 * Tapping the lock button always unlocks, through the same path the controller uses.
	 */
	private View.OnClickListener mScreenLockButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mScreenLockChangeListener != null) {
				mScreenLockChangeListener.onScreenLockChanged(false);
			}
		}
	};
	
	/**
	 * Registered as the popup's speed-change listener. After a speed change it shows every overlay
	 * that exists again.
	 */
	private MediaPopupController.OnMediaPopupUpdateListener mMediaPopupUpdateListener = new MediaPopupController.OnMediaPopupUpdateListener() {
		@Override
		public void onUpdate() {
			if (mMediaController != null) {
				mMediaController.show();
			}
			if (mMediaPopupController != null) {
				mMediaPopupController.show();
			}
			if (mMediaActionBar != null) {
				mMediaActionBar.show();
			}
			if (mMediaVolumeController != null) {
				mMediaVolumeController.show();
			}
		}
	};
	
	/**
	 * The three control bars are shown again only while video is playing; the volume bar itself is
	 * shown in every case.
	 */
	private MediaVolumeController.OnMediaVolumeChangeListener mMediaVolumeChangeListener = new MediaVolumeController.OnMediaVolumeChangeListener() {
		@Override
		public void onChanged() {
			if (mVideoView.isPlaying()) {
				if (mMediaController != null) {
					mMediaController.show();
				}
				if (mMediaPopupController != null) {
					mMediaPopupController.show();
				}
				if (mMediaActionBar != null) {
					mMediaActionBar.show();
				}
			}
			if (mMediaVolumeController != null) {
				mMediaVolumeController.show();
			}
		}
	};
	
	public interface OnCompletionListener {
		/**
		 * Receives the playback position in milliseconds at completion, or -1 if there is no video
		 * view.
		 */
		void onCompletion(int currentPlaybackTime);
	}
	
	public interface OnInfoListener {
		/**
		 * Called when bandwidth changed
		 *
		 * @param bps the new bandwidth
		 */
		void onBandwidthChanged(int bps);
	}
	
	public interface OnErrorListener {
		/**
		 * Receives the player's error what and extra values as category and reason, together with
		 * the current position.
		 */
		void onError(int category, int reason, int playbackTime);
	}
	
	public interface OnLicenseAcquiredListener {
		void onLicenseAcquired(int category, int result, String error_description);
	}
	
	public interface OnPopupPlayerListener {
		void onStart();
	}
	
	/**
	 * Downloads and parses the thumbnail XML off the UI thread, then passes the map to the media
	 * controller. If the controller does not exist yet, addVideoControllers later picks up the
	 * stored map.
	 */
	private class ThumbnailsAsyncTask extends AsyncTask<String, Void, Boolean> {
		byte[] streamList;
		
		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			// A null or empty address returns false, so onPostExecute leaves the controller alone.
			if (url != null && url.length() > 0) {
				mThumbnails = loadThumbnails(url);
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				if (mMediaController != null && mImageLoader != null && mThumbnails != null) {
					mMediaController.setThumbnails(mImageLoader, mThumbnails);
				}
			}
			super.onPostExecute(result);
		}
		
		public void cancel() {
			super.cancel(true);
		}
		
		private HashMap<Integer, String> loadThumbnails(String url) {
			if (url != null && url.length() > 0) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					try {
						streamList = ExternalResource.getTinyObject(url);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else if (url.startsWith("file://")) {
					String[] paths = url.split("/");
					streamList = getDefaultStreamListFromAssets(paths[paths.length - 1]);
				}
				else {
					streamList = getStreamListFromUri(url);
				}
				// A failed fetch leaves streamList null, and the overload below then returns null.
				return loadThumbnails(url, streamList);	
			}
			return null;
		}
		
		/**
		 * Parse errors are only printed, and the overload still returns whatever the ThumbnailsXML
		 * instance holds afterwards.
		 */
		private HashMap<Integer, String> loadThumbnails(String url, byte[] streamList) {
			if (streamList == null) {
				return null;
			}
			
			ThumbnailsXML xml = new ThumbnailsXML(url);
			try {
				xml.parse(streamList);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return xml.getThumbnails();
		}
		
		private byte[] getStreamListFromUri(String url) {
			try {
				return ExternalResource.getTinyObject(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * The stream is closed in finally whether or not reading succeeded.
		 */
		private byte[] getDefaultStreamListFromAssets(String file) {
			AssetManager assets = mContext.getAssets();
			InputStream stream = null;
			try {
				stream = assets.open(file);
				return ExternalResource.getTinyObject(stream);
			} catch (IOException e) {
				// a missing or unreadable asset yields null
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}
	
	private enum StartupOption {
		START_WHEN_PREPARED,
		WAIT_WHEN_PREPARED
	}
	
	/**
	 * One instance is registered for all seven player callbacks in initPlayer. It keeps no state
	 * of its own and works only on the outer view's fields.
	 */
	private class VideoViewAdapter implements
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnTimedTextListener,
		MediaPlayer.OnSparseObjectListener
	{
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Keeps the prepared player, which the track dialogs, the quality menu and
			// setTextTrack all use afterwards.
			mMediaPlayer = mp;
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			
			// A video view with zero width or height is reported to the user as audio-only
			// content.
			if (mVideoView.getHeight() == 0 || mVideoView.getWidth() == 0) {
				Toast.makeText(mContext, "Audio Only.", Toast.LENGTH_LONG).show();
			}
			
			TrackMap.createTrackMap(mMediaPlayer, 2);
			
			if (mSubtitleUri != null) {
				// This local shadows the field of the same name, so the field is read through
				// INIVideoView.this.
				Uri mSubtitleUri = Uri.parse(INIVideoView.this.mSubtitleUri);
				
				try {
					// The external subtitle file is added as a SubRip timed-text source. Failures
					// are only printed, and playback continues without it.
					mp.addTimedTextSource(mContext, mSubtitleUri, "application/x-subrip");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
			// The first text track is selected automatically, and the dialog marks position 1 as
			// active.
			List<TrackMap> timedtext_tracks = TrackMap.createTrackMap(mMediaPlayer, 3);
			if (timedtext_tracks != null && timedtext_tracks.size()>= 1) {
				mActiveTextTrack = timedtext_tracks.get(0).index;
				mActiveTextTrackIndex = 1;
				setTextTrack(mMediaPlayer, mActiveTextTrack, false, timedtext_tracks.get(0).name);
			}
			
			// The stored speed is applied before start, so a restart or a popup handoff keeps the
			// previous speed.
			mVideoView.setSpeed(mLastSpeed);
			mVideoView.start();
			
			updateVideoQualitiesInfo();
			
			// The cast button is set up only when the popup controller exists and the action bar
			// provides a route button. If setup throws, the button is made invisible instead of
			// failing prepare.
			if (mContext != null && mMediaPopupController != null && mMediaActionBar.getMediaRouteButton() != null) {
				try {
					CastButtonFactory.setUpMediaRouteButton(mContext, mMediaActionBar.getMediaRouteButton());
					
					setCastButtonVisibility(castButtonVisibility);					
				} catch (Exception e) {
					mMediaActionBar.getMediaRouteButton().setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mCompletionListener != null) {
				mCompletionListener.onCompletion(getCurrentPosition());
			}			
		}
		
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Only a lag restart returns true; every other code returns false after its UI update.
			switch (what) {
			case 701: // buffering start
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case 702: // buffering end
				mProgressBar.setVisibility(View.GONE);
				break;
			case 700: // video lagging
				// A full restart happens only when lag exceeds 5000 and the duration is 0. Any
				// other lag value falls through to the break.
				if (extra > 5000) {
					if (mVideoView.getDuration() == 0) { // Live Streaming
						Toast.makeText(mContext, "Restarting MediaPlayer because of video lagging", Toast.LENGTH_LONG).show();
						restartPlayVideo();
						return true;
					}
				}
				break;
			// For this code, the text tracks are rebuilt and the first one is selected again, just
			// as in onPrepared.
			case 100001:
				List<TrackMap> timedtext_tracks = TrackMap.createTrackMap(mMediaPlayer, 3);
				if (timedtext_tracks != null && timedtext_tracks.size() >= 1) {
					mActiveTextTrack = timedtext_tracks.get(0).index;
					mActiveTextTrackIndex = 1;
					setTextTrack(mMediaPlayer, mActiveTextTrack, false, timedtext_tracks.get(0).name);
				}
				break;
			case 100103:
				// The extra value is passed through unchanged as the bandwidth in bits per second.
				if (mInfoListener != null)
					mInfoListener.onBandwidthChanged(extra);
				break;
			default:
				break;
			}
			return false;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.GONE);
			
			// Every error is reported back as handled, with the position read at the time of the
			// error.
			if (mErrorListener != null)
				mErrorListener.onError(what, extra, getCurrentPosition());
			
			return true;
		}

		@Override
		public void onSparseObject(MediaPlayer mp, SparseObject sparseObject) {			
		}

		@Override
		public void onTimedText(MediaPlayer mp, TimedText text) {
			if (mSubtitleView != null) {
				// Each cue replaces the previous text rather than adding to it.
				mSubtitleView.setText(text.getText());				
			}
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			// Hides the spinner that setStartPosition shows for a seek.
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * All constructors only call init. No VideoView or controllers exist until startPlayback.
	 */
	public INIVideoView(Context context) {
		super(context);
		
		init(context);
	}

	public INIVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public INIVideoView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public INIVideoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		
		init(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Back and Menu hide every visible overlay. The key is consumed only when the volume bar
		// was showing; otherwise it reaches the normal dispatch.
		if (keyCode ==  KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (mMediaActionBar != null && mMediaActionBar.isShowing()) {
				mMediaActionBar.hide();
			}
			if (mMediaController != null && mMediaController.isShowing()) {
				mMediaController.hide();
			}
			if (mMediaPopupController != null && mMediaPopupController.isShowing()) {
				mMediaPopupController.hide();
			}

			boolean isVisibleMediaVolumeController = false;
			if (mMediaVolumeController != null && mMediaVolumeController.isShowing()) {
				mMediaVolumeController.hide();
				isVisibleMediaVolumeController = true;
			}
			
			if (isVisibleMediaVolumeController) {
				return true;
			}
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Deprecated
	public void setLastPlaybackPosition(int lastPosition) {
		mLastPos = lastPosition;
	}
	
	/**
	 * Returns -1 before the video view has been created.
	 */
	public int getCurrentPosition() {
		if (mVideoView != null) {
			return mVideoView.getCurrentPosition();
		} else {
			return -1;
		}
	}
	
	/**
	 * Rebuilds the quality menu for the new cap. Before prepare, the player is null and the list
	 * comes back empty, so only the button is hidden; the cap is kept for initPlayer and
	 * updateVideoQualitiesInfo. With a player, the list always holds at least the Auto entry.
	 */
	public void setMaximumBandwidth(int bandwidth) {
		mMaximumBandwidth = bandwidth;
		
		mVideoQualities = getVideoQualities(mMediaPlayer);
		if (mMediaPopupController != null && mVideoQualities != null && mVideoQualities.size() > 0) {
			// A new cap resets the selection to the value shown for Auto.
			mActiveVideoQualitiesIndex = -1;
			mMediaPopupController.setVideoQualities(mMediaPlayer, mActiveVideoQualitiesIndex,
					mTrackDialogItemClickListener, mVideoQualities);
			mMediaPopupController.setVideoQualitiesButtonVisibility(View.VISIBLE);
			
			// With a positive cap, the player is limited to the track indices of the non-Auto
			// entries.
			if (mMaximumBandwidth > 0 && mMediaPlayer != null) {
				int[] qualities = getVideoQualities();
				if (qualities != null) {
					mMediaPlayer.setEnabledVideoRepresentations(qualities);					
				}
			}
		} else {
			if (mMediaPopupController != null) {
				mMediaPopupController.setVideoQualitiesButtonVisibility(View.INVISIBLE);
			}
		}
	}
	
	public int getMaximumBandwidth() {
		return mMaximumBandwidth;
	}
	
	public void setLastPlaybackSpeed(int speed) {
		mLastSpeed = speed;
	}
	
	public void setPopupClient(PopupClient client, OnPopupPlayerListener listener) {
		mPopupClient = client;
		mPopupPlayerListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mCompletionListener = listener;
	}
	
	public void setOnInfoListener(OnInfoListener listener) {
		mInfoListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mErrorListener = listener;
	}

	public void setTitle(String title) {
		mTitle = title;
		if (mMediaActionBar != null) {
			mMediaActionBar.setTitle(title);
		}
	}
	
	/**
	 * The loader is stored before the task starts, because onPostExecute needs it. Each call
	 * starts a new task.
	 */
	public void setThumbnails(ImageLoader loader, String thumbnailUri) {
		mImageLoader = loader;
		new ThumbnailsAsyncTask().execute(thumbnailUri);
	}
	
	@TargetApi(17)
	public void setSecure(boolean isSecure) {
		// The flag is kept so initPlayer can apply it to a VideoView that is created later.
		this.isSecure = isSecure;
		if (mVideoView != null) {
			mVideoView.setSecure(isSecure);
		}
	}
	
	public boolean isPlaying() {
		if (mVideoView != null) {
			return mVideoView.isPlaying();
		}
		
		return false;
	}
	
	/**
	 * Collects getTrackIndex from each entry whose getQualitie is nonzero. The Auto entry is built
	 * with 0 as its second argument. Returns null instead of an empty array, and callers skip the
	 * player call on null.
	 */
	public int getVideoQualities()[] {
		List<Integer> list = new ArrayList<Integer>();
		int[] videoQualities = null;
		if (mVideoQualities != null) {
			for (int i = 0; i < mVideoQualities.size(); i++) {
				if (mVideoQualities.get(i).getQualitie() != 0) {
					list.add(mVideoQualities.get(i).getTrackIndex());
				}
			}
			
			if (list.size() > 0) {
				videoQualities = new int[list.size()];
				for (int i = 0; i < videoQualities.length; i++) {
					videoQualities[i] = list.get(i);
				}
			}
		}
		return videoQualities;
	}
	
	private void setFixedSize(int width, int height) {
		if (mVideoView != null) {
			mVideoView.setFixedSize(width, height);
		}
	}
	
	private void setAudioTrack(MediaPlayer player, int trackId, String label) {
		player.selectTrack(trackId);
	}
	
	private void setVideoTrack(MediaPlayer player, int trackId, String label) {
		player.selectTrack(trackId);
	}
	
	/**
	 * An index in the range 0 to trackId-1 enables just that representation; for example, index 2
	 * with trackId 4 gives {2}. Otherwise the capped list from getVideoQualities is used when a
	 * cap is set, or else all indices 0 to trackId-1; for example, trackId 4 gives {0,1,2,3}.
	 */
	private void setVideoQuality(MediaPlayer player, int index, int trackId, String label) {
		int[] activeVideoQualities = null;
		if (index >= 0 && index < trackId) {
			activeVideoQualities = new int[1];
			activeVideoQualities[0] = index;
		} else {
			if (mMaximumBandwidth > 0 && mMediaPopupController != null) {
				activeVideoQualities = getVideoQualities();
			}
			
			if (activeVideoQualities == null) {
				activeVideoQualities = new int[trackId];
				for (int i = 0; i < activeVideoQualities.length; i++) {
					activeVideoQualities[i] = i;
				}
			}
		}
		player.setEnabledVideoRepresentations(activeVideoQualities);
	}
	
	/**
	 * For an external choice, any selected embedded track is deselected and the subtitle text is
	 * cleared. Otherwise the given track is selected. Both branches act on mMediaPlayer.
	 */
	private void setTextTrack(MediaPlayer player, int trackId, boolean isExternal, String label) {
		if (isExternal) {
			if (mActiveTextTrack != -1) {
				mMediaPlayer.deselectTrack(mActiveTextTrack);
			}
			mActiveTextTrack = -1;
			if (mSubtitleView != null) { 
				mSubtitleView.setText("");
			}
		} else {
			mMediaPlayer.selectTrack(trackId);
		}
	}
	
	/**
	 * setVideoURI must come first. The first call only creates the VideoView; initPlayer runs from
	 * its init-completion callback. Later calls restart a paused view.
	 */
	public void startPlayback() {
		if (mVideoView == null) {
			if (mVideoUri != null)
				mVideoView = new VideoView(mContext, new VideoView.OnVideoViewEventListener() {
					@Override
					public void onInitCompletion() {
						initPlayer(mVideoUri, null);
					}
				});
		} else {
			if (!mVideoView.isPlaying()) {
				mVideoView.start();				
			} else if (mVideoView.isPlaying()) {
				
			}
		}
	}
	
	/**
	 * Returns the position only when this call actually paused playing video; otherwise it returns
	 * -1.
	 */
	public int pausePlayback() {
		int currentPosition = -1;
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				currentPosition = getCurrentPosition();
				mVideoView.pause();
			}
		}
		return currentPosition;
	}
	
	public void resumePlayback() {
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}
	
	/**
	 * The position is always stored for the next initPlayer. With an existing view and a positive
	 * value, it also seeks now and shows the spinner until onSeekComplete.
	 */
	public void setStartPosition(int startPosition) {
		mLastPos = startPosition;
		if (mVideoView != null) {
			if (startPosition > 0) {					
				mVideoView.seekTo(startPosition);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);		
				}
			}
		}
	}
	
	/**
	 * stop playback and return current position
	 */
	public int stopPlayback() {
		// The position is read before the view is stopped.
		int lastestPlaybackPosition = -1;
		if (mVideoView != null) {
			lastestPlaybackPosition = getCurrentPosition();
			mVideoView.stopPlayback();
		}
		if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		return lastestPlaybackPosition;
	}

	/**
	 * Only stores the addresses. The video address is used at the next initPlayer, and the
	 * subtitle address at the next onPrepared.
	 */
	public void setVideoURI(String videoUri, String subtitleUri) {
		mVideoUri = videoUri;
		mSubtitleUri = subtitleUri;
		
	}
	
	public void setLicenseCustomData(String customData) {
		mLicenseAcquisitionCustomData = customData;
		if (mVideoView != null) {
			mVideoView.setLicenseAcquisitionCustomData(customData);
		}
	}
	
	public void setLicenseServerUrl(String serverUrl) {
		mLicenseAcquisitionServerUrl = serverUrl;
		if (mVideoView != null) {
			mVideoView.setLicenseAcquisitionServerUrl(serverUrl);
		}
	}
	
	public static void acquireLicense(Context context, final String serverURI, final String contentID, final String customData, final OnLicenseAcquiredListener listener) {
		// All four arguments are required; a null one throws before the Agent is touched.
		if (context == null || serverURI == null || contentID == null || customData == null) throw new NullPointerException();
		
		Agent.setup(context);
		
		// Sends the request with fixed SOAP content-type and action headers. Results arrive
		// asynchronously through the wrapper below.
		MediaPlayer.acquireLicense(contentID, serverURI, "Content-Type: text/xml; charset=utf-8\r\nSOAPAction: \"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"\r\n", customData, new MediaPlayer.OnLicenseAcquiredListener() {
			@Override
			public void onLicenseAcquired(int category, int reason, Object object) {
				// The description stays empty unless the result object is a
				// LicenseAcquisitionError. The caller's listener may be null.
				String errorDescription = "";
				if (object != null && object instanceof MediaPlayer.LicenseAcquisitionError) {
					MediaPlayer.LicenseAcquisitionError error = (MediaPlayer.LicenseAcquisitionError) object;
					errorDescription = error.getErrorDescription();
				}
				if (listener != null) {
					listener.onLicenseAcquired(category, reason, errorDescription);
				}				
			}
		});
	}
	
	public static void deleteLicenses(String keyId) throws DrmException {
		// Looks up licenses by the key id under the PlayReady scheme and deletes every one found.
		ProtectionData protectionData = MediaPlayer.getProtectionData("PlayReady", keyId);
		List<MediaLicense> licenses = Agent.getLicenses(protectionData);	
		for (MediaLicense license : licenses) {
			Agent.deleteLicenses(license);
		}
	}
	
	public static void cleanupExpiredLicenses() throws DrmException {
		Agent.cleanupExpiredLicenses();
	}
	
	/**
	 * Returns true if at least one stored license for the key id is usable. It returns false when
	 * there are none or all are expired.
	 */
	public static boolean isLicenseUsable(String keyId) throws DrmException {
		boolean isLicenseUsable = false;
		ProtectionData protectionData = MediaPlayer.getProtectionData("PlayReady", keyId);
		List<MediaLicense> licenses = Agent.getLicenses(protectionData);		
		if (licenses != null && licenses.size() != 0) {
			int i = 1;
			for (MediaLicense license : licenses) {
				String desc = "LICENSE #" + i + ":\n";
				if (license.isUsable()) {
					isLicenseUsable = true;
					desc += " Status: usable\n";
				} else {
					desc += " Status: expired\n";
				}
				
				if (license.getKeyId() != null) {
					desc += "KeyID: " + Base64.encodeToString(license.getKeyId(), Base64.DEFAULT) + "\n";
				}
				if (license.getExpirationDate() != null) {
					desc += " Expires after: " + license.getExpirationDate() + "\n";
				}
			}
		}
		return isLicenseUsable;
	}
	
	/**
	 * Sets up state that must exist before any playback call. The spinner is created here but
	 * added to the layout only in initPlayer.
	 */
	private void init(Context context) {
		mContext = context;
		mProgressBar = new ProgressBar(mContext);
	
		mLastPos = 0;
		mLastSpeed = 100;
		mHandler = new EventHandler();
		
		// Any exception or error from Agent setup is only printed, so the view can still be
		// constructed.
		try {
			Agent.setup(context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	private void initPlayer(String uri, Map<String, String> headers) {
		// Stops any previous playback on the view before reconfiguring it.
		mVideoView.stopPlayback();
		
		// The global settings are written before the URI is set. They carry the bandwidth cap and
		// select the built-in DRM path over the platform one.
		Configuration config = Configuration.getInstance();
		config.setInt("player.streaming.bandwidth.max", mMaximumBandwidth);
		config.setBool("player.enableMediaDrm", false);
		config.setBool("player.enableBuiltinDrm", true);

		// Listeners and license data are attached before setVideoURI.
		VideoViewAdapter adapter = new VideoViewAdapter();
		mVideoView.setOnPreparedListener(adapter);
		mVideoView.setOnErrorListener(adapter);
		mVideoView.setOnCompletionListener(adapter);
		mVideoView.setOnInfoListener(adapter);
		mVideoView.setOnTimedTextListener(adapter);
		mVideoView.setOnSparseObjectListener(adapter);
		mVideoView.setOnSeekCompleteListener(adapter);
		
		mVideoView.setLicenseAcquisitionCustomData(mLicenseAcquisitionCustomData);
		mVideoView.setLicenseAcquisitionServerUrl(mLicenseAcquisitionServerUrl);
		
		mVideoView.setVideoURI(Uri.parse(uri), headers);
		mVideoView.setSecure(isSecure);
		
		// Resumes from the stored position, if there is one.
		if (mLastPos > 0) {
			mVideoView.seekTo(mLastPos);
		}
		mVideoView.setSpeed(mLastSpeed);
		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mVideoView.setLayoutParams(params);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
		addView(mVideoView, layoutParams);
		
		if (mStartupOption == StartupOption.START_WHEN_PREPARED) {
			mVideoView.start();
		}
		
		mVideoView.requestFocus();
		
		// The spinner is added after the video view so it draws above it. It stays visible until
		// prepare, buffering end or seek completion hides it.
		if (mProgressBar != null) {
			bringChildToFront(mProgressBar);
			
			LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(CENTER_IN_PARENT);
			addView(mProgressBar, layoutParams1);
			mProgressBar.setVisibility(View.VISIBLE);			
		}
		
		// The overlays are added after the video view so they sit on top, and the subtitle view is
		// added last.
		addVideoControllers();
		addTimedTextView();
	}
	
	private void addVideoControllers() {
		// mMediaController
		mMediaController = new MediaController(mContext);
		// Fixed ids let RelativeLayout rules refer to these views; the volume bar is placed below
		// id 2.
		mMediaController.setId(1);
		// Thumbnails are applied here only if the background task has already finished; otherwise
		// onPostExecute applies them.
		if (mImageLoader != null && mThumbnails != null) {
			mMediaController.setThumbnails(mImageLoader, mThumbnails);
		}
		mVideoView.setMediaController(mMediaController);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(mMediaController, lp);
		
		// mMediaActionBar
		mMediaActionBar = new MediaActionBar(mContext);
		mMediaActionBar.setId(2);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(ALIGN_PARENT_TOP);
		mVideoView.setMediaActionBar(mMediaActionBar);		
		addView(mMediaActionBar, lp2);
		if (mTitle != null) {
			mMediaActionBar.setTitle(mTitle);			
		}
		
		// mMediaPopupController
		mMediaPopupController = new MediaPopupController(mContext);
		mMediaPopupController.setId(3);
		mMediaPopupController.setOnSpeedChangeListener(mMediaPopupUpdateListener);
		LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(ALIGN_PARENT_BOTTOM);
		lp3.addRule(ALIGN_PARENT_RIGHT);
		mVideoView.setMediaPopupController(mMediaPopupController);
		
		addView(mMediaPopupController, lp3);
		
		// mMediaVolumeController
		mMediaVolumeController = new MediaVolumeController(mContext);
		mMediaVolumeController.setId(4);
		mMediaVolumeController.setOnVolumeChangeListener(mMediaVolumeChangeListener);
		LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.BELOW, mMediaActionBar.getId());
		mVideoView.setMediaVolumeController(mMediaVolumeController);
		
		addView(mMediaVolumeController, lp4);
		// Keeps the popup above the volume bar, which was added after it.
		bringChildToFront(mMediaPopupController);
		
		addScreenLockButton();
	}
	
	private void addTimedTextView() {
		mSubtitleView = new TextView(mContext);
		mSubtitleView.setTextColor(Color.WHITE);
		mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mSubtitleView.setShadowLayer(2, 0, 0, Color.BLACK);
		mSubtitleView.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		int DEFAULT_SUBTITLE_MARGIN_BOTTOM = (int) getResources().getDimension(R.dimen.subtitle_margin_bottom);
		lp.bottomMargin = DEFAULT_SUBTITLE_MARGIN_BOTTOM;
		addView(mSubtitleView, lp);
	}
	
	/**
	 * Must run after mMediaController exists, because it registers the lock listener on it. The
	 * button starts invisible until the screen is locked.
	 */
	private void addScreenLockButton() {
		mScreenLockButton = new ImageButton(mContext);
		mScreenLockButton.setImageResource(R.drawable.ic_lock_open_white_36dp);
		mScreenLockButton.setOnClickListener(mScreenLockButtonClickListener);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.inivideoview_screen_lock_button_margin_left);
		lp.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.inivideoview_screen_lock_button_margin_bottom);
		mMediaController.setOnScreenLockChangeListener(mScreenLockChangeListener);
		addView(mScreenLockButton, lp);
		mScreenLockButton.setVisibility(View.INVISIBLE);
	}
	
	private void showScreenLockButton() {
		showScreenLockButton(DEFAULT_TIMEOUT);
	}
	
	/**
	 * Does nothing unless the screen is locked. Any pending fade message is replaced, so each call
	 * restarts the timer; a timeout of 0 leaves the button visible.
	 */
	private void showScreenLockButton(int timeout) {

		if (!isScreenLock) {
			return;
		}

		if (mScreenLockButton != null) {
			if (!mScreenLockButton.isShown()) {
				mScreenLockButton.setVisibility(View.VISIBLE);
			}
		}
		
		Message msg = mHandler.obtainMessage(EVENT_FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(EVENT_FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	private void hideScreenLockButton() {
		if (mScreenLockButton != null) {
			if (mScreenLockButton.isShown()) {
				mScreenLockButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Builds the quality menu. Auto always comes first, then up to two entries from the bandwidths
	 * at or under the cap, sorted ascending. For example, bandwidths 300k, 800k, 1500k and 3000k
	 * with a 2000k cap leave three values, so Low is 800k and High is 1500k. Exactly two values
	 * give only Low, the higher one, and zero or one value gives Auto only.
	 */
	private List<VideoQualitie> getVideoQualities(MediaPlayer player) {
		List<VideoQualitie> result = new ArrayList<VideoQualitie>();
		List<Integer> availableList = new ArrayList<Integer>();
		
		if (player != null) {
			VideoQualitie videoQualitie;
			MediaPlayer.MediaRepresentation[] representations = player.getVideoRepresentations();
			Integer[] bandwidths = new Integer[representations.length];
			
			// Auto's first constructor argument is one more than the number of representations;
			// four representations give 5.
			int autoValue = 1 + representations.length;
			for (int i = 0; i < representations.length; i++) {
				bandwidths[i] = representations[i].getBandwidth();
			}
			
			if (mMaximumBandwidth == 0) {
				// With no cap, this is a fixed-size list view over the bandwidths array, which the
				// sort then reorders in place.
				availableList = Arrays.asList(bandwidths);
			} else {
				for (int i = 0; i < bandwidths.length; i++) {
					if (bandwidths[i] <= mMaximumBandwidth) {
						availableList.add(bandwidths[i]);
					}
				}
			}

			Collections.sort(availableList);

			videoQualitie = new VideoQualitie(autoValue, 0, mContext.getString(R.string.video_qualities_dialog_menu_item_auto));
			result.add(videoQualitie);
			
			if (availableList.size() >= 3) {
				videoQualitie = getVideoQualitie(representations, availableList.get(availableList.size() - 2), mContext.getString(R.string.video_qualities_dialog_menu_item_low));
				if (videoQualitie != null) result.add(videoQualitie);
				
				videoQualitie = getVideoQualitie(representations, availableList.get(availableList.size() - 1), mContext.getString(R.string.video_qualities_dialog_menu_item_high));
				if (videoQualitie != null) result.add(videoQualitie);
			} else if (availableList.size() == 2) {
				videoQualitie = getVideoQualitie(representations, availableList.get(availableList.size() - 1), mContext.getString(R.string.video_qualities_dialog_menu_item_low));
				if (videoQualitie != null) result.add(videoQualitie);
			} else {
				
			}
		}
		
		return result;
	}
	
	/**
	 * Returns an entry for the first representation whose bandwidth matches, using its array
	 * index. With duplicate bandwidths the first one wins, and no match returns null.
	 */
	private VideoQualitie getVideoQualitie(MediaPlayer.MediaRepresentation[] representations, int value, String title) {
		for (int i = 0; i < representations.length; i++) {
			if (value == representations[i].getBandwidth()) {
				return new VideoQualitie(i, value, title);
			}
		}
		
		return null;
	}
	
	/**
	 * Called from onPrepared once the player is known. Without video representations, the quality
	 * button is hidden.
	 */
	private void updateVideoQualitiesInfo() {
		if (mMediaPlayer != null && mMediaPopupController != null) {
			MediaPlayer.MediaRepresentation[] representations = mMediaPlayer.getVideoRepresentations();
			if (representations != null && representations.length > 0) {
				mVideoQualities = getVideoQualities(mMediaPlayer);
				mMediaPopupController.setVideoQualities(mMediaPlayer, mActiveVideoQualitiesIndex,
						mTrackDialogItemClickListener, mVideoQualities);

				if (mMaximumBandwidth > 0) {
					int[] qualities = getVideoQualities();
					if (qualities != null) {
						mMediaPlayer.setEnabledVideoRepresentations(qualities);
					}
				}
			} else {
				mMediaPopupController.setVideoQualitiesButtonVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setCastButtonVisibility(int visibility) {
		// The value is stored even when no route button exists yet, so onPrepared can apply it
		// later.
		castButtonVisibility = visibility;
		if (mMediaActionBar != null && mMediaActionBar.getMediaRouteButton() != null) {			
			mMediaActionBar.getMediaRouteButton().setVisibility(castButtonVisibility);
		}
	}
	
	private void showPopupPlayer(PopupClient popupClient) {
		
		if (mVideoView != null) {
			// Saves the position and speed so the popup player continues where this view was.
			mLastPos = mVideoView.getCurrentPosition();
			mLastSpeed = mVideoView.getSpeed();
		}

		if (popupClient != null) {
			// Sends the user to the home screen in a new task before the popup starts.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(startMain);
			
			if (mPopupPlayerListener != null) {
				mPopupPlayerListener.onStart();
			}
			
			try {
				// Waits one second on the calling thread before handing the stream to the popup
				// client.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			popupClient.play(mVideoUri, mSubtitleUri, mLastPos, mLastSpeed);
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that runs init, so fade-out runs
	 * on that thread.
	 */
	class EventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_FADE_OUT:
				// A fade message that arrives when there is no video view is ignored.
				if (mVideoView == null) {
					return;
				}
				hideScreenLockButton();
				break;
			}
		}
	};
	
	/**
	 * Removes every child view, including the overlays, spinner and subtitle view. It then builds
	 * a new VideoView, whose init callback runs initPlayer to rebuild them. Without a video
	 * address, the stopped view is kept and nothing is rebuilt.
	 */
	private void restartPlayVideo() {
		if (mVideoView != null)	mVideoView.stopPlayback();
		removeAllViews();
		if (mVideoUri != null) {
			mVideoView = new VideoView(mContext, new VideoView.OnVideoViewEventListener() {
				@Override
				public void onInitCompletion() {
					initPlayer(mVideoUri, null);
				}
			});
		}
	}
}
