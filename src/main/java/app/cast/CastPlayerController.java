/*
 * Holds the details of one piece of content in a process-wide singleton and casts it to the
 * connected Cast receiver. Callers fill the fields through the setters or fromContentItem, then
 * call loadMedia, which builds metadata and custom data, loads the stream and registers this
 * object and an ExpandedControlsLauncher as callbacks. The callbacks record the receiver's idle
 * reason and whether a different stream is now playing, and isPlaybackFinished and clearIdleState
 * read and clear that state. setContentType and setRemoveSdLimit must be called before
 * setStreamUrl, since the URL is rewritten when it is set.
 */
package app.cast;

import app.network.ServerSetting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.TimeZone;

import java.util.Calendar;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

import org.json.JSONObject;

import app.util.ContentUtils;

public class CastPlayerController extends RemoteMediaClient.Callback {

    /**
     * Shared instance; getInstance with reset true replaces it, so references taken earlier keep
     * the old state.
     */
    private static CastPlayerController instance      = null;
    private final  String               notifyPlayStatusUrl;
    private        String               notifyPlayStatusId;
    /**
     * Rewritten stream URL; it is also sent as the receiver's content id, which
     * updateOtherContentLoaded compares against.
     */
    private        String               streamUrl;
    private        String               imageUrl;
    private        String               contentId;
    private        String               madeYear;
    private        String               duration;
    private        int                  contentType;
    private        int                  reviewRight;
    private        int                  myRatingTotal;
    private        int                  pollingInterval;
    /**
     * Start position in milliseconds, since loadMedia compares it with the duration converted to
     * milliseconds.
     */
    private        int                  playPosition;
    private        Boolean              removeSdLimit;
    /**
     * True when the receiver reports a content id other than streamUrl.
     */
    private        boolean              otherContentLoaded;
    /**
     * Last idle reason reported by the receiver; 0 means none is recorded.
     */
    private        int                  idleReason;
    private        String               title;
    private        String               licenseCustomData;

    public static synchronized CastPlayerController getInstance(boolean reset) {
        CastPlayerController castPlayerController;
        synchronized (CastPlayerController.class) {
            // With reset true, a fresh object with constructor defaults replaces the old one and
            // drops all content fields.
            if (instance == null || reset) {
                instance = new CastPlayerController();
                instance.otherContentLoaded = false;
                instance.idleReason = 0;
            }
            castPlayerController = instance;
        }
        return castPlayerController;
    }

    public String getContentId() {
        String value = this.contentId;
        return value == null ? "" : value;
    }

    private void resetState() {
        this.otherContentLoaded = false;
        this.idleReason = 0;
    }

    public String getMadeYear() {
        String value = this.madeYear;
        return value == null ? "" : value;
    }

    public int getContentType() {
        return this.contentType;
    }

    // Idle reason 1 means the playback finished.
    public boolean isPlaybackFinished() {
        // All three must hold: a stream was set, no other content replaced it, and the receiver
        // finished. Any recorded idle reason is then cleared, so a second call returns false until
        // a new idle reason arrives.
        boolean finished = !TextUtils.isEmpty(this.streamUrl) && !this.otherContentLoaded && this.idleReason == 1;
        if (this.idleReason != 0) {
            resetState();
        }
        return finished;
    }

