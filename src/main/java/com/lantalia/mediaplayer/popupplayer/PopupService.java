/*
 * Runs a popup video player as a bound service that takes commands through a Messenger. Clients
 * bind to get the Messenger and send coded messages; the same Messenger is passed to each
 * PopupPlayView, so player events reach the same IncomingHandler. A play request enters the
 * foreground and replaces any current view with one built from the request's bundle. Exit, finish,
 * completion and error release the view and report the outcome with broadcasts. Exit and handoff
 * broadcasts carry the URIs, DRM strings, position and speed needed to resume elsewhere.
 * Foreground start and stop go through reflection, with a fallback that posts the notification
 * directly.
 */
package com.lantalia.mediaplayer.popupplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lantalia.mediaplayer.widget.R;
import com.lantalia.mediaplayer.widget.VideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PopupService extends Service {

	private static final String TAG = PopupService.class.getSimpleName();
	private PopupPlayView mPopupPlayVideoView;
	private VideoView mVideoView;
	private PopupController mController;
	private Context mContext;
	private String mVideoUri;
	private String mSubtitleUri;
	/**
	 * Values from the latest play request; when a request has no bundle, the previous values are
	 * reused.
	 */
	private int mCurrentPos, mCurrentSpeed;
	private String mLicenseAcquisitionCustomData = null;
	private String mLicenseAcquisitionServerUrl = null;
	private NotificationManager mNM;

	private Method mSetForeground;
	private Method mStartForeground;
	private Method mStopForeground;
	/**
	 * Argument arrays are reused on every reflective call and sized to match the signatures below:
	 * one boolean, or an int plus a Notification.
	 */
	private Object[] mSetForegroundArgs = new Object[1];
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];
	/**
	 * Returned from onBind and also given to each PopupPlayView, so client commands and view
	 * events share one queue.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());

	public static final String ACTION_POPUP_START = "com.lantalia.mediaplayer.popupplayer.action.POPUP_START";
	public static final String ACTION_POPUP_RELEASE = "com.lantalia.mediaplayer.popupplayer.action.POPUP_RELEASE";
	public static final String ACTION_POPUP_COMPLETE = "com.lantalia.mediaplayer.popupplayer.action.POPUP_COMPLETE";
	public static final String ACTION_POPUP_RESTART = "com.lantalia.mediaplayer.popupplayer.action.POPUP_RESTART";
	public static final String ACTION_POPUP_ERROR = "com.lantalia.mediaplayer.popupplayer.action.POPUP_ERROR";

	public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
	public static final String KEY_CURRENT_VIDEO_URI = "CURRENT_VIDEO_URI";
	public static final String KEY_CURRENT_DRM_DATA = "CURRENT_DRM_DATA";
	public static final String KEY_CURRENT_DRM_URL = "CURRENT_DRM_URL";
	public static final String KEY_CURRENT_POS = "CURRENT_POS";
	public static final String KEY_CURRENT_SPEED = "CURRENT_SPEED";
	public static final String KEY_PLAYER_TYPE = "KEY_PLAYER_TYPE";
	public static final String KEY_CURRENT_SUBTITLE_URI = "CURRENT_SUBTITLE_URI";
	public static final String KEY_SELECTED_SUBTITLE_FIRST = "KEY_SELECTED_SUBTITLE_FIRST";
	public static final String KEY_SELECTED_SUBTITLE_SECOND = "KEY_SELECTED_SUBTITLE_SECOND";
	public static final String KEY_SELECTED_SUBTITLE_EMBEDDED = "KEY_SELECTED_SUBTITLE_EMBEDDED";


	/**
	 * Message codes for the protocol; sendRespEvent can send codes back to the registered client.
	 */
	public static final int MSG_REGISTER_MESSENGER = 0;
	public static final int MSG_UNREGISTER_MESSENGER = 1;
	public static final int MSG_PLAY_VIDEO = 10;
	public static final int MSG_STOP_VIDEO = 11;
	public static final int MSG_START_PROGRESS = 20;
	public static final int MSG_STOP_PROGRESSS = 21;
	public static final int MSG_SHOW_ERROR_MESSAGE = 22;

	public static final int MSG_PLAYBACKCOMPLETE = 23;

	public static final int MSG_VIDEOVIEW_START = 30;

	public static final int MSG_CHECKANDRESATART = 50;
	public static final int MSG_SUBTITLE_PARSE_COMPETE = 40;

	public static final int MSG_SOFTWARE_VIEWCHANGE = 60;

	public static final int MSG_EXIT = 1000;
	public static final int MSG_FINISH = 1001;
	public static final int MSG_UNBIND = 1002;

	// Reflection method
	private static final Class<?>[] mSetForegroundSignature = new Class[] { boolean.class };
	private static final Class<?>[] mStartForegroundSignature = new Class[] { int.class, Notification.class };
	private static final Class<?>[] mStopForegroundSignature = new Class[] { boolean.class };


	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructs the service.
	 */
	class IncomingHandler extends Handler { // Handler of incoming messages from clients.

		/**
		 * Only one reply target is kept; a second MSG_REGISTER_MESSENGER replaces the first.
		 */
		Messenger respMessenger;

		/**
		 * Does nothing until a client registers; a RemoteException is only printed and the event
		 * is dropped.
		 */
		private void sendRespEvent(int event, int arg1, int arg2) {
			if (respMessenger == null) {
				return;
			}
			Message m = Message.obtain(null, event, arg1, arg2);
			try {
				respMessenger.send(m);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case MSG_REGISTER_MESSENGER:
				respMessenger = msg.replyTo;
				break;

			case MSG_UNREGISTER_MESSENGER:
				respMessenger = null;
				break;

			case MSG_PLAY_VIDEO:
				// Runs before the URI check, so the service enters the foreground even when no
				// view gets built.
				startForeGround();

				// Releasing first keeps at most one popup alive at a time.
				if (mPopupPlayVideoView != null) {
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}

				if (data != null) {
					// Missing string keys read as null, so a request without a subtitle URI clears
					// the one from the previous request.
					mVideoUri = data.getString(KEY_CURRENT_VIDEO_URI);
					mSubtitleUri = data.getString(KEY_CURRENT_SUBTITLE_URI);
					mLicenseAcquisitionCustomData = data.getString(KEY_CURRENT_DRM_DATA);
					mLicenseAcquisitionServerUrl = data.getString(KEY_CURRENT_DRM_URL);
					mCurrentPos = data.getInt(KEY_CURRENT_POS, 0);
					// A bundle with no CURRENT_SPEED entry yields 100; one with no CURRENT_POS
					// yields 0.
					mCurrentSpeed = data.getInt(KEY_CURRENT_SPEED, 100);
				}

				// With a null URI no view is created and the foreground state set above remains.
				if (mVideoUri != null) {
					mPopupPlayVideoView = new PopupPlayView(mContext, mMessenger);
					mPopupPlayVideoView.setVideoURI(mVideoUri, mSubtitleUri);
					mPopupPlayVideoView.setLicenseAcquisitionCustomData(mLicenseAcquisitionCustomData);
					mPopupPlayVideoView.setLicenseAcquisitionServerUrl(mLicenseAcquisitionServerUrl);
					mPopupPlayVideoView.setLastPlaybackPosition(mCurrentPos);
					mPopupPlayVideoView.setLastPlaybackSpeed(mCurrentSpeed);
					// Every setting is handed to the view before create() is called.
					mPopupPlayVideoView.create();
					
					// Cached so isPlaying can query the video view without going through the
					// popup.
					mVideoView = mPopupPlayVideoView.getVideoView();
					mController = mPopupPlayVideoView.getPopupController();
				}

				break;

			case MSG_STOP_VIDEO:

				// Returning here has the same effect as break, since nothing follows the switch.
				if (mPopupPlayVideoView == null) {
					return;
				}
				mPopupPlayVideoView.release();
				mPopupPlayVideoView = null;

				break;

			case MSG_VIDEOVIEW_START:

				if (mPopupPlayVideoView != null) {
					mPopupPlayVideoView.start();
				}
				break;

			case MSG_SUBTITLE_PARSE_COMPETE:
				break;

			case MSG_CHECKANDRESATART:

				// A missing or hidden popup is reported as released. A visible one is handed off
				// with a restart broadcast carrying its live state, then released.
				if (mPopupPlayVideoView == null || !mPopupPlayVideoView.isShowing()) {
					Intent completeIntent = new Intent();
					completeIntent.setAction(ACTION_POPUP_RELEASE);
					sendBroadcast(completeIntent);
				} else {
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction(ACTION_POPUP_RESTART);
					// The restart broadcast is limited to this package; the release broadcast has
					// no package set.
					broadcastIntent.setPackage(getPackageName());
					broadcastIntent.putExtra(KEY_CURRENT_VIDEO_URI, mVideoUri);
					broadcastIntent.putExtra(KEY_CURRENT_SUBTITLE_URI, mSubtitleUri);
					broadcastIntent.putExtra(KEY_CURRENT_DRM_DATA, mLicenseAcquisitionCustomData);
					broadcastIntent.putExtra(KEY_CURRENT_DRM_URL, mLicenseAcquisitionServerUrl);
					// Position and speed are read from the live VideoView before release, so they
					// match the moment of the handoff.
					broadcastIntent.putExtra(KEY_CURRENT_POS, mPopupPlayVideoView.getVideoView().getCurrentPosition());
					broadcastIntent.putExtra(KEY_CURRENT_SPEED, mPopupPlayVideoView.getVideoView().getSpeed());
					sendBroadcast(broadcastIntent);

					if (mPopupPlayVideoView == null) {
						return;
					}
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}
				break;

			// Releases the view and broadcasts an error; this case does not call stopForeGround.
			case MSG_SHOW_ERROR_MESSAGE:

				if (mPopupPlayVideoView != null) {
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}
				Intent errorIntent = new Intent();
				errorIntent.setAction(ACTION_POPUP_ERROR);
				sendBroadcast(errorIntent);
				break;
				
			case MSG_SOFTWARE_VIEWCHANGE:
				if (mPopupPlayVideoView != null) {
					// arg1 and arg2 are passed through unchanged as the new size.
					mPopupPlayVideoView.setSizeChange(msg.arg1, msg.arg2);
				}
				break;

			// Sends the same restart handoff as the visible case above, but only when a view
			// exists. stopForeGround runs either way.
			case MSG_EXIT:
				if (mPopupPlayVideoView != null) {
					Intent mIntent = new Intent();
					mIntent.setAction(ACTION_POPUP_RESTART);
					mIntent.setPackage(getPackageName());
					mIntent.putExtra(KEY_CURRENT_VIDEO_URI, mVideoUri);
					mIntent.putExtra(KEY_CURRENT_SUBTITLE_URI, mSubtitleUri);
					mIntent.putExtra(KEY_CURRENT_DRM_DATA, mLicenseAcquisitionCustomData);
					mIntent.putExtra(KEY_CURRENT_DRM_URL, mLicenseAcquisitionServerUrl);
					mIntent.putExtra(KEY_CURRENT_POS, mPopupPlayVideoView.getVideoView().getCurrentPosition());
					mIntent.putExtra(KEY_CURRENT_SPEED, mPopupPlayVideoView.getVideoView().getSpeed());
					sendBroadcast(mIntent);
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}

				stopForeGround();
				break;

			// Release, then leave the foreground, then broadcast release, so listeners see the
			// popup already gone.
			case MSG_FINISH:
				if (mPopupPlayVideoView != null) {
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}

				stopForeGround();
				Intent mExitIntent = new Intent();
				mExitIntent.setAction(ACTION_POPUP_RELEASE);
				sendBroadcast(mExitIntent);
				break;

			// Same order as MSG_FINISH, but the broadcast reports completion instead of release.
			case MSG_PLAYBACKCOMPLETE:
				if (mPopupPlayVideoView != null) {
					mPopupPlayVideoView.release();
					mPopupPlayVideoView = null;
				}
				stopForeGround();
				Intent completeIntent = new Intent();
				completeIntent.setAction(ACTION_POPUP_COMPLETE);
				sendBroadcast(completeIntent);
				break;
			// These codes are accepted but have no effect.
			case MSG_START_PROGRESS:
				break;
			case MSG_STOP_PROGRESSS:
				break;
			// Unknown codes fall through to the base Handler.
			default:
				super.handleMessage(msg);
			}

		}
	}

	private boolean isPlaying() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			return true;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the binder of the same Messenger, so all of them reach one handler.
		return mMessenger.getBinder();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mPopupPlayVideoView != null) {
			// Forwards changes such as rotation to the popup when one exists.
			mPopupPlayVideoView.setConfigurationChanged(newConfig);
		}
	}
 
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mPopupPlayVideoView = null;

		// Registered here for screen on and off, and unregistered in onDestroy; nulling the field
		// there prevents a second unregister.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroying the service releases any popup still showing.
		if (mPopupPlayVideoView != null) {
			mPopupPlayVideoView.release();
			mPopupPlayVideoView = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Reflection errors are swallowed. An exception thrown inside startForeground arrives as an
	 * InvocationTargetException and is ignored too.
	 */
	void invokeMethod(Method method, Object[] args) {
		// setForeground is never looked up, so the method may be missing
		if (method == null) {
			return;
		}
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}

	void startForeGround() {
		// get the notification service
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			// getMethod finds public methods inherited from Service. The lookup is repeated on
			// every play request.
			mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			mStopForeground = mStartForeground = null;
		}

		Notification notification;
		// API 26 and above need a channel; its id and name are both the simple class name.
		// Creating an existing channel id again adds no duplicate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNM.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(this, TAG).setSmallIcon(android.R.drawable.ic_media_play).build();
		} else {
			notification = new Notification();
		}

		// The int id of a string resource is used only as a fixed notification id; stopForeGround
		// passes the same value so the pair match.
		startForegroundCompat(com.lantalia.mediaplayer.widget.R.string.ok_title, notification);
	}

	/**
	 * Example: when startForeground was found, the array becomes {id, notification} and is invoked
	 * reflectively. Otherwise the notification is posted with notify.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (mStartForeground != null) {
			mStartForegroundArgs[0] = Integer.valueOf(id);
			mStartForegroundArgs[1] = notification;
			invokeMethod(mStartForeground, mStartForegroundArgs);
			return;
		}
		
		// Fall back on the old API.
		mSetForegroundArgs[0] = Boolean.TRUE;
		invokeMethod(mSetForeground, mSetForegroundArgs);
		mNM.notify(id, notification);
	}

	void stopForeGround() {
		stopForegroundCompat(com.lantalia.mediaplayer.widget.R.string.ok_title);
	}

	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (mStopForeground != null) {
			// Passing true also removes the foreground notification.
			mStopForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(mStopForeground, mStopForegroundArgs);
			return;
		}
		
		// Fall back on the old API.
		// Nothing was posted if the service was never started in the foreground.
		if (mNM != null) {
			mNM.cancel(id);
		}
		mSetForegroundArgs[0] = Boolean.FALSE;
		invokeMethod(mSetForeground, mSetForegroundArgs);
	}

}
