/*
 * Serializable holder for the settings of one playback: item identity, stream URI, DRM data and
 * license server URL, device tokens, play mode, resume position, polling interval, trailer flag,
 * user id and an offline flag. Values go in through setters and come back out unchanged through
 * getters. The constructor resolves the license server constant through ServerSetting.resolve, and
 * setDRMURL can replace that later. The public int and string constants (mode values, trailer
 * values, result codes, string keys) are not read by this class itself.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.model;

import app.network.ServerSetting;

import java.io.Serializable;

public final class PlayerParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable by builds whose fields stay
     * compatible, instead of relying on a computed ID.
     */
    private static final long serialVersionUID = 3266943401388990241L;

    /**
     * These fields are package-private, so code in the same package can read or write them
     * directly, bypassing the setters.
     */
    String mDLDeviceToken;
    String mDRMdata;
    int mItemId;
    String mItemName;
    String mPlaytime;
    int mSaleDiv;
    String mThumbnailURL;
    /**
     * Defaults to 0, which is neither NOT_TRAILER (1) nor TRAILER (2), so an instance that never
     * had setTrailer called can be told apart.
     */
    int mTrailer;
    String mDRMURL;
    String mNotifyPlayStatusId;
    String mVideoURI;
    String mDeviceTerminalToken;
    /**
     * setPlayMode accepts any int; nothing here checks it against STREAMING/DOWNLOAD or VOD/EST.
     */
    int mPlayMode;
    int mLastPosition;
    int mPollingInterval;

    public static final String LISENCE_SERVER_URL = "https://playready.drmkeyserver.com/playready/rightsmanager.asmx";

    public static final String KEY = "key";
    /**
     * STREAMING/DOWNLOAD and VOD/EST both use 0 and 1, so a stored int alone does not show which
     * pair it came from.
     */
    public static final int STREAMING = 0;
    public static final int DOWNLOAD = 1;

    public static final String PLAY_MODE = "play_mode";
    public static final int VOD = 0;
    public static final int EST = 1;

    public static final int NOT_TRAILER = 1;
    public static final int TRAILER = 2;

    public static final String TRAILER_DEV = "trailer_dev";
    /**
     * Unlike the fields above, these two are private and reachable only through their accessors;
     * being non-transient, they are still serialized.
     */
    private String mUserId;
    private boolean mForceOffline;

    /**
     * The result codes start at 1, so 0 matches none of them.
     */
    public static final int RESULT_PLAY_OK = 1;
    public static final int RESULT_PLAY_FAIL = 2;
    public static final int RESULT_PLAY_FAIL_LICENSE_EXPIRED = 3;
    public static final String ERROR = "error_code";
    public static final String ITEM_ID = "item_id";
    public static final String FORCE_OFFLINE = "force_offline";
    public static final String LAST_POSITION = "last_position";

    public PlayerParam() {
        super();
        // The resolved value is taken once, at construction; a later setDRMURL call overwrites it
        // without resolving again.
        mDRMURL = ServerSetting.resolve(LISENCE_SERVER_URL);
    }

    public void setDRMdata(String dRMdata) {
        this.mDRMdata = dRMdata;
    }

    public void setPlaytime(String playtime) {
        mPlaytime = playtime;
    }

    public void setItemName(String name) {
        mItemName = name;
    }

    public void setItemId(int id) {
        mItemId = id;
    }

    public void setVideoURI(String videoURI) {
        mVideoURI = videoURI;
    }

    public void setDeviceTerminalToken(String deviceTerminalToken) {
        mDeviceTerminalToken = deviceTerminalToken;
    }

    public void setSaleDiv(int saleDiv) {
        mSaleDiv = saleDiv;
    }

    public void setPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    public void setLastPosition(int lastPoisition) {
        mLastPosition = lastPoisition;
    }

    public void setThumbnailURL(String thumbnailURL) {
        mThumbnailURL = thumbnailURL;
    }

    /**
     * Stores the argument as given, replacing the URL the constructor resolved.
     */
    public void setDRMURL(String iSendCustomDataToLicenseServer) {
        mDRMURL = iSendCustomDataToLicenseServer;
    }

    public int getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getThumbnailURL() {
        return mThumbnailURL;
    }

    public String getDRMdata() {
        return mDRMdata;
    }

    public String getPlaytime() {
        return mPlaytime;
    }

    public String getVideoURI() {
        return mVideoURI;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public String getDeviceTerminalToken() {
        return mDeviceTerminalToken;
    }

    public void setDLDevicetoken(String deviceToken) {
        mDLDeviceToken = deviceToken;
    }

    public String getDLDeviceToken() {
        return mDLDeviceToken;
    }

    public int getSaleDiv() {
        return mSaleDiv;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public String getNotifyPlayStatusId() {
        return mNotifyPlayStatusId;
    }

    public void setNotifyPlayStatusId(String pushTicketId) {
        mNotifyPlayStatusId = pushTicketId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setForceOffline(boolean forceOffline) {
        mForceOffline = forceOffline;
    }

    public boolean isForceOffline() {
        return mForceOffline;
    }

    public String getDRMURL() {
        return mDRMURL;
    }

    public void setPollingInterval(int pollingInterval) {
        mPollingInterval = pollingInterval;
    }

    public int getPollingInterval() {
        return mPollingInterval;
    }

    public void setTrailer(int trailer) {
        mTrailer = trailer;
    }

    public int getTrailer() {
        return mTrailer;
    }
}