    public void loadMedia(Context context) {
        CastSession currentCastSession = CastContext.getSharedInstance(context.getApplicationContext()).getSessionManager().getCurrentCastSession();
        if (currentCastSession == null || !currentCastSession.isConnected()) {
            return;
        }
        RemoteMediaClient remoteMediaClient = currentCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // Clears idle state left from an earlier load so the callbacks start fresh.
        resetState();
        int position = this.playPosition;
        String durationText = this.duration;
        // Start from the beginning when the position is unknown or at/after the end of the content.
        if (!(position == 0 || TextUtils.isEmpty(durationText))) {
            String[] split = durationText.split(":");
            if (split.length < 3) {
                position = 0;
            } else if (position >= ((ContentUtils.parseIntOrDefault(split[0], 0) * 3600) + (ContentUtils.parseIntOrDefault(split[1], 0) * 60) + ContentUtils.parseIntOrDefault(split[2], 0)) * 1000) {
                position = 0;
            }
        }
        // Type 0 is the generic media type. Any exception in this block is swallowed, so metadata
        // already added stays and the load still goes ahead.
        MediaMetadata mediaMetadata = new MediaMetadata(0);
        try {
            String titleText = this.title;
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", titleText == null ? "" : titleText);
            String image = this.imageUrl;
            mediaMetadata.addImage(new WebImage(Uri.parse(image == null ? "" : image)));
            // Only a four-character year is used, set to the first instant of that year in UTC. A
            // non-numeric value throws in parseInt, and only the release date is skipped.
            if (!getMadeYear().isEmpty() && getMadeYear().length() == 4) {
                // The fields set below are year, month (0 is January), day of month, hour of day,
                // minute, second and millisecond; clear() first drops the current time.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.clear();
                calendar.set(1, Integer.parseInt(getMadeYear()));
                calendar.set(2, 0);
                calendar.set(5, 1);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                mediaMetadata.putDate("com.google.android.gms.cast.metadata.RELEASE_DATE", calendar);
            }
        } catch (Exception e) {
        }
        JSONObject addMetadata = new JSONObject();
        // The rating total is sent only when the review right is 1; otherwise addMetadata goes out
        // empty.
        if (this.reviewRight == 1) {
            try {
                addMetadata.put("myratingTotal", this.myRatingTotal);
            } catch (Exception e) {
            }
        }
        JSONObject customData = new JSONObject();
        try {
            // Only content type 1 carries license and play-status details, with null license data
            // or status id sent as empty strings so the keys are always present; other types send
            // only addMetadata.
            if (this.contentType == 1) {
                customData.put("licenseUrl", ServerSetting.resolve("https://playready.drmkeyserver.com/playready/rightsmanager.asmx"));
                String licenseData = this.licenseCustomData;
                customData.put("licenseCustomData", licenseData == null ? "" : licenseData);
                customData.put("xClient", 16);
                JSONObject notifyInfo = new JSONObject();
                notifyInfo.put("notifyPlayStatusUrl", this.notifyPlayStatusUrl);
                String statusId = this.notifyPlayStatusId;
                notifyInfo.put("notifyPlayStatusId", statusId != null ? statusId : "");
                notifyInfo.put("pollingInterval", this.pollingInterval);
                customData.put("notifyPlayStatusInfo", notifyInfo);
            }
            customData.put("addMetadata", addMetadata);
        } catch (Exception e) {
        }
        // Stream type 1 is buffered, and playback starts automatically at the position computed
        // above.
        remoteMediaClient.load(new MediaInfo.Builder(this.streamUrl).setStreamType(1).setContentType("application/dash+xml").setMetadata(mediaMetadata).setCustomData(customData).build(), new MediaLoadOptions.Builder().setAutoplay(true).setPlayPosition(position).build());
        // Both callbacks are registered on every call; the launcher removes itself after the first
        // status update, and this object removes itself after a nonzero idle reason.
        remoteMediaClient.registerCallback(new ExpandedControlsLauncher(this, remoteMediaClient, context));
        remoteMediaClient.registerCallback(this);
    }

    /**
     * Lets callers drop a recorded idle reason without running the finished check.
     */
    public void clearIdleState() {
        if (this.idleReason != 0) {
            resetState();
        }
    }

    /**
     * Defaults are content type 1, no review right, a rating total of 300, a start position of 0
     * and the SD limit kept.
     */
    public CastPlayerController() {
        this.notifyPlayStatusUrl = ServerSetting.resolve("https://ssl-api.vod-service.example/front/notifyPlayStatus/");
        this.contentType = 1;
        this.reviewRight = 0;
        this.myRatingTotal = 300;
        this.playPosition = 0;
        this.removeSdLimit = false;
    }

