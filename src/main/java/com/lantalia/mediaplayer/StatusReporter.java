/*
 * Collects status reports from a media player and keeps the latest values in fields that callers
 * read through the getters. handleMediaPlayerMessage routes each report by its integer id, using
 * an int value and an optional payload. Some reports only update a field. Others update it and
 * notify the weakly held observers, usually only when the value changed. Playback and buffering
 * reports are merged into one reported state, in which buffering overrides every state except
 * ERROR and UNDEFINED is never reported. reset re-reads the logging flag and clears every cached
 * value back to its "unknown" marker.
 */
package com.lantalia.mediaplayer;

import android.graphics.Point;
import android.os.Message;
import android.os.Parcel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusReporter {

	/**
	 * Callbacks fired from the notify methods; while the merged state is ERROR, onErrorOccurred is
	 * called in place of onPlaybackStatusChanged.
	 */
	public static interface Observer {
        void onContentInformationUpdate(Boolean isLive);
        void onErrorOccurred(int errorCode);
        void onPlaybackStatusChanged(Playback status);
        void onStreamingStatusChanged();
    }

	public enum Playback {
        UNDEFINED,
        PLAYING,
        PAUSED,
        STOPPED,
        BUFFERING,
        UNKNOWN,
        ERROR;
    }

	/**
	 * Report ids matched against the id argument of handleMediaPlayerMessage, which comes from
	 * Message.arg1 when a Message is passed in.
	 */
	public static final int MEDIA_SR_PLAYING = 1;
	public static final int MEDIA_SR_PAUSED = 2;
	public static final int MEDIA_SR_STOPPED = 3;
	public static final int MEDIA_SR_UNKNOWN = 10;
	public static final int MEDIA_SR_ERROR = 11;
	public static final int MEDIA_SR_DURATION_MS = 51;
	public static final int MEDIA_SR_DATA_SOURCE_URI = 100;
	public static final int MEDIA_SR_IS_LIVE = 101;
	public static final int MEDIA_SR_PLAYHEAD_TIME_MS= 102;				// playhead time
	public static final int MEDIA_SR_RENDERED_FRAME_RATE = 103;
	public static final int MEDIA_SR_DROPPED_FRAME = 104;
	public static final int MEDIA_SR_STARTING_BUFFER_LENGTH_MS = 105;
	public static final int MEDIA_SR_MIN_BUFFER_LENGTH_MS = 106;
	public static final int MEDIA_SR_BUFFERING_LENGTH_MS = 107;
	public static final int MEDIA_SR_CPU_PERCENT = 110;
	public static final int MEDIA_SR_MEMORY_PERCENT = 111;
	public static final int MEDIA_SR_BANDWIDTH = 114;
	public static final int MEDIA_SR_VIDEO_SIZE = 115;
	public static final int MEDIA_SR_BUFFERING_STATUS_CHANGE = 120;

	private static final String TAG = "SR";
	/**
	 * Unknown markers; the playhead time is stored as the int cast of this value, giving -1.
	 */
	private static final double RENDERED_FRAME_UNKNOWN = -1.0;
	private static final double PLAYBACK_UNKNOWN = -1.0;

	/**
	 * Weak references, so registering does not keep an observer alive; cleared entries are removed
	 * during playback and stream notifications.
	 */
	List<WeakReference<Observer>> mObservers = new ArrayList<WeakReference<Observer>>();

	// data source information
	private String mDataSourceUri;
	/**
	 * Stays null until an IS_LIVE report with value 0 or 1 arrives.
	 */
	private Boolean mIsLive;
	private int mBandwidth;
	private int mDurationMs;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mBufferLengthMs;
	private int mMinBufferLengthMs;
	private int mStartingBufferLengthMs;
	private int mPlayheadTimeMs;
	private double mRenderedFrameRate;
	private int mDroppedFrames;

	// control status
	private Playback mCurrentState;
	/**
	 * Kept apart from mCurrentState so that the underlying state is reported again when buffering
	 * ends.
	 */
	private boolean mCurrentBufferingState;
	private int mCurrentErrorCode;

	private boolean mEnableEventLog;

	public StatusReporter() {
		reset();
	}

	private void myEventLog(String s) {
		if (mEnableEventLog) {
			MediaLog.i(TAG, "SR_EVENT: " + s);
		}
	}

	private void myLog(String s) {
		if (mEnableEventLog) {
			MediaLog.i(TAG, s);
		}
	}

	public void addObserver(Observer observer) {
		// The notification goes to every registered observer, not only the new one, and is skipped
		// while the state is still UNDEFINED.
		mObservers.add(new WeakReference<Observer>(observer));
		notifyPlaybackStatus();
	}

	public int getBandwidth() {
		return mBandwidth;
	}

	public int getBufferLengthMs() {
		return mBufferLengthMs;
	}

	public String getDataSourceUri() {
		return mDataSourceUri;
	}

	public int getDroppedFrames() {
		return mDroppedFrames;
	}

	public int getDurationMs() {
		return mDurationMs;
	}

	public int getMinBufferLengthMs() {
		return mMinBufferLengthMs;
	}

	public int getPlayheadTimeMs() {
		return mPlayheadTimeMs;
	}

	public double getRenderedFrameRate() {
		return mRenderedFrameRate;
	}

	public int getStartingBufferLengthMs() {
		return mStartingBufferLengthMs;
	}

	public Point getVideoSize() {
		// Returns a new Point on each call; it reads -1 x -1 until a valid size report arrives.
		return new Point(mVideoWidth, mVideoHeight);
	}

	public void handleMediaPlayerMessage(Message message) {
		// arg1 carries the report id, arg2 the int value and obj the payload.
		handleMediaPlayerMessage(message.arg1, message.arg2, message.obj);
	}

	public void handleMediaPlayerMessage(int id, int value, Object obj) {
		Playback state;
		switch(id) {
		case MEDIA_SR_DATA_SOURCE_URI:
			// The payload must be a Parcel; the string is read from the parcel's current position.
			mDataSourceUri = readString(obj);
			myEventLog("MEDIA_SR_DATA_SOURCE_URI(" + mDataSourceUri + ")");
			break;

		case MEDIA_SR_DURATION_MS:
			myEventLog("MEDIA_SR_DURATION_MS(" + value + ")");
			// Unchanged durations are logged but do not notify observers.
			if (value == mDurationMs) {
				break;
			}
			mDurationMs = value;
			notifyStreamStatusChange();
			break;

		case MEDIA_SR_IS_LIVE:
			// A value of -1 or any value other than 0 or 1 keeps the previous mIsLive, yet
			// observers are still notified with it.
			if (value == -1) {
				MediaLog.d(TAG, "undefined SR_IS_LIVE " + value);
			} else if (value == 0) {
				mIsLive = Boolean.FALSE;
			} else if (value == 1) {
				mIsLive = Boolean.TRUE;
			} else {
				MediaLog.w(TAG, "undefined SR_IS_LIVE " + value);
			}
			myEventLog("MEDIA_SR_IS_LIVE(" + mIsLive + ", v="+ value + ")");
			notifyContentProperties();
			break;

		case MEDIA_SR_PLAYING:
			myEventLog("MEDIA_SR_PLAYING");
			state = Playback.PLAYING;
			// Non-error states pass error code 0.
			updatePlaybackState(state, 0);
			break;

		case MEDIA_SR_PAUSED:
			myEventLog("MEDIA_SR_PAUSED");
			state = Playback.PAUSED;
			updatePlaybackState(state, 0);
			break;

		case MEDIA_SR_STOPPED:
			myEventLog("MEDIA_SR_STOPPED");
			state = Playback.STOPPED;
			updatePlaybackState(state, 0);
			break;

		case MEDIA_SR_PLAYHEAD_TIME_MS:
			// Playhead, frame rate, dropped frames and buffer lengths are stored without notifying
			// anyone; callers poll them through the getters.
			mPlayheadTimeMs = value;
			myEventLog("MEDIA_SR_PLAYHEAD_TIME_MS(" + mPlayheadTimeMs + ")");
			break;

		case MEDIA_SR_RENDERED_FRAME_RATE:
			mRenderedFrameRate = readDouble(obj);
			myEventLog("MEDIA_SR_RENDERED_FRAME_RATE(" + mRenderedFrameRate + ")");
			break;

		case MEDIA_SR_DROPPED_FRAME:
			if (mDroppedFrames == RENDERED_FRAME_UNKNOWN) {
				// Each report counts as one dropped frame; resetStats puts the count back to 0.
				mDroppedFrames = 1;
			} else {
				mDroppedFrames++;
			}
			myEventLog("MEDIA_SR_DROPPED_FRAME(" + mDroppedFrames + ")");
			break;

		case MEDIA_SR_STARTING_BUFFER_LENGTH_MS:
			mStartingBufferLengthMs = value;
			myEventLog("MEDIA_SR_STARTING_BUFFER_LENGTH_MS(" + mStartingBufferLengthMs + ")");
			break;

		case MEDIA_SR_MIN_BUFFER_LENGTH_MS:
			mMinBufferLengthMs = value;
			myEventLog("MEDIA_SR_MIN_BUFFER_LENGTH_MS(" + mMinBufferLengthMs + ")");
			break;

		case MEDIA_SR_BUFFERING_LENGTH_MS:
			mBufferLengthMs = value;
			myEventLog("MEDIA_SR_BUFFERING_LENGTH_MS(" + mBufferLengthMs + ")");
			break;

		case MEDIA_SR_CPU_PERCENT:
			// CPU and memory reports are ignored, and the method returns without logging them.
			return;

		case MEDIA_SR_MEMORY_PERCENT:
			return;

		case MEDIA_SR_BANDWIDTH:
			myEventLog("MEDIA_SR_BANDWIDTH(" + value + ")");
			if (mBandwidth == value) {
				break;
			}
			mBandwidth = value;
			notifyStreamStatusChange();
			break;

		case MEDIA_SR_VIDEO_SIZE: {
			// ignore un-changed resolution(s)
			Point size = (Point)obj;
			myEventLog("MEDIA_SR_VIDEO_SIZE(" + size.x + ", " + size.y + ")");
			if (size.x <= 0) {
				break;
			}
			if (size.y <= 0) {
				break;
			}
			if (size.x == mVideoWidth && size.y == mVideoHeight) {
				break;
			}
			mVideoWidth = size.x;
			mVideoHeight = size.y;
			notifyStreamStatusChange();
			break;
		}

		case MEDIA_SR_BUFFERING_STATUS_CHANGE:
			myEventLog("MEDIA_SR_BUFFERING_STATUS_CHANGE(" + value + ")");
			// Any nonzero value means buffering has started.
			if (value == 0) {
				updateBufferingState(false);
			} else {
				updateBufferingState(true);
			}
			break;

		case MEDIA_SR_ERROR:
			myEventLog("MEDIA_SR_ERROR: " + value + "(0x" + Integer.toHexString(value) + ")");
			state = Playback.ERROR;
			// The value is the error code later handed to onErrorOccurred.
			updatePlaybackState(state, value);
			break;

		case MEDIA_SR_UNKNOWN:
			myEventLog("MEDIA_SR_UNKNOWN");
			state = Playback.UNKNOWN;
			updatePlaybackState(state, 0);
			break;
		}
	}

	public Boolean isLive() {
		return mIsLive;
	}

	public void release() {
	}

	public synchronized void reset() {
		// Reads the logging flag again on every reset, so a configuration change takes effect at
		// the next reset.
		mEnableEventLog = Configuration.getInstance().getBool("debug.log.status_report.enable_evnet_log", false);
		resetStats();
	}

	/**
	 * Observers are kept. The state returns to UNDEFINED, so nothing is reported until the next
	 * playback report.
	 */
	public void resetStats() {
		mDataSourceUri = null;

		mIsLive = null;
		mBandwidth = 0;
		mDurationMs = -1;
		mBufferLengthMs = -1;
		mMinBufferLengthMs = -1;
		mStartingBufferLengthMs = -1;
		mPlayheadTimeMs = (int)PLAYBACK_UNKNOWN;
		mRenderedFrameRate = RENDERED_FRAME_UNKNOWN;
		mDroppedFrames = 0;
		mVideoWidth = -1;
		mVideoHeight = -1;

		mCurrentState = Playback.UNDEFINED;
		mCurrentBufferingState = false;
		mCurrentErrorCode = 0;
	}

	private static double readDouble(Object obj) {
		// Throws ClassCastException if the payload is not a Parcel.
		Parcel p = (Parcel)obj;
		return p.readDouble();
	}

	private static String readString(Object obj) {
		Parcel p = (Parcel)obj;
		return p.readString();
	}

	private void notifyContentProperties() {
		// Cleared references are skipped here but not removed.
		for (WeakReference<Observer> ro : mObservers) {
			Observer o = ro.get();
			if (o == null) {
				continue;
			}
			o.onContentInformationUpdate(mIsLive);
		}
	}

	private void notifyPlaybackStatus() {
		Playback status = mCurrentState;
		// For example, PAUSED while buffering is reported as BUFFERING, while ERROR while
		// buffering stays ERROR.
		if (status != Playback.ERROR && mCurrentBufferingState) {
			status = Playback.BUFFERING;
		}
		if (status == Playback.UNDEFINED) {
            return;
        }

		myLog("notifying Playback state: " + status.toString());

		// An explicit iterator lets cleared references be removed during the loop.
		for (Iterator<WeakReference<Observer>> ri = mObservers.iterator(); ri.hasNext();) {
			Observer o = ri.next().get();
			if (o == null) {
				ri.remove();
				continue;
			}

			if (status == Playback.ERROR) {
				o.onErrorOccurred(mCurrentErrorCode);
			} else {
				o.onPlaybackStatusChanged(status);
			}
		}
	}

	private synchronized void notifyStreamStatusChange() {
		for (Iterator<WeakReference<Observer>> ri = mObservers.iterator(); ri.hasNext();) {
			Observer o = ri.next().get();
			if (o == null) {
				ri.remove();
				continue;
			}
			o.onStreamingStatusChanged();
        }
    }

	private synchronized void updateBufferingState(boolean state) {
		// Only real transitions notify; a repeated buffering report does nothing.
		if (mCurrentBufferingState != state) {
			mCurrentBufferingState = state;
            notifyPlaybackStatus();
		}
	}

	private synchronized void updatePlaybackState(Playback state, int errorCode) {
		// A repeat of the current state is dropped, so a second ERROR with a different code does
		// not update mCurrentErrorCode.
		if (mCurrentState == state) {
			return;
		}

		mCurrentState = state;

		// While buffering, a new non-error state is stored but not reported, because observers
		// would still see BUFFERING. It appears when updateBufferingState clears buffering.
		if (!mCurrentBufferingState || state == Playback.ERROR) {
			mCurrentErrorCode = errorCode;
            notifyPlaybackStatus();
        }
	}

}
