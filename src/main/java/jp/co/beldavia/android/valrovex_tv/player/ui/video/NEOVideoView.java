/*
 * Wraps a player view in a RelativeLayout that loads one URL with the built-in DRM enabled, shows
 * a loading spinner and a media controller, and reports completion, errors and bandwidth changes
 * to callers. Callers store sources, license data, start position and limits through setters and
 * then call play(), which creates a VideoPlayerView. That view's init callback runs initPlayer,
 * which writes the player configuration, registers one PlayerEventListener, adds the player,
 * spinner and controller as children and loads the URI. When the player is prepared, the listener
 * attaches any subtitle source, selects the first text track, applies the speed and starts
 * playback. Values set before the player view or controller exist are kept in fields and applied
 * at init; later setter calls forward them at once.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.quality.VideoQualitySelector;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.SparseObject;
import com.lantalia.mediaplayer.ThumbnailsXML;
import com.lantalia.mediaplayer.TimedText;
import com.lantalia.mediaplayer.data.TrackMap;
import com.lantalia.mediaplayer.util.ExternalResource;
import com.lantalia.mediaplayer.widget.TrackDialogs;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.MediaLicense;
import com.lantalia.playready.ProtectionData;

import log.Logger;
import task.AsyncTaskBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.library.widget.MediaController;

import org.xmlpull.v1.XmlPullParserException;
import kotlin.jvm.internal.Intrinsics;

public class NEOVideoView extends RelativeLayout {

    /**
     * Receives the position from getCurrentPosition at the moment the player reports completion,
     * or -1 if no player view exists.
     */
    public interface CompletionListener {
        void onCompletion(int position);
    }

    /**
     * Gets the player's what and extra codes unchanged, plus the current position, which is -1
     * when no player view exists.
     */
    public interface ErrorListener {
        void onError(int what, int extra, int position);
    }

    /**
     * Called only when the bandwidth differs from the last value reported through the same event
     * listener.
     */
    public interface BandwidthListener {
        void onBandwidthChanged(int bandwidth);
    }

    public static final int DEFAULT_TRACK_INDEX = 0;
    private static final String TAG = "NEOVideoView";
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    /**
     * Without this listener, bandwidth events neither reach callers nor hide the loading spinner.
     */
    private BandwidthListener infoListener;
    /**
     * These two fields are kept so that a controller built later by addVideoControllers gets the
     * listener and enabled state set before it existed.
     */
    View.OnClickListener skipNextListener;
    private boolean skipNextEnabled = false;
    /**
     * -1 means no text track is selected; any other value is the player track index passed to
     * selectTrack or deselectTrack.
     */
    private int textTrackIndex = -1;
    private int textTrackGroup = 1;
    /**
     * The video and audio fields hold the dialog list position the user picked, not the player
     * track index.
     */
    private int videoTrackIndex = 0;
    private int audioTrackIndex = 0;

    private Context context;
    private MediaController mediaController;
    /**
     * Set only in onPrepared; the track dialog callbacks ignore clicks while it is null.
     */
    private MediaPlayer activePlayer;
    private String licenseCustomData = null;
    private String licenseServerUrl = null;
    /**
     * Read by initPlayer, which seeks only when the value is above 0.
     */
    private int startPosition = 0;
    private int playbackSpeed = 100;
    /**
     * 0 leaves the streaming bandwidth limit unwritten in the player configuration.
     */
    private int maximumBandwidth = 0;
    private boolean secureMode = true;
    private String subtitleUrl;
    private VideoPlayerView playerView;
    /**
     * Handed to the player view only when play() first creates it.
     */
    private MediaPlayer externalPlayer;
    private ProgressBar loadingIndicator;
    private VideoQualitySelector videoQualityInfo;
    private String title;
    /**
     * Holds a View visibility value; the cast button is enabled only when it equals VISIBLE, both
     * in the setter and on prepare.
     */
    private int castButtonState = View.VISIBLE;
    /**
     * Filled by ThumbnailLoadTask on its background thread and read when the controller is built;
     * null until loading succeeds.
     */
    private HashMap<Integer, String> thumbnails;

    /**
     * initPlayer creates one instance per run, and it receives every player callback, turning them
     * into spinner changes, track selection and calls to the public listeners.
     */
    private class PlayerEventListener implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnTimedTextListener, MediaPlayer.OnSparseObjectListener {

        /**
         * Starts at -1, so the first report is forwarded unless it is itself -1; for example,
         * reports 800, 800, 1200 forward 800 and then 1200.
         */
        private int lastBandwidth = -1;


        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
        }

        @Override
        public void onCompletion(final MediaPlayer mp) {

            if (completionListener != null) {
                completionListener.onCompletion(getCurrentPosition());
            }
        }

        @Override
        public boolean onError(final MediaPlayer mp, int what, int arg2) {
            if (errorListener != null) {
                errorListener.onError(what, arg2, getCurrentPosition());
            }

            // Returns true for every error, whether or not an ErrorListener is set.
            return true;
        }

        @Override
        public boolean onInfo(final MediaPlayer mp, int what, int arg2) {
            // 700: video lagging, 701/702: buffering start/end,
            // 100001: text tracks available, 100103: bandwidth changed
            if (what == 700) {

                // Restarts only when the lag is over 5000 and the view reports duration 0; for
                // example, arg2 6000 with duration 0 restarts and returns true, while the same lag
                // with a known duration falls through and returns false.
                if (arg2 > 5000) {
                    if (playerView.getDuration() == 0) {
                        final String message = "We're late by " + arg2 + "ms, restart the playback";

                        Logger.info(TAG, message);
                        Toast.makeText(context, "Restarting MediaPlayer because of video lagging", Toast.LENGTH_LONG).show();
                        restartPlayer(NEOVideoView.this);

                        return true;
                    }
                }
            } else if (what == 701) {
                loadingIndicator.setVisibility(View.VISIBLE);
            } else if (what == 702) {
                loadingIndicator.setVisibility(View.GONE);
            } else if (what == 100001) {
                List<TrackMap> textTrack = TrackMap.createTrackMap(activePlayer, 3);
                // テキストトラックが設定されている場合は設定
                if (textTrack != null && textTrack.size() >= 1) {
                    textTrackIndex = textTrack.get(0).index;
                    // The group is reset to 1 whenever this event picks the first text track.
                    textTrackGroup = 1;
                    setTextTrack(false);
                }
            } else if (what == 100103) {
                // Both the forwarding and the spinner check below need an infoListener; with none
                // set, bandwidth events change nothing.
                if (infoListener != null) {
                    if (this.lastBandwidth != arg2) {
                        this.lastBandwidth = arg2;
                        infoListener.onBandwidthChanged(arg2);
                    }

                    // Hides the spinner on a bandwidth update only if it is showing and playback
                    // is running.
                    if (loadingIndicator.getVisibility() == View.VISIBLE) {
                        if (isPlaying() == true) {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Every info event except the lag restart returns false.
            return false;
        }

        @Override
        public void onPrepared(final MediaPlayer mp) {
            final String MGS = "NEOVideoView";
            Logger.debug(MGS, "onPrepared");
            // Stored first so that the track lookups below and later dialog callbacks use this
            // player.
            activePlayer = mp;

            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
            }

            // A zero-sized player view at prepare time is treated as audio-only content, which
            // only triggers a toast.
            if (playerView.getHeight() == 0
                    || playerView.getWidth() == 0) {
                Toast.makeText(context, "Audio Only.", Toast.LENGTH_LONG).show();
            }

            // Only logs the audio track count; no audio track is selected here.
            List<TrackMap> audioTrack = TrackMap.createTrackMap(activePlayer, 2);
            if (audioTrack != null && audioTrack.size() > 0) {
                Logger.info(MGS, "audio track : " + audioTrack.size());
            }

            // Attached as SubRip before the text track lookup below; failures are printed, and
            // playback continues without the subtitles.
            if (subtitleUrl != null && !TextUtils.isEmpty(subtitleUrl)) {
                Uri uri = Uri.parse(subtitleUrl);
                try {
                    mp.addTimedTextSource(context, uri, "application/x-subrip");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }

            List<TrackMap> textTrack = TrackMap.createTrackMap(activePlayer, 3);
            // テキストトラックが設定されている場合は設定
            if (textTrack != null && textTrack.size() >= 1) {
                textTrackIndex = textTrack.get(0).index;
                audioTrackIndex = 0;
                setTextTrack(false);
            }

            // Playback first starts here, not in play(); the speed set in initPlayer is applied
            // again just before.
            playerView.setSpeed(playbackSpeed);
            playerView.startPlayback();

            // Needs activePlayer, set above, to build the quality selector from its video
            // representations.
            updateVideoQualityInfo(NEOVideoView.this);

            if (mediaController != null) {
                mediaController.setCastButtonEnabled(castButtonState == VISIBLE);
            }
        }

        @Override
        public void onSeekComplete(final MediaPlayer mp) {
            // Hides the spinner after any seek, including the start-position seek issued by
            // initPlayer.
            Logger.info(TAG, "onSeekComplete");
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSparseObject(MediaPlayer mp, SparseObject sparseObject) {
            Logger.info(TAG, "onSparseObject");
        }
    }

    /**
     * Applies choices from the track dialogs; each callback does nothing while no player has been
     * prepared.
     */
    TrackDialogs.OnTrackDialogItemClickListener trackDialogListener = new TrackDialogs.OnTrackDialogItemClickListener() {
        @Override
        public void onVideoQualityChanged(int position, int trackIndex, String quality) {
        }

        @Override
        public void onAudioTrackChanged(int position, int trackIndex, String label) {
            if (activePlayer != null) {
                activePlayer.selectTrack(trackIndex);
                audioTrackIndex = position;
            }
        }


        @Override
        public void onTextTrackChanged(int position, int trackIndex, boolean external, String label) {
            if (activePlayer != null) {
                // For an external track, the current internal text track is deselected using the
                // old index before the fields are overwritten.
                if (external) {
                    setTextTrack(true);
                }
                textTrackGroup = position;
                textTrackIndex = trackIndex;
                // An internal choice is selected only after the fields hold the new index.
                if (!external) {
                    setTextTrack(false);
                }
            }
        }

        @Override
        public void onVideoTrackChanged(int position, int trackIndex, String label) {
            if (activePlayer != null) {
                activePlayer.selectTrack(trackIndex);
                videoTrackIndex = position;
            }
        }

        @Override
        public void onError() {

        }
    };

    public NEOVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Created once and reused across restarts, so it has to be detached before each re-add;
        // restartPlayer does this with removeAllViews.
        loadingIndicator = new ProgressBar(this.context);
        startPosition = 0;
        playbackSpeed = 100;

        // Initialise the DRMAgent
        try {
            // Any Throwable from DRM agent setup is printed and swallowed, so the view is still
            // built.
            Agent.setup(this.context);
        } catch (IllegalArgumentException argEx) {
            argEx.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Only stores the URLs; nothing loads until play() runs and the init callback fires. A null
     * mediaUrl makes play() do nothing.
     */
    public void setSources(String mediaUrl, String subtitleUrl) {
        this.contentUrl = mediaUrl;
        this.subtitleUrl = subtitleUrl;
    }

    /**
     * Read at init time by PlayerInitListener, so the value current at that moment is the one that
     * loads.
     */
    String contentUrl;

    /**
     * The first call only creates the player view, and playback begins in onPrepared. Later calls
     * resume if playback is stopped and otherwise only log.
     */
    public void play() {
        if (playerView == null) {
            if (contentUrl != null) {
                playerView = new VideoPlayerView(this.context, new PlayerInitListener(this));
                playerView.setPMediaPlayer(externalPlayer);
            }
        } else {
            if (playerView.isPlaying() == false) {
                playerView.startPlayback();
            } else {

                Logger.debug(TAG, "isPlaying : " + playerView.isPlaying());
            }
        }
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void pause() {
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlayback();
        }
    }

    /**
     * The position is read before release, so it reflects where playback stopped; it is -1 when no
     * player view exists. The playerView field is kept.
     */
    public int stopAndGetPosition() {
        int position = -1;
        if (playerView != null) {
            position = getCurrentPosition();
            playerView.releasePlayer();
            playerView.releaseInjectedPlayer();
        }

        return position;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        int keyCode = event.getKeyCode();

        // MENU or BACK while the controller is showing only resets the controller, and the event
        // is consumed; any other key, or a hidden controller, goes to normal dispatch.
        boolean died = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.reset();
                        died = true;
                    }
                }
                break;
        }

        if (died) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Returns -1 without a player view, unlike getLastKnownPosition, which returns 0.
     */
    public int getCurrentPosition() {
        int position = -1;
        if (playerView != null) {
            position = playerView.getCurrentPosition();
        }

        return position;
    }


    public int getDuration() {
        int duration = -1;
        if (playerView != null) {
            duration = playerView.getDuration();
        }

        return duration;
    }

    public int getLastKnownPosition() {
        int position = 0;
        if (playerView != null) {
            position = playerView.getLastKnownPosition();
        }

        return position;
    }

    /**
     * true deselects the current text track, if any, and marks none with -1; false selects
     * textTrackIndex and requires activePlayer to be set.
     */
    private void setTextTrack(boolean external) {
        if (external) {
            if (textTrackIndex != -1) {
                activePlayer.deselectTrack(textTrackIndex);
            }
            textTrackIndex = -1;
        } else {
            activePlayer.selectTrack(textTrackIndex);
        }
    }

    /**
     * Runs on each init callback: it releases the view's previous player, writes the
     * configuration, wires one listener to six callbacks, passes license data and the URI, then
     * adds the views. The order of the addView calls sets stacking, with the player at the bottom,
     * then the spinner, then the controller on top.
     */
    static void initPlayer(NEOVideoView nvv, String videoFileUrl) {
        final String TAG = "NEOVideoView";
        final String MGS = "initPlayer";
        Intrinsics.checkNotNullParameter(TAG, "tag");
        Intrinsics.checkNotNullParameter(MGS, "msg");
        nvv.playerView.releasePlayer();

        Configuration config = Configuration.getInstance();
        // With 0 the key is not written, so any value already held by the configuration instance
        // stays.
        if (nvv.maximumBandwidth != 0) {
            config.setInt("player.streaming.bandwidth.max", nvv.maximumBandwidth);
        }
        config.setBool("player.enableMediaDrm", false);
        config.setBool("player.enableBuiltinDrm", true);

        PlayerEventListener listener = nvv.new PlayerEventListener();

        // Seek-complete is not registered in this method.
        nvv.playerView.setOnPreparedListener(listener);
        nvv.playerView.setOnErrorListener(listener);
        nvv.playerView.setOnCompletionListener(listener);
        nvv.playerView.setOnInfoListener(listener);
        nvv.playerView.setOnTimedTextListener(listener);
        nvv.playerView.setOnSparseObjectListener(listener);

        // Values set after init reach the view directly through the setters; these lines cover
        // values set before.
        nvv.playerView.setLicenseAcquisitionCustomData(nvv.licenseCustomData);
        nvv.playerView.setLicenseAcquisitionServerUrl(nvv.licenseServerUrl);

        nvv.playerView.setVideoURI(Uri.parse(videoFileUrl), null);
        nvv.playerView.setSecure(nvv.secureMode);

        // Seeks before the view is added and before prepare; values of 0 or less cause no seek.
        if (nvv.startPosition > 0) {
            nvv.playerView.seekTo(nvv.startPosition);
        }

        nvv.playerView.setSpeed(nvv.playbackSpeed);
        nvv.playerView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        nvv.addView(nvv.playerView, params);
        nvv.playerView.requestFocus();
        if (nvv.loadingIndicator != null) {
            nvv.bringChildToFront(nvv.loadingIndicator);
            LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(CENTER_IN_PARENT);
            nvv.addView(nvv.loadingIndicator, loadingParams);
            // Stays visible until onPrepared, a buffering-end info event or a seek completion
            // hides it.
            nvv.loadingIndicator.setVisibility(View.VISIBLE);
        }
        addVideoControllers(nvv);
	}

    /**
     * Builds a new controller on every init and replays the title, skip-next listener and enabled
     * state stored before it existed. Thumbnails are passed only if loading has already finished.
     */
    private static void addVideoControllers(NEOVideoView nvv) {
        final String TAG = "NEOVideoView";
        final String MGS = "addVideoControllers";
		Logger.debug(TAG, MGS);

		MediaController mc = new MediaController(nvv.context);
        nvv.mediaController = mc;

        if (nvv.thumbnails != null) {
            mc.setThumbnails(nvv.thumbnails);
        }
        nvv.playerView.setMediaController(mc);

        // -1 is MATCH_PARENT for both width and height; the four rules pin the controller to the
        // parent's start, top, end and bottom edges.
        LayoutParams params = new LayoutParams(-1, -1);
		params.addRule(20);
		params.addRule(10);
		params.addRule(21);
		params.addRule(12);
		nvv.addView(mc, params);
        if (!TextUtils.isEmpty(nvv.title)) {
            mc.setTitle(nvv.title);
        }
       // The setters store the fields again and now forward them, because mediaController is set.
       nvv.setOnClickSkipNextListener(nvv.skipNextListener);
        nvv.setSkipNextEnabled(nvv.skipNextEnabled);
    }

    /**
     * Builds a new selector only when the prepared player has at least one video representation;
     * otherwise the controller gets whatever selector was stored before, which may be null.
     */
    private static void updateVideoQualityInfo(NEOVideoView nvv) {
        final String TAG = "NEOVideoView";
        final String MGS = "updateVideoQualityInfo";
        Logger.debug(TAG, MGS);
        if (nvv.mediaController != null) {
            if (nvv.activePlayer != null) {
                MediaPlayer.MediaRepresentation[] videoTrack = nvv.activePlayer.getVideoRepresentations();
                if (videoTrack != null && videoTrack.length > 0) {
                    nvv.videoQualityInfo = new VideoQualitySelector(nvv.getContext(), nvv.activePlayer, nvv.maximumBandwidth);
                }
            }

            nvv.mediaController.setVideoQuality(nvv.videoQualityInfo);
        }
    }

    /**
     * Releases the player, clears all children and creates a new player view, whose init callback
     * runs initPlayer again with the stored URL and settings.
     */
    static private void restartPlayer(final NEOVideoView nvv) {
        if (nvv.playerView != null) {
            nvv.playerView.releasePlayer();
        }

        // The spinner is reused, and addView throws if a child already has a parent, so every
        // child is removed before the new init adds them back.
        nvv.removeAllViews();

        if (nvv.contentUrl != null) {
            nvv.playerView = new VideoPlayerView(nvv.context, new PlayerInitListener(nvv));
        }
    }

    public void setLicenseServerUrl(String url) {
        final String TAG = "NEOVideoView";
        final String method = "setLicenseServerUrl";
        Logger.debug(TAG, method);
        // Stored for the next init, and pushed at once when a player view exists.
        licenseServerUrl = url;
        if (playerView != null) {
            playerView.setLicenseAcquisitionServerUrl(url);
        }
    }

    public void setLicenseCustomData(String data) {
        final String TAG = "NEOVideoView";
        final String method = "setLicenseCustomData";
        Logger.debug(TAG, method);
        // Stored for the next init, and pushed at once when a player view exists.
        licenseCustomData = data;
        if (playerView != null) {
            playerView.setLicenseAcquisitionCustomData(data);
        }
    }

    @Deprecated
    public void setLastPlaybackPosition(int startPosition) {
        // Writes the same field as setStartPosition but does not seek an existing player.
        this.startPosition = startPosition;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    public void setCastButtonVisibility(int visibility) {
        castButtonState = visibility;
        if (mediaController != null) {
            mediaController.setCastButtonEnabled(castButtonState == VISIBLE);
        }
    }

    public void setOnCompletionListener(final CompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(final ErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(final BandwidthListener l) {
        infoListener = l;
    }

    public void setThumbnails(String url) {
        // Loads asynchronously; the result reaches a controller only if loading finishes before
        // the next addVideoControllers call.
        new ThumbnailLoadTask().execute(new String[]{url});
    }

    private class ThumbnailLoadTask extends AsyncTaskBase {
        byte[] thumbnailData;

        @Override
        protected Object doInBackground(Object[] params) {
            // The execute argument is a String[], so this cast holds; a null or empty URL returns
            // false without touching thumbnails.
            String thumbnailsXmlUrl = ((String[]) params)[0];
            if (thumbnailsXmlUrl != null && thumbnailsXmlUrl.length() > 0) {
                thumbnails = getThumbnails(thumbnailsXmlUrl);
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
        }

        /**
         * Chooses a loader by scheme: http and https fetch the URL, file opens an asset named by
         * the last path segment, and any other value goes to the fetcher unchanged. Returns null
         * when no bytes were read; parse errors are printed, and the parser's thumbnails are still
         * returned.
         */
        private HashMap<Integer, String> getThumbnails(String thumbnailsXmlUrl) {
            ThumbnailsXML parsedata = null;
            if (thumbnailsXmlUrl.length() > 0) {
                if (thumbnailsXmlUrl.startsWith("http://") || thumbnailsXmlUrl.startsWith("https://")) {
                    try {
                        thumbnailData = ExternalResource.getTinyObject(thumbnailsXmlUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (thumbnailsXmlUrl.startsWith("file://")) {
                    String data[] = thumbnailsXmlUrl.split("/");
                    String fileName = data[data.length - 1];
                    AssetManager assetMgr = context.getAssets();
                    InputStream in = null;
                    try {
                        in = assetMgr.open(fileName);
                        thumbnailData = ExternalResource.getTinyObject(in);
                    } catch (IOException e) {
                        final String TAG = "NEOVideoView";
                        final String method = "asset is not found";
                        Intrinsics.checkNotNullParameter(TAG, "tag");
                        Intrinsics.checkNotNullParameter(method, "msg");
                        Logger.info(TAG, method);
                        e.printStackTrace();
                    } finally {
                        // The stream is closed whether or not reading succeeded; close errors are
                        // only printed.
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        thumbnailData = ExternalResource.getTinyObject(thumbnailsXmlUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                        thumbnailData = null;
                    }
                }

                if (thumbnailData != null) {
                    parsedata = new ThumbnailsXML(thumbnailsXmlUrl);
                    try {
                        parsedata.parse(thumbnailData);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return parsedata == null ? null : parsedata.getThumbnails();
        }
    }

    /**
     * 継続再生位置を指定
     *
     * @param startPosition 再生開始位置
     */
    public void setStartPosition(int startPosition) {
        // Stored for the next init and, when a player view exists and the value is above 0,
        // applied now by seeking.
        this.startPosition = startPosition;

        if (this.playerView != null) {
            if (startPosition > 0) {
                this.playerView.seekTo(startPosition);
            }
        }
    }

    /**
     * 最大帯域を指定
     *
     * @param maxBandWidth 最大ビットレート
     */
    public void setMaximumBandwidth(int maxBandWidth) {
        final String TAG = "NEOVideoView";
        final String method = "setMaximumBandwidth";
        Logger.debug(TAG, method);
        // Read only in initPlayer and updateVideoQualityInfo, so it has to be set before init to
        // limit streaming.
        this.maximumBandwidth = maxBandWidth;
    }

    /**
     * 注入するプレイヤーを設定
     *
     * @param mediaPlayer 注入するプレイヤー
     */
    public void setPMediaPlayer(MediaPlayer mediaPlayer) {
        this.externalPlayer = mediaPlayer;
    }

    public void setOnClickSkipNextListener(View.OnClickListener listener) {
        skipNextListener = listener;
        if (mediaController != null) {
            mediaController.setOnClickSkipNextListener(listener);
        }
    }

    public void setSkipNextEnabled(boolean enabled) {
        skipNextEnabled = enabled;
        if (mediaController != null) {
            mediaController.setSkipNextEnabled(enabled);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (mediaController != null) {
            mediaController.setTitle(title);
        }
    }

    /**
     * 使用可能なライセンスを持っているかを検査
     *
     * @return 使用可能ライセンスが存在する場合にtrueを返す
     */
    public static boolean hasUsableLicense(String serverUrl) throws DrmException {
        // Returns true at the first usable license and stops; returns false for a null or empty
        // list or when every license is expired. A DrmException from either lookup propagates.
        boolean useful = false;
        int count = 1;
        ProtectionData drmInitData = null;

        drmInitData = MediaPlayer.getProtectionData("PlayReady", serverUrl);
        List<MediaLicense> licenses = Agent.getLicenses(drmInitData);

        if (licenses != null && licenses.size() != 0) {
            // Each license checked is logged with its status, Base64 key ID and expiry; for
            // example, with expired, usable, expired, only the first two are logged.
            for (MediaLicense license : licenses) {
                String licenseInfo = "LICENSE #" + count++ + ":\n";
                licenseInfo += license.isUsable() ? " Status: usable\n" : " Status: expired\n";

                if (license.getKeyId() != null) {
                    licenseInfo += "KeyID: " + Base64.encodeToString(license.getKeyId(), Base64.DEFAULT) + "\n";
                }
                if (license.getExpirationDate() != null) {
                    licenseInfo += " Expires after: " + license.getExpirationDate() + "\n";
                }

                Logger.debug("NEOVideoView", licenseInfo);

                if (license.isUsable()) {
                    useful = true;
                    break;
                }
            }
        }

        return useful;
    }
}