    public void setStreamUrl(String url) {
        String formattedUrl;
        // For type 1 with removeSdLimit set, "manifest(filter=sdlimit)" becomes "manifest()", then
        // "manifest(format=mpd-time-csf,)", and the final cleanup gives
        // "manifest(format=mpd-time-csf)". Other types swap the trailer filter for the SD-limit
        // filter. A URL without a parenthesis just gets "(format=mpd-time-csf)" appended.
        if (this.contentType == 1) {
            // removeSdLimit is unboxed here, so it must be non-null when the content type is 1.
            if (this.removeSdLimit.booleanValue()) {
                url = url.replace("filter=sdlimit", "");
            }
        } else {
            url = url.replace("filter=trailer-300k", "filter=sdlimit");
        }
        if (url.contains("(")) {
            String[] split = url.split("\\(");
            formattedUrl = split[0] + "(format=mpd-time-csf," + split[1];
        } else {
            formattedUrl = url + "(format=mpd-time-csf)";
        }
        // Removing ",)" and ",," tidies commas left by inserting the format option or by removed
        // filters.
        this.streamUrl = formattedUrl.replace(",)", ")").replace(",,", ",");
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setRemoveSdLimit(Boolean remove) {
        this.removeSdLimit = remove;
    }

    public void setLicenseCustomData(String data) {
        this.licenseCustomData = data;
    }

    public void setContentType(int type) {
        this.contentType = type;
    }

    public void updateOtherContentLoaded(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            String loadedContentId = mediaInfo.getContentId();
            // Null media info leaves the flag unchanged, and an empty local or remote id counts as
            // no other content.
            this.otherContentLoaded = !TextUtils.isEmpty(this.streamUrl) && !TextUtils.isEmpty(loadedContentId) && !TextUtils.equals(this.streamUrl, loadedContentId);
        }
    }

    public void setNotifyPlayStatusId(String id) {
        this.notifyPlayStatusId = id;
    }

    public void setPlayPosition(int position) {
        this.playPosition = position;
    }

    public void setMyRatingTotal(int total) {
        this.myRatingTotal = total;
    }

    @Override
    public void onQueueStatusUpdated() {
        RemoteMediaClient remoteMediaClient;
        try {
            // A missing session makes this chain throw, which is treated as nothing to do.
            remoteMediaClient = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        } catch (Exception e) {
            return;
        }
        if (remoteMediaClient == null) {
            return;
        }
        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus != null) {
            // A null status keeps the previously recorded idle reason.
            this.idleReason = mediaStatus.getIdleReason();
        }
        if (this.idleReason != 0) {
            // Stops listening once the receiver goes idle, so the recorded reason stays until
            // isPlaybackFinished or clearIdleState reads it.
            remoteMediaClient.unregisterCallback(this);
        }
    }

    @Override
    public void onMetadataUpdated() {
        RemoteMediaClient remoteMediaClient;
        try {
            remoteMediaClient = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        } catch (Exception e) {
            return;
        }
        if (remoteMediaClient == null) {
            return;
        }
        int playerState = remoteMediaClient.getPlayerState();
        // Player states 2 and 5 are playing and loading; the content id is compared only in those
        // states.
        if (playerState == 2 || playerState == 5) {
            updateOtherContentLoaded(remoteMediaClient.getMediaInfo());
        }
    }

    public void setDuration(String value) {
        this.duration = value;
    }

    public void setMadeYear(String year) {
        this.madeYear = year;
    }

    public void setReviewRight(int right) {
        this.reviewRight = right;
    }

    public void setPollingInterval(int interval) {
        this.pollingInterval = interval;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Always resets the singleton first; a null list returns fresh defaults. A missing or
     * non-integer review right or rating total keeps its default.
     */
    public static synchronized CastPlayerController fromContentItem(ContentItemList contentItemList, int contentType) {
        CastPlayerController controller = getInstance(true);
        if (contentItemList == null) {
            return controller;
        }
        controller.setContentId(contentItemList.getContent_item_id());
        controller.setTitle(contentItemList.getContent_item_name());
        controller.setContentType(contentType);
        controller.setImageUrl(contentItemList.getContent_title_image_m());
        // loadMedia reads this duration as hours:minutes:seconds.
        controller.setDuration(ContentUtils.getMainPlayTime(contentItemList));
        controller.setReviewRight(ContentUtils.parseIntOrDefault(contentItemList.getReview_right(), 0));
        controller.setMyRatingTotal(ContentUtils.parseIntOrDefault(contentItemList.getMyrating_total(), 300));
        // An empty made year falls back to the start year.
        controller.setMadeYear(TextUtils.isEmpty(contentItemList.getMade_year()) ? contentItemList.getMade_year_start() : contentItemList.getMade_year());
        return controller;
    }

    public void setContentId(String id) {
        this.contentId = id;
    }
}
