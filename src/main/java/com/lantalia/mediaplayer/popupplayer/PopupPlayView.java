/*
 * Shows a video in a floating system-alert window that the user can drag, pinch to resize and tap
 * to show or hide a PopupController bar under the video. create and start build the window in
 * createOverlay, point the VideoView at the stored URI, and size the window through the setRatio
 * overloads. The player callbacks then pick audio and subtitle tracks, start playback and restore
 * the saved position and speed. release tears the window down while saving position and speed, so
 * a later create resumes where it left off. Events leave through the Messenger as Message codes.
 */
package com.lantalia.mediaplayer.popupplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.TimedText;
import com.lantalia.mediaplayer.data.TrackMap;
import com.lantalia.mediaplayer.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopupPlayView {

	@SuppressWarnings("unused")
	private static final String TAG = PopupPlayView.class.getSimpleName();

	private Context mContext = null;
	private WindowManager mWindowManager = null;
	private LinearLayout mOverlay = null;
	private FrameLayout mSubLayout = null;
	private VideoView mVideoView = null;
	private TextView mSubtitleView = null;
	private PopupController mPopupController = null;
	private Messenger mMessenger = null;
	private WindowManager.LayoutParams params = null;
	private GestureDetector mGestureDetector = null;

	/**
	 * Start at -1 from the constructor, or hold values saved by release or passed to the setters;
	 * onPrepared applies them only when they are above zero.
	 */
	private int mCurrentPos = 0;
	private int mCurrentSpeed = 0;
	private String mVideoUri = null;
	private String mSubtitleUri = null;

	/**
	 * Video dimensions captured from the VideoView in setRatio(int,int) and reused for later
	 * resizes and the size event; zero means not yet known.
	 */
	private int mOrgVideoWidth = 0;
	private int mOrgVideoHeight = 0;

	private String mLicenseAcquisitionCustomData = null;
	private String mLicenseAcquisitionServerUrl = null;

	/**
	 * Lower bound in pixels for the popup window width, enforced by both setRatio overloads.
	 */
	private static final int MIN_POPUP_WIDTH = 320;

	/**
	 * Position and speed start at -1 so onPrepared skips seeking and speed changes until a value
	 * is saved or set.
	 */
	public PopupPlayView(Context context, Messenger messenger) {
		this.mContext = context;
		this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.mMessenger = messenger;
		this.mCurrentPos = -1;
		this.mCurrentSpeed = -1;
	}

	/**
	 * Adds a white, shadowed 20sp TextView anchored bottom-centre over the video in the given
	 * frame; onTimedText fills its text.
	 */
	private void addSubtitleView(FrameLayout a_overlay) {
		Display display = this.mWindowManager.getDefaultDisplay();
		int screen_width = display.getWidth();
		int screen_height = display.getHeight();

		mSubtitleView = new TextView(mContext);
		mSubtitleView.setTextColor(Color.WHITE);
		mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mSubtitleView.setShadowLayer(2, 0, 0, Color.BLACK);
		mSubtitleView.setGravity(Gravity.CENTER);

		/* Subtitle width setting is operation of TextView. */
		FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
		a_overlay.addView(mSubtitleView, subParams);
	}

	MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {

			// A view with zero width or height after preparing is taken as a stream with no
			// picture.
			if (mVideoView.getHeight() == 0 || mVideoView.getWidth() == 0)
				Toast.makeText(mContext, "Audio Only.", Toast.LENGTH_LONG).show();

			// track type 2: audio
			List<TrackMap> trackMap = createTrackMap(mp, 2);
			// With more than one audio track, the first one listed by getTrackInfo is selected.
			if (trackMap != null && trackMap.size() > 1) {
				mp.selectTrack(trackMap.get(0).index);
			}

			if (null != mSubtitleUri) {
				Uri suburi = Uri.parse(mSubtitleUri);
				try {
					// The subtitle file is added as SubRip before the timed-text tracks are listed
					// below, so it is among the tracks that can be picked; failures are printed
					// and playback continues.
					mp.addTimedTextSource(mContext, suburi, "application/x-subrip");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			// track type 3: timed text
			List<TrackMap> trackMap2 = createTrackMap(mp, 3);
			if (trackMap2.size() >= 1) {
				mp.selectTrack(trackMap2.get(0).index);
			}

			mp.start();

			// Seek and speed are applied after start; values of zero or -1 leave the player's
			// defaults.
			if (mCurrentPos > 0)
				mp.seekTo(mCurrentPos);

			if (mCurrentSpeed > 0)
				mp.setSpeed(mCurrentSpeed);

			if (mPopupController != null) {
				mPopupController.show();
			}
		}
	};

	MediaPlayer.OnTimedTextListener mTimedTextListener = new MediaPlayer.OnTimedTextListener() {
		@Override
		public void onTimedText(MediaPlayer mp, TimedText text) {
			if (mSubtitleView != null)
				mSubtitleView.setText(text.getText());
		}

	};

	MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {

			List<TrackMap> temp1;

			switch (what) {
			// A restart happens only when extra exceeds 5000 and the duration reads 0; release
			// saves position and speed, so create resumes from there, and returning true marks the
			// event handled.
			case 700:
				// playback lags for more than five seconds without a known duration: restart
				if (extra > 5000) {
					if (mVideoView.getDuration() == 0) {
						String errMsg = "Restarting MediaPlayer because of video lagging";
						Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();

						release();
						create();

						return true;
					}
				}

				break;
			case 701:
			case 702:
				break;
			// Reselects the first timed-text track and remembers its index in mActiveTextTrack.
			case 100001:
				temp1 = createTrackMap(mp, 3);
				if (temp1.size() >= 1) {
					mActiveTextTrack = temp1.get(0).index;
					mp.selectTrack(mActiveTextTrack);
				}
				break;

			default:
				return false;
			}

			// Handled cases other than the restart still report false.
			return false;
		}

	};

	/**
	 * Stops and drops the VideoView but leaves the window in place; the next start sees an overlay
	 * without a view and releases it before building a new one. Event 23 is then sent to the
	 * messenger.
	 */
	MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				mVideoView = null;
			}

			sendEvent(23);
		}
	};

	MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Forwards the player's extra code as arg1 of event 22.
			sendEvent(22, extra, 0);

			return false;

		}

	};

	/**
	 * Installs the touch handler on the overlay: one finger drags the window, a second finger
	 * switches to pinch resizing, and each event not consumed earlier is also fed to
	 * MyGestureDetector for taps and double taps.
	 */
	private void myDetectTouchEvent() {
		mGestureDetector = new GestureDetector(new MyGestureDetector());

		mOverlay.setOnTouchListener(new View.OnTouchListener() {

			private int dx = 0;
			private int dy = 0;
			private int orgX = 0;
			private int orgY = 0;
			// Finger distances for pinch; oldDist is reset after each applied step so every move
			// adds only the change since the previous one.
			private float oldDist = 1f;
			private float newDist = 1f;
			private int mode = 0;
			static final int NONE = 0;
			static final int DRAG = 1;
			static final int ZOOM = 2;
			private float mZoomInSize = 0f;
			private float mChangedZoomInSize = 0f;

			@SuppressWarnings("deprecation")
			private float spacing(MotionEvent event) {
				float dx = event.getX(0) - event.getX(1);
				float dy = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(dx * dx + dy * dy);
			}

			public boolean onTouch(View v, MotionEvent event) {
				try {
					int action = event.getAction();
					switch (action & MotionEvent.ACTION_MASK) {
					// Remembers the window origin and the raw screen touch point; drag moves are
					// measured from these.
					case MotionEvent.ACTION_DOWN:
						orgX = params.x;
						orgY = params.y;
						dx = (int) event.getRawX();
						dy = (int) event.getRawY();
						mode = DRAG;

						break;

					// newDist and oldDist start equal so the first move measures from where the
					// second finger landed.
					case MotionEvent.ACTION_POINTER_DOWN:
						mode = ZOOM;
						newDist = spacing(event);
						oldDist = spacing(event);
						mZoomInSize = 0f;
						mChangedZoomInSize = 0f;
						break;
					case MotionEvent.ACTION_POINTER_UP:
						mode = NONE;
						break;

					case MotionEvent.ACTION_UP:
						mode = NONE;
						break;

					case MotionEvent.ACTION_MOVE:
						// Example: window at (100, 200), finger down at raw (500, 600) and moved
						// to (530, 580) puts the window at (130, 180).
						if (mode == DRAG) {
							int ux = (int) event.getRawX();
							int uy = (int) event.getRawY();
							int diffX = ux - dx;
							int diffY = uy - dy;
							params.x = orgX + diffX;
							params.y = orgY + diffY;

							if (mWindowManager != null && mOverlay != null && params != null)
								mWindowManager.updateViewLayout(mOverlay, params);

							// A move event that reports the down point unchanged counts as a tap:
							// it toggles the controller and skips the gesture detector.
							if (mPopupController != null && (dx == ux && dy == uy)) {
								mPopupController.toggle();
								return true;
							}
						} else if (mode == ZOOM) {
							newDist = spacing(event);
							float changedSize = newDist - oldDist;

							// Spacings of 5 pixels or less are ignored; otherwise the width
							// changes by the spacing difference, e.g. fingers moving from 200 to
							// 230 apart widen the window by 30 within the limits setRatio(float)
							// applies, and the controller is hidden.
							if (newDist > 5f && mode == ZOOM) {
								mZoomInSize = mZoomInSize + changedSize;
								setRatio(changedSize);
								mChangedZoomInSize = mZoomInSize;
								oldDist = spacing(event);

								if (mPopupController != null)
									mPopupController.hide();
							}
						}

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	/**
	 * Collects every track of the given type with its language, name and position in getTrackInfo;
	 * that position is what selectTrack takes. Returns an empty list, not null, when nothing
	 * matches.
	 */
	private static List<TrackMap> createTrackMap(MediaPlayer mp, int trackType) {
		TrackMap trackdata;
		List<TrackMap> trackTypeList = new ArrayList<TrackMap>();

		MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
		for (int i = 0; i < trackInfo.length; i++) {
			if (trackInfo[i].getTrackType() == trackType) {
				trackdata = new TrackMap(trackInfo[i].getLanguage(), trackInfo[i].getName(), i);
				trackTypeList.add(trackdata);
			}
		}

		return trackTypeList;
	}

	/**
	 * Returns true only once a video path has been set. An overlay left without a VideoView, as
	 * after completion, is released first; a popup already playing is left alone and returns
	 * false. Listeners are attached in createOverlay before setVideoPath, and license values are
	 * passed before the path.
	 */
	private boolean myVideoViewStart() {

		if (mOverlay != null && mVideoView == null)
			release();

		if (mOverlay != null && mVideoView.isPlaying())
			return false;

		// createOverlay returns at once when the window still exists, reusing the current views.
		createOverlay(mOverlay != null ? true : false);

		boolean bRet = false;
		if (!mVideoView.isPlaying()) {
			try {

				if (mLicenseAcquisitionCustomData != null)
					mVideoView.setLicenseAcquisitionCustomData(mLicenseAcquisitionCustomData);

				if (mLicenseAcquisitionServerUrl != null)
					mVideoView.setLicenseAcquisitionServerUrl(mLicenseAcquisitionServerUrl);

				mVideoView.setVideoPath(mVideoUri);
				setRatio();
				bRet = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bRet;
	}

	private void sendEvent(int a_event) {
		sendEvent(a_event, 0, 0);
	}

	/**
	 * Builds a Message whose what is the event code and whose arg1 and arg2 carry data; send
	 * failures are printed and dropped.
	 */
	private void sendEvent(int a_event, int a_Arg1, int a_Arg2) {

		Message msg = Message.obtain(null, a_event);
		msg.arg1 = a_Arg1;
		msg.arg2 = a_Arg2;

		try {

			mMessenger.send(msg);

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Default size: the window takes 3/4 of the screen width, e.g. 810 pixels on a 1080-pixel-wide
	 * screen.
	 */
	private void setRatio() {
		setRatio(3, 4);
	}

	/**
	 * Changes the window width by a_add pixels, ignoring a step that would drop below
	 * MIN_POPUP_WIDTH or exceed the screen width. The new width is passed as a fraction of the
	 * screen width, e.g. 810 + 20 gives 830/1080, which setRatio(int,int) turns back into about
	 * 830 pixels.
	 */
	private void setRatio(float a_add) {

		Display display = this.mWindowManager.getDefaultDisplay();
		int screen_width = display.getWidth();

		if (params.width + a_add < MIN_POPUP_WIDTH)
			return;

		if (params.width + a_add > screen_width)
			return;

		setRatio((int) (params.width + a_add), screen_width);
	}

	/**
	 * Sets the window width to screen width times widthRatio/heightRatio, raised to
	 * MIN_POPUP_WIDTH when smaller; e.g. 3/4 on a 400-pixel screen gives 300, raised to 320 with
	 * the ratio becoming 0.8. Only the width is set. Once the VideoView has a measured height, it
	 * is fixed to the video's own size captured here, or to the window size while that is unknown,
	 * and event 60 reports the captured width and height.
	 */
	private void setRatio(int widthRatio, int heightRatio) {
		try {
			Display display = this.mWindowManager.getDefaultDisplay();
			int screen_width = display.getWidth();
			int screen_height = display.getHeight();
			float ratio = (float) widthRatio / (float) heightRatio;

			if (params != null) {
				int videoRatioWidth = (int) (screen_width * ratio);
				if (videoRatioWidth < MIN_POPUP_WIDTH) {
					videoRatioWidth = MIN_POPUP_WIDTH;
					ratio = (float) MIN_POPUP_WIDTH / screen_width;
				}

				params.width = videoRatioWidth;

				if (mOverlay != null)
					mWindowManager.updateViewLayout(mOverlay, params);

				if (mVideoView != null) {

					mVideoView.setOnVideoViewSizeChangedListener(mVideoViewSizeChangedListener);
					int videoRatioHeight = (int) (mVideoView.getMeasuredHeightWrapper() * ratio);

					if (videoRatioHeight > 0) {
						if (mOrgVideoWidth <= 0)
							mOrgVideoWidth = mVideoView.getVideoWidth();
						if (mOrgVideoHeight <= 0)
							mOrgVideoHeight = mVideoView.getVideoHeight();

						if (mOrgVideoWidth > 0 && mOrgVideoHeight > 0)
							mVideoView.setFixedSize(mOrgVideoWidth, mOrgVideoHeight + 1);
						else
							mVideoView.setFixedSize(params.width, params.height);
					}

					mVideoView.requestLayout();
					sendEvent(60, mOrgVideoWidth, mOrgVideoHeight);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public PopupController getPopupController() {
		return mPopupController;
	}

	private int mActiveTextTrack = -1;

	/**
	 * Builds the popup window when none exists: a vertical layout holding a frame with the
	 * VideoView and subtitle text, and the PopupController beneath it, then adds it to the window
	 * manager. The window is a system alert that never takes focus and lets touches outside it
	 * reach windows behind; the drag handler moves it by changing params.x and params.y.
	 */
	private void createOverlay(boolean bExists) {
		if (bExists)
			return;

		Display display = this.mWindowManager.getDefaultDisplay();
		int screen_width = display.getWidth();
		int screen_height = display.getHeight();

		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.NO_GRAVITY;

		mOverlay = new LinearLayout(mContext);
		mOverlay.setOrientation(LinearLayout.VERTICAL);
		mOverlay.removeAllViews();

		mVideoView = new VideoView(mContext);

		mVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopupController = new PopupController(mContext, mMessenger);

		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnCompletionListener(mOnCompletionListener);
		mVideoView.setOnErrorListener(mOnErrorListener);
		mVideoView.setOnTimedTextListener(mTimedTextListener);
		mVideoView.setOnInfoListener(mInfoListener);
		mSubLayout = new FrameLayout(mContext);
		mSubLayout.addView(mVideoView);
		addSubtitleView(mSubLayout);
		mOverlay.addView(mSubLayout);

		mPopupController.setVideoView(mVideoView);
		mOverlay.addView(mPopupController);

		myDetectTouchEvent();
		mWindowManager.addView(mOverlay, params);

	}

	/**
	 * Single tap toggles the controller when one exists; double tap sends event 1000 to the
	 * messenger and always reports the gesture handled.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mPopupController != null) {
				mPopupController.toggle();
				return true;
			}
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			super.onDoubleTapEvent(e);

			if (mMessenger != null) {
				final Message msg = Message.obtain(null, 1000);

				try {
					mMessenger.send(msg);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}

			return true;
		}

	}

	/**
	 * Same start path as start; the info listener calls it after release to rebuild the popup.
	 */
	public void create() {
		bStartProgress = true;
		myVideoViewStart();
	}

	/**
	 * Saves position and speed for the next onPrepared, stops playback, then detaches the window.
	 * If removeView throws, the error is printed and mOverlay keeps its reference.
	 */
	public void release() {

		if (mVideoView != null) {
			mCurrentPos = mVideoView.getCurrentPosition();
			mCurrentSpeed = (int) mVideoView.getSpeed();
			mVideoView.stopPlayback();
			mVideoView = null;
		}

		if (mWindowManager != null) {
			try {
				mWindowManager.removeView(mOverlay);
				mOverlay = null;

				mVideoView = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stored only; used at the next create or start, where a non-null subtitle URI is added once
	 * the player is prepared.
	 */
	public void setVideoURI(String uri, String suburi) {
		mVideoUri = uri;
		mSubtitleUri = suburi;

	}

	/**
	 * A value above zero is seeked to after the next prepare; release overwrites it.
	 */
	public void setLastPlaybackPosition(int pos) {
		mCurrentPos = pos;
	}

	public void setLastPlaybackSpeed(int speed) {
		mCurrentSpeed = speed;
	}

	/**
	 * Ignores the new configuration and reapplies the default 3/4-width sizing against the current
	 * screen.
	 */
	public void setConfigurationChanged(Configuration a_config) {
		setRatio();
	}

	/**
	 * Applied to a live VideoView at once and kept for the next start.
	 */
	public void setLicenseAcquisitionCustomData(String a_data) {
		mLicenseAcquisitionCustomData = a_data;

		if (mVideoView != null && mLicenseAcquisitionCustomData != null)
			mVideoView.setLicenseAcquisitionCustomData(mLicenseAcquisitionCustomData);
	}

	/**
	 * Stored only; passed to the VideoView at the next start.
	 */
	public void setLicenseAcquisitionServerUrl(String a_data) {
		mLicenseAcquisitionServerUrl = a_data;
	}

	/**
	 * Does nothing while there is no VideoView; a later setRatio may set the size again.
	 */
	public void setSizeChange(int a_width, int a_height) {
		if (mVideoView != null) {
			mVideoView.setFixedSize(a_width, a_height);
		}
	}

	private boolean bStartProgress = false;

	/**
	 * True while the popup window exists, even after completion has dropped the VideoView.
	 */
	public boolean isShowing() {
		return mOverlay != null ? true : false;
	}

	public static interface OnPopupVideoSizeChangedListener {
		public void OnPopupVideoSizeChanged(int width, int height);
	}

	/**
	 * Registered in setRatio(int,int); applies each size the VideoView reports as its fixed size
	 * when both sides are positive.
	 */
	private VideoView.OnVideoViewSizeChangedListener mVideoViewSizeChangedListener = new VideoView.OnVideoViewSizeChangedListener() {
		@Override
		public void onVideoViewSizeChanged(int width, int height) {
			if (mVideoView != null && width > 0 && height > 0)
				mVideoView.setFixedSize(width, height);
		}
	};

	public void start() {
		myVideoViewStart();
	}

	/**
	 * Runs the completion path by hand: stops the video and sends event 23.
	 */
	public void completion() {
		if (mOnCompletionListener != null)
			mOnCompletionListener.onCompletion(null);
	}

	public VideoView getVideoView() {
		return mVideoView;
	}

}
