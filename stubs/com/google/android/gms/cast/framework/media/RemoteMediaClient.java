// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (play-services-cast-framework):
// the media channel of a CastSession. The stand-in receiver keeps the loaded MediaInfo, the player state and
// the position (advancing with SystemClock while playing); status reports reach the callbacks later on the
// main looper, as the receiver's replies would.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }
    }

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaStatus mediaStatus;
    /** elapsedRealtime at which mediaStatus's position was taken. */
    private long statusTime;

    /** Stand-in only: the real client is made by the CastSession. */
    public RemoteMediaClient() {
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Here load returns nothing and runs on any thread, and the two statuses (loading, then
     * playing or paused) come without a round trip. The SDK's load instead returns a PendingResult
     * and must be called on the main thread.
     */
    public void load(MediaInfo mediaInfo, MediaLoadOptions loadOptions) {
        if (mediaInfo == null) {
            throw new IllegalArgumentException("mediaInfo can't be null");
        }
        boolean autoplay = loadOptions == null || loadOptions.getAutoplay();
        long position = loadOptions == null ? 0 : Math.max(0, loadOptions.getPlayPosition());
        setStatus(new MediaStatus(mediaInfo, MediaStatus.PLAYER_STATE_LOADING, MediaStatus.IDLE_REASON_NONE, position), true);
        setStatus(new MediaStatus(mediaInfo, autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE, position), false);
    }

    /**
     * In this stub play, pause and stop return nothing, unlike the SDK, where each returns a
     * PendingResult for the receiver's reply.
     */
    public void play() {
        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
            setStatus(new MediaStatus(mediaStatus.getMediaInfo(), MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE, getApproximateStreamPosition()), false);
        }
    }

    public void pause() {
        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            setStatus(new MediaStatus(mediaStatus.getMediaInfo(), MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE, getApproximateStreamPosition()), false);
        }
    }

    public void stop() {
        if (mediaStatus != null && mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
            setStatus(new MediaStatus(mediaStatus.getMediaInfo(), MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED, getApproximateStreamPosition()), false);
        }
    }

    /** Stand-in only: the receiver reports that the loaded media played to its end. */
    public void finishOnReceiver() {
        if (mediaStatus != null && mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
            setStatus(new MediaStatus(mediaStatus.getMediaInfo(), MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED, getApproximateStreamPosition()), false);
        }
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    public int getPlayerState() {
        return mediaStatus == null ? MediaStatus.PLAYER_STATE_IDLE : mediaStatus.getPlayerState();
    }

    public int getIdleReason() {
        return mediaStatus == null ? MediaStatus.IDLE_REASON_NONE : mediaStatus.getIdleReason();
    }

    public boolean hasMediaSession() {
        return mediaStatus != null;
    }

    public boolean isPlaying() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    /** The last reported position, plus the time since that report while playing, in milliseconds. */
    public long getApproximateStreamPosition() {
        if (mediaStatus == null) {
            return 0;
        }
        long position = mediaStatus.getStreamPosition();
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - statusTime;
        }
        return position;
    }

    private void setStatus(MediaStatus status, boolean metadataChanged) {
        mediaStatus = status;
        statusTime = SystemClock.elapsedRealtime();
        handler.post(() -> {
            // A callback that unregisters itself (or another) is not called again.
            for (Callback callback : callbacks) {
                if (metadataChanged && callbacks.contains(callback)) {
                    callback.onMetadataUpdated();
                }
                if (callbacks.contains(callback)) {
                    callback.onQueueStatusUpdated();
                }
                if (callbacks.contains(callback)) {
                    callback.onStatusUpdated();
                }
            }
        });
    }
}
