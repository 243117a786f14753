/*
 * Starts watching or downloading one content item by chaining asynchronous server requests, where
 * each callback starts the next step: plan list, device token check, watch or download authority,
 * item detail and contents URL. The device token check calls back into onProceed, which picks how
 * to continue from the static dialogMode set just before the check: 1 for the download URL, 4 for
 * the cast login or contents URL, 5 for the connection check and then watching. Each started
 * request is added to requests so that cancelRequests can cancel them when a response arrives or
 * fails. With a connected cast session, the flow first gets a cast device token, then sends the
 * contents and watch authority requests again through executeAlt. The package-private static
 * helpers take the launcher as an argument and each runs one step on its shared fields.
 */
package app.playback2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.lantalia.mediaplayer.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DeviceTerminalTokenChecker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GoodsDetailsFragmentPack;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlanList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import contentmodel.DownloadItem;

import app.bundle.BundleFactory;
import app.cast.CastPlayerController;
import app.dialog.ConfirmDialog;
import app.dialog.OpenGoodsDialog;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.network.ApiClient;
import app.playerdb.PlayerDatabase;
import app.request.BaseRequest;
import app.request.ContentRequestTask;
import app.request.PlayReadyTokenTask;
import app.request.PurchaseListRequest;
import app.search.FormParams;
import app.util.ContentUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * Serves both as the click listener of the view it is set on and as the token check callback, so
 * one instance holds the state of a single attempt across all of its asynchronous steps.
 */
public class PlaybackLauncher implements
        OnClickListener,
        DeviceTerminalTokenChecker.TokenCallback {
    static final String logTag = PlaybackLauncher.class.getSimpleName();
    Activity activity;
    BaseFragmentActivity fragmentActivity;
    private TvPlayerApp app;
    private PurchaseListRequest watchRequest;
    private PurchaseListRequest downloadAuthRequest;
    private PurchaseListRequest watchAuthRequest;
    private PurchaseListRequest contentsRequest;
    private PurchaseListRequest detailRequest;
    private PurchaseListRequest downloadUrlRequest;
    /**
     * Every request started by this launcher is appended here; cancelRequests cancels each one
     * that has a message and then empties the list, so the list holds only the requests of the
     * current step.
     */
    private List<BaseRequest> requests = new ArrayList<>();
    private String contentGroup;
    String contentName;
    String contentItemId;
    String watchRight;
    private OpenGoodsDialog watchDialog;
    private ConfirmDialog optionDialog;
    /**
     * Set by requestAuthorityDetail: 1 when the Est response grants the right, 0 when the Vod
     * response does, and -1 when neither does; handlePlayChoice passes it to OpenGoodsDialog as a
     * string.
     */
    int watchType;
    /**
     * When true, onClick and startCastSession only show the message dialog and make no request.
     */
    private boolean showMessageOnly = false;
    boolean downloadOnly = false;
    private boolean isInitialized = false;
    /**
     * Set to the inverse of offlineEnabled by the constructors that take a dialog title; when
     * true, onClick goes straight to the device token check and the watch path skips the item
     * detail request.
     */
    private boolean localOnly = false;
    /**
     * Stored by setPlayState; nothing in this class reads playFlag or playPosition.
     */
    boolean playFlag;
    int playPosition;
    MediaPlayer mediaPlayer;
    private String mediaUrl;
    /**
     * Compared with contentItemId in updatePlayer to decide whether the current media player
     * belongs to another item.
     */
    String lastContentId;
    /**
     * 1 makes onClick check the watch authority first; onClick sets 2 whenever mainTrailerDiv is
     * not "1", and then onClick asks for the contents URL directly.
     */
    private int playMode = 1;
    private boolean offlineEnabled = false;
    private String dialogTitle = "";
    /**
     * Kept at "0" unless the constructor taking a group id and source screen overrides it.
     */
    String groupId = "0";
    /**
     * True when the last successful plan list has a plan of type "1"; together with skipAuth it
     * makes handlePlayChoice treat playback as already started.
     */
    private boolean hasPlanType = false;
    private boolean skipAuth = false;
    /**
     * Last contents URL response; requestContentsUrl stores it before checking the response code.
     */
    API001_01_ResultDataBean contentsResult;
    /**
     * Last watch authority response from requestAuthorityDetail.
     */
    API001_01_ResultDataBean authorityResult;
    private String pendingUrl = "";
    /**
     * Read again from the shared CastContext on each click and in startCastSession; a connected
     * session sends the flow through requestChromecastLogin.
     */
    CastSession castSession;
    FragmentNavigator tokenStore;
    // Which flow onProceed continues after the device token check
    public static int dialogMode;
    /**
     * "1" means watching has started and playback goes on without asking, "0" shows the confirm
     * dialog first, and any other value, null included, just ends the loading in handlePlayChoice.
     */
    String startedFlag;
    private String mainTrailerDiv;
    /**
     * Starts as the shared CastPlayerController instance; initCastPlayer can replace it and
     * refreshDownloadState asks it to load media for the activity.
     */
    private CastPlayerController downloadState = CastPlayerController.getInstance(false);
    PlayerDatabase contentDatabase;
    private String sourceScreen;
    BaseFragment contentFragment;
    /**
     * Filled from the content item detail: watch period division, title image and main play time.
     */
    String vodWatchPeriod;
    String imageUrl;
    String playTime;
    /**
     * Thumbnail from the download URL response, handed to the player of the downloaded item.
     */
    String thumbnailUrl;
    /**
     * "1" for adult content; passed to the download selection dialog.
     */
    String adultFlag;

    @SuppressLint({"HandlerLeak", "ShowToast"})
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is sent for the response codes E10113 and E10146: it ends the loading, opens
            // the page configured as "user_terminal_list" and closes the activity's dialog if
            // there is one; what 2 only ends the loading.
            if (msg.what == 1) {
                ((BaseFragmentActivity) activity).dismissLoading();
                String deviceListPage = AppConfig.getString("user_terminal_list", null);
                tokenStore.showBaseFragment((BaseFragmentActivity) activity, deviceListPage, null);
                if (((BaseFragmentActivity) activity).getDialogController() != null) {
                    ((BaseFragmentActivity) activity).getDialogController().dismiss();
                }
            } else if (msg.what == 2) {
                ((BaseFragmentActivity) activity).dismissLoading();
            }
        }
    };

    /**
     * Every constructor keeps the activity and casts it to BaseFragmentActivity, so the activity
     * passed in must be one; the last five constructors call this one first and then set their
     * extra fields.
     */
    public PlaybackLauncher(Activity activity, String contentItemId, String contentName,
                            boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled) {
        this.activity = activity;
        this.app = (TvPlayerApp) activity.getApplication();
        // A null item id becomes "0", so later request parameters and the integer parse in onClick
        // never see null.
        this.contentItemId = contentItemId != null ? contentItemId : "0";
        this.contentName = contentName;
        this.showMessageOnly = showMessageOnly;
        this.mainTrailerDiv = mainTrailerDiv;
        this.tokenStore = FragmentNavigator.getInstance();
        this.fragmentActivity = (BaseFragmentActivity) activity;
        this.offlineEnabled = offlineEnabled;
        // The application's cacheHandler serves as the downloaded-content database that onClick
        // reads when the connection type is 0.
        this.contentDatabase = ((TvPlayerApp) activity.getApplication()).cacheHandler;
    }

    /**
     * Repeats the first constructor's assignments instead of delegating, and is the only one that
     * also sets contentGroup and isInitialized.
     */
    public PlaybackLauncher(Activity activity, String contentItemId,
                            String contentName, String contentGroup, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled) {
        this.activity = activity;
        this.app = (TvPlayerApp) activity.getApplication();
        this.contentItemId = contentItemId != null ? contentItemId : "0";
        this.contentName = contentName;
        this.contentGroup = contentGroup;
        this.showMessageOnly = showMessageOnly;
        this.mainTrailerDiv = mainTrailerDiv;
        this.tokenStore = FragmentNavigator.getInstance();
        this.fragmentActivity = (BaseFragmentActivity) activity;
        this.offlineEnabled = offlineEnabled;
        this.contentDatabase = ((TvPlayerApp) activity.getApplication()).cacheHandler;
        isInitialized = true;
    }

    /**
     * Adds the group id, source screen and owning fragment; the fragment is what updatePlayer
     * tells to keep its player.
     */
    public PlaybackLauncher(Activity activity, String contentItemId, String contentName, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, String groupId, String sourceScreen, BaseFragment fragment) {
        this(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled);
        this.groupId = groupId;
        this.sourceScreen = sourceScreen;
        this.contentFragment = fragment;
    }

    public PlaybackLauncher(Activity activity, String contentItemId, String contentName, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, String dialogTitle, BaseFragment fragment) {
        this(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled);
        // A launcher built with a dialog title and offlineEnabled false runs the local-only path;
        // with offlineEnabled true it keeps the download path in onClick.
        this.localOnly = !offlineEnabled;
        this.dialogTitle = dialogTitle;
        this.contentFragment = fragment;
    }

    public PlaybackLauncher(Activity activity, String contentItemId, String contentName, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, String dialogTitle) {
        this(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled);
        this.localOnly = !offlineEnabled;
        this.dialogTitle = dialogTitle;
    }

    public PlaybackLauncher(Activity activity, String contentItemId, String contentName, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, boolean downloadOnly, BaseFragment fragment) {
        this(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled);
        this.downloadOnly = downloadOnly;
        this.contentFragment = fragment;
    }

    public PlaybackLauncher(Activity activity, String contentItemId, String contentName, boolean showMessageOnly, String mainTrailerDiv, boolean offlineEnabled, boolean downloadOnly) {
        this(activity, contentItemId, contentName, showMessageOnly, mainTrailerDiv, offlineEnabled);
        this.downloadOnly = downloadOnly;
    }

    /**
     * Needs castSession to be non-null; it gets a device terminal token for the cast device before
     * the contents URL is resent with cast credentials.
     */
    private void requestChromecastLogin() {
        String deviceId = null;
        CastDevice castDevice = castSession.getCastDevice();
        if (castDevice != null) {
            deviceId = castDevice.getDeviceId();
        }
        String deviceName = null;
        if (castDevice != null) {
            deviceName = castDevice.getModelName();
        }
        // Without both a device id and a model name nothing is sent and no loading is shown, so
        // the attempt stops quietly.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceName)) {
            RequestParams requestParams = new RequestParams();
            List<BasicNameValuePair> params = requestParams.getParams();
            requestParams.setEndpoint("/giveDeviceTerminalTokenChromecast/");
            requestParams.setTimeout(2);
            params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            params.add(new BasicNameValuePair("chromecast_device_id", deviceId));
            PurchaseListRequest request = new PurchaseListRequest(new BaseRequest.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                    PlaybackLauncher.handleChromecastLogin(PlaybackLauncher.this, result);
                }

                @Override
                public void onError() {
                    ((BaseFragmentActivity) activity).dismissLoading();
                }
            }, requestParams);
            ((BaseFragmentActivity) activity).showLoading();
            // The model name goes to executeWith rather than into the parameter list; the success
            // path continues in handleChromecastLogin.
            request.executeWith(deviceName);
        }
    }

    /**
     * Fetches the plan list with the login token and refreshes hasPlanType; the callback is called
     * only on success with code M00000 or, through onCancel, on a transport error.
     */
    private void requestPlanList(final PlanCallback callback) {
        ContentRequestTask task = new ContentRequestTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                hideProgress(PlaybackLauncher.this);
                API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                // Any other response code opens the error page with the response message, code and
                // note, and the callback is not called, so the caller's next step never runs.
                if ("M00000".equals(result.getResponse_code())) {
                    List<PlanList> planList = result.getPlan_list();
                    // Stored before the callback runs so that the next step already sees the new
                    // plan state.
                    PlaybackLauncher.this.hasPlanType = PlaybackLauncher.contentAllow(PlaybackLauncher.this, planList);
                    callback.onSuccess(data);
                } else {
                    String deviceListPage = AppConfig.getString("error_page", null);
                    Bundle args = new Bundle();
                    args.putString("ERROR_MESSAGE", result.getResponse_msg());
                    args.putString("ERROR_CODE", result.getResponse_code());
                    args.putString("ERROR_NOTE", result.getResponse_note());
                    args.putString("ERROR_URL", "/searchPlanList/");
                    tokenStore.showBaseFragment(fragmentActivity, deviceListPage, args);
                }
            }

            @Override
            public void onError() {
                hideProgress(PlaybackLauncher.this);
                callback.onCancel();
            }
        }, TvPlayerApp.getLoginToken(), null, "1", "0");
        // The loading is shown after the task starts; both result branches hide it again before
        // going on.
        task.execute();
        showProgress();
    }

    /**
     * Continuation after the device token check; the branch comes from the static dialogMode that
     * the caller set just before starting the check.
     */
    @Override
    public void onProceed() {
        switch (dialogMode) {
            case 1: // Download flow
                RequestParams downloadParams = new RequestParams();
                List<BasicNameValuePair> downloadParamList = downloadParams.getParams();
                downloadParamList.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));
                // FormParams adds the content item id together with thumbnail_flag "1", so the
                // download URL response can carry the thumbnail kept in thumbnailUrl.
                FormParams.addNameValuePair(downloadParamList, new BasicNameValuePair("content_item_id", contentItemId), "thumbnail_flag", "1");
                downloadParams.setEndpoint("/getDownloadUrl/");
                downloadParams.setTimeout(2);
                // DownloadUrlCallback takes over the result; the request is recorded so that a
                // later cancelRequests can cancel it.
                downloadUrlRequest = new PurchaseListRequest(new DownloadUrlCallback(this), downloadParams);
                downloadUrlRequest.execute();
                requests.add(downloadUrlRequest);
                break;

            case 4: // Chromecast or other
                // Mode 4 comes from the E10077 retry in requestContentsUrl: with a connected cast
                // session the cast login runs again, otherwise the normal contents URL request is
                // resent.
                if (castSession != null && castSession.isConnected()) {
                    requestChromecastLogin();
                } else {
                    requestContentsUrl(false);
                }
                break;

            case 5: // Check the connection type before watching
                // A connection type of 2 goes on without asking; any other type first shows a
                // confirm dialog of type 2.
                if (NetworkMonitor.getConnectionType(activity) == 2) {
                    if (localOnly) {
                        requestAuthorityDetail();
                    } else {
                        handlePlayChoice();
                    }
                } else {
                    // The dialog is kept in a field so that the listeners can dismiss it.
                    this.optionDialog =
                            new ConfirmDialog(activity, R.style.FullHeightDialog, 2);
                    optionDialog.setCancelable(true);
                    optionDialog.show();

                    optionDialog.getConfirmButton().setOnClickListener( // OK
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PlaybackLauncher.this.optionDialog.dismiss();
                                    // OK goes on through startWatch, which takes the same
                                    // localOnly branch as the direct case above.
                                    PlaybackLauncher.startWatch(PlaybackLauncher.this);
                                }
                            }
                    );

                    optionDialog.getCancelButton().setOnClickListener( // NG
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PlaybackLauncher.this.optionDialog.dismiss();
                                    // NG stops the flow and only hides the loading that the
                                    // earlier steps showed.
                                    PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                                }
                            }
                    );
                }
        }
    }

    /**
     * Starts watching from a cast entry point: it takes the current cast session, refreshes the
     * plan list and, on success, shows the loading and runs the device token check in mode 5.
     */
    public void startCastSession() {
        if (showMessageOnly) {
            final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
            DialogTracker.register(dialog);
            dialog.setContentView(R.layout.tvonlymessage_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            TextView okBtn = (TextView) dialog.findViewById(R.id.OK);
            okBtn.setOnClickListener( // OK
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
        } else {
            // The session is read once here; onClick reads it again on its own path.
            CastContext castContext = CastContext.getSharedInstance(activity.getApplicationContext());
            SessionManager sessionManager = castContext.getSessionManager();
            this.castSession = sessionManager.getCurrentCastSession();

            // onCancel is empty, so a failed plan list request ends the attempt after
            // requestPlanList hides the loading.
            requestPlanList(new PlanCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(Object data) {
                    PlaybackLauncher.this.showProgress();
                    PlaybackLauncher.this.showDeviceChooser();
                }
            });
        }
    }

    /**
     * Same as loadPlanList; callers run it before onClick so the click sees current plans.
     */
    public void refreshPlanList() {
        loadPlanList();
    }

    /**
     * Both callbacks are empty, so the only effects are the hasPlanType update and, for an error
     * response code, the error page.
     */
    public void loadPlanList() {
        requestPlanList(new PlanCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Called by the screen that owns the player before a click, to record whether it was playing
     * and at which position.
     */
    public void setPlayState(boolean playFlag, int playPosition) {
        this.playFlag = playFlag;
        this.playPosition = playPosition;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setLastContentId(String contentId) {
        this.lastContentId = contentId;
    }

    public void setStartedFlag(String startedFlag) {
        this.startedFlag = startedFlag;
    }

    public void setHasPlanType(boolean hasPlanType) {
        this.hasPlanType = hasPlanType;
    }

    /**
     * Main entry point: it decides between the message dialog, local playback of a download, the
     * download flow, the device chooser or the online watch flow, based on the flags set at
     * construction.
     */
    @Override
    public void onClick(View view) {
        // The session is read again on each click because the cast connection can change between
        // clicks.
        this.castSession = CastContext.getSharedInstance(view.getContext().getApplicationContext())
                .getSessionManager()
                .getCurrentCastSession();

        // Any value other than "1", null included, selects playMode 2; "1" leaves the current
        // value, which starts at 1.
        if (!"1".equals(mainTrailerDiv)) {
            playMode = 2;
        }

        // The message dialog ends the click; no loading is shown and no request is made.
        if (showMessageOnly) {
            final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
            DialogTracker.register(dialog);
            dialog.setContentView(R.layout.tvonlymessage_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            TextView okBtn = (TextView) dialog.findViewById(R.id.OK);
            okBtn.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();
            return;
        }

        // In offline mode, connection type 0 plays a finished download from local storage; any
        // other type starts the download flow after the device token check.
        if (offlineEnabled) {
            if (NetworkMonitor.getConnectionType(activity) == 0) {
                // Looks up the logged-in user's items with status 4 for this item id; an id that
                // is not a number is looked up as 0.
                ArrayList<DownloadItem> content = (ArrayList) contentDatabase.findContentByUserItemStatus(
                        TvPlayerApp.getLoginUserId(), ContentUtils.parseIntOrDefault(contentItemId, 0), 4);
                // With no matching item the click does nothing; otherwise the first match is
                // played from its local file with its license token and resume point.
                if (content.size() > 0) {
                    DownloadItem downloadItem = content.get(0);
                    PlayerParam localParams = new PlayerParam();
                    localParams.setItemId(downloadItem.getItemId());
                    localParams.setVideoURI(downloadItem.getFilePath());
                    localParams.setDRMdata(downloadItem.getLicenseToken());
                    localParams.setLastPosition(downloadItem.getResumePoint());
                    localParams.setPlayMode(1);
                    localParams.setTrailer(1);
                    localParams.setItemName(downloadItem.getItemName());
                    localParams.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());
                    localParams.setDLDevicetoken(TvPlayerApp.getDownloadDeviceToken());
                    localParams.setUserId(TvPlayerApp.getLoginUserId());
                    localParams.setForceOffline(false);
                    // The player gets the current device and download tokens and
                    // setForceOffline(false); the null second argument means no extra bundle is
                    // passed.
                    PlayerActivity.launch(activity, null, localParams);
                }
            } else {
                DeviceTerminalTokenChecker tokenChecker = new DeviceTerminalTokenChecker(activity, this);
                // dialogMode must be set before the check starts, because onProceed reads it when
                // the check calls back.
                dialogMode = 1;
                tokenChecker.checkDeviceToken();
            }
        } else if (localOnly) {
            // The local-only path skips the loading and the authority check here; onProceed in
            // mode 5 checks them later.
            showDeviceChooser();
        } else {
            // The loading is hidden by whichever callback ends the chain, or by the error and
            // cancel paths.
            showProgress();
            // Mode 2 asks for the contents URL directly; mode 1 first checks the watch authority.
            if (playMode == 2) {
                if (castSession == null) {
                    CastContext castContext = CastContext.getSharedInstance(activity.getApplicationContext());
                    SessionManager sessionManager = castContext.getSessionManager();
                    castSession = sessionManager.getCurrentCastSession();
                }

                // Cast state is computed once so that the callback and the execute variant agree;
                // a connected session uses executeAlt.
                boolean isCastActive = castSession != null && castSession.isConnected();
                RequestParams contentsParams = new RequestParams();
                List<BasicNameValuePair> paramList = contentsParams.getParams();
                paramList.add(new BasicNameValuePair("content_item_id", contentItemId));
                paramList.add(new BasicNameValuePair("main_trailer_div", mainTrailerDiv));
                // The login token is sent only when a user is logged in; the request is sent
                // without it otherwise.
                if (TvPlayerApp.isLoggedIn()) {
                    paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                }
                contentsParams.setEndpoint("/getContentsUrl/");
                contentsParams.setTimeout(2);

                contentsRequest = new PurchaseListRequest(
                        new ContentsUrlCallback(this, isCastActive), contentsParams);
                if (isCastActive) {
                    contentsRequest.executeAlt();
                } else {
                    contentsRequest.execute();
                }
                requests.add(contentsRequest);
            } else {
                requestAuthorityDetail();
            }
        }
    }

    /**
     * Checks the right to watch and picks which granted right drives the flow: the Est SD entry
     * first, then Est HD, then Vod SD, then Vod HD. For example, with no Est entry and Vod SD
     * granted, watchType becomes 0 and startedFlag comes from the Vod SD entry.
     */
    public void requestAuthorityDetail() {
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> nameValuePairs = params.getParams();
        nameValuePairs.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        nameValuePairs.add(new BasicNameValuePair("content_item_id", contentItemId));
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);

        watchRequest = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // Cancels every recorded request, this one included, and empties the list before
                // handling the result.
                PlaybackLauncher.cancelRequests(PlaybackLauncher.this);
                String responseCode = "";
                String responseMsg = "";
                String responseNote = "";
                authorityResult = (API001_01_ResultDataBean) result;
                responseCode = authorityResult.getResponse_code();
                responseMsg = authorityResult.getResponse_msg();
                responseNote = authorityResult.getResponse_note();

                if ("M00000".equals(responseCode)) {
                    // Cleared first so that values from an earlier response cannot survive when no
                    // right matches this time.
                    startedFlag = null;
                    watchRight = null;
                    watchType = -1;

                    Hd contentHd = null;
                    Sd contentSd = null;
                    Hd rentalHd = null;
                    Sd rentalSd = null;

                    Vod vod = authorityResult.getVod();
                    if (vod != null) {
                        contentHd = vod.getHd();
                        contentSd = vod.getSd();
                    }

                    Est est = authorityResult.getEst();
                    if (est != null) {
                        rentalHd = est.getHd();
                        rentalSd = est.getSd();
                    }

                    // A right counts only when watch_right is exactly "1"; entries that are null
                    // or hold any other value are skipped in favour of the next candidate.
                    if (rentalSd != null && "1".equals(rentalSd.getWatch_right()) && !"".equals(rentalSd.getWatch_right())) {
                        startedFlag = rentalSd.getStarted_flag();
                        watchRight = rentalSd.getWatch_right();
                        watchType = 1;
                    } else if (rentalHd != null && "1".equals(rentalHd.getWatch_right()) && !"".equals(rentalHd.getWatch_right())) {
                        startedFlag = rentalHd.getStarted_flag();
                        watchRight = rentalHd.getWatch_right();
                        watchType = 1;
                    } else if (contentSd != null && "1".equals(contentSd.getWatch_right()) && !"".equals(contentSd.getWatch_right())) {
                        startedFlag = contentSd.getStarted_flag();
                        watchRight = contentSd.getWatch_right();
                        watchType = 0;
                    } else if (contentHd != null && "1".equals(contentHd.getWatch_right()) && !"".equals(contentHd.getWatch_right())) {
                        startedFlag = contentHd.getStarted_flag();
                        watchRight = contentHd.getWatch_right();
                        watchType = 0;
                    }

                    // With no matching right, the loading ends and the "cannot watch" message is
                    // shown instead of the error page.
                    if (watchRight == null) {
                        PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                        PlaybackLauncher.showErrorMessage(PlaybackLauncher.this, activity.getString(R.string.dl_no_canwatch_warring));
                    } else {
                        // The online path loads the item detail next, and
                        // ContentItemDetailCallback continues from there; the local path goes
                        // straight to handlePlayChoice.
                        boolean isLocal = localOnly;
                        if (!localOnly) {
                            PlaybackLauncher.requestDetailList(PlaybackLauncher.this);
                        } else {
                            PlaybackLauncher.this.handlePlayChoice();
                        }
                    }
                } else {
                    PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                    // Responses other than M00000 open the configured error page with ERROR_URL
                    // set to this endpoint.
                    String deviceListPage = AppConfig.getString("error_page", null);
                    Bundle args = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
                    args.putString("ERROR_NOTE", responseNote);
                    args.putString("ERROR_URL", "/getAuthorityWatch/");
                    PlaybackLauncher.this.tokenStore.showBaseFragment(PlaybackLauncher.this.fragmentActivity, deviceListPage, args);
                }
            }

            @Override
            public void onError() {
                PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                PlaybackLauncher.cancelRequests(PlaybackLauncher.this);
            }
        }, params);
        watchRequest.execute();
        requests.add(watchRequest);
    }

    /**
     * Requests the playback URL at picture quality type "2". With isResend the login and device
     * tokens are the cast values read through getServiceId and getTestUserType, which
     * handleChromecastLogin sets just before calling this with true.
     */
    private void requestContentsUrl(final boolean isResend) {
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> nameValuePairs = params.getParams();
        nameValuePairs.add(new BasicNameValuePair("content_item_id", contentItemId));
        nameValuePairs.add(new BasicNameValuePair("main_trailer_div", mainTrailerDiv));
        nameValuePairs.add(new BasicNameValuePair("picture_quality_type", "2"));

        if (isResend) {
            nameValuePairs.add(new BasicNameValuePair("login_token", TvPlayerApp.getServiceId()));
            nameValuePairs.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getTestUserType()));
        } else {
            nameValuePairs.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            nameValuePairs.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));
        }

        params.setEndpoint("/getContentsUrl/");
        params.setTimeout(2);

        contentsRequest = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                PlaybackLauncher.cancelRequests(PlaybackLauncher.this);
                String responseCode = "";
                String responseMsg = "";
                String responseNote = "";
                contentsResult = (API001_01_ResultDataBean) result;
                responseCode = contentsResult.getResponse_code();
                responseMsg = contentsResult.getResponse_msg();
                responseNote = contentsResult.getResponse_note();

                // On success the watch authority is checked next, with the same resend flag so
                // that it uses the same execute variant.
                if ("M00000".equals(responseCode)) {
                    PlaybackLauncher.requestWatchAuthority(PlaybackLauncher.this, isResend);
                    return;
                }

                // E10077 retries the device token check once before the error page is shown
                if ("E10077".equals(responseCode) && LayoutVariant.deviceErrorShown) {
                    DeviceTerminalTokenChecker tokenChecker = new DeviceTerminalTokenChecker(activity, PlaybackLauncher.this);
                    dialogMode = 4;
                    tokenChecker.retryDeviceToken();
                    LayoutVariant.deviceErrorShown = false;
                } else {
                    PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                    String deviceListPage = AppConfig.getString("error_page", null);
                    Bundle args = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
                    args.putString("ERROR_NOTE", responseNote);
                    args.putString("ERROR_URL", "/getContentsUrl/");
                    PlaybackLauncher.this.tokenStore.showBaseFragment(PlaybackLauncher.this.fragmentActivity, deviceListPage, args);
                    LayoutVariant.deviceErrorShown = true;
                }
            }

            @Override
            public void onError() {
                PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                PlaybackLauncher.cancelRequests(PlaybackLauncher.this);
            }
        }, params);

        // The resend path uses executeAlt, matching the cast branch in onClick.
        if (isResend) {
            contentsRequest.executeAlt();
        } else {
            contentsRequest.execute();
        }
        requests.add(contentsRequest);
    }

    /**
     * Runs the device token check in mode 5, so onProceed next checks the connection type before
     * watching.
     */
    final void showDeviceChooser() {
        DeviceTerminalTokenChecker tokenChecker = new DeviceTerminalTokenChecker(activity, this);
        dialogMode = 5;
        tokenChecker.checkDeviceToken();
    }

    /**
     * Only a BaseFragmentActivity has a loading indicator; for any other activity this does
     * nothing.
     */
    private void showProgress() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showLoading();
        }
    }

    /**
     * Returns true when any non-null entry has plan_type "1"; a null list gives false and null
     * entries are skipped. For example, the types "2" then "1" return true at the second entry.
     * The launcher argument is not read.
     */
    private static boolean contentAllow(PlaybackLauncher launcher, List<PlanList> planList) {
        if (planList != null) {
            int listSize = planList.size();
            for (int i = 0; i < listSize; ++i) {
                PlanList plan = planList.get(i);
                if (plan != null && "1".equals(plan.getPlan_type())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the cast player controller to load media for the launcher's activity.
     */
    static void refreshDownloadState(PlaybackLauncher launcher) {
        launcher.downloadState.loadMedia(launcher.activity);
    }

    /**
     * The cast player the content and authority callbacks fill in.
     */
    CastPlayerController getCastPlayerController() {
        return downloadState;
    }

    /**
     * Replaces the controller that refreshDownloadState and getCastPlayerController use.
     */
    void initCastPlayer(CastPlayerController castPlayerController) {
        downloadState = castPlayerController;
    }

    /**
     * True for content that may be watched without the rights check (free watch).
     */
    boolean isNonRestWatch() {
        return skipAuth;
    }

    public void setSkipAuth(boolean skipAuth) {
        this.skipAuth = skipAuth;
    }

    /**
     * Decides whether watching needs a confirmation, based on startedFlag from the authority check
     * and on the free-watch flags.
     */
    private void handlePlayChoice() {
        // Free-watch content that has a plan of type "1" is treated as already started, so no
        // confirm dialog appears; for example, with skipAuth and hasPlanType both true and
        // startedFlag null, the flag becomes "1" and the contents URL is requested at once.
        if (this.skipAuth && this.hasPlanType) {
            this.startedFlag = "1";
        }
        // With a connected cast session the cast login comes first and then resends the contents
        // request; otherwise the contents URL is requested with the normal tokens.
        if ("1".equals(this.startedFlag)) { // already started
            if (castSession != null && castSession.isConnected()) {
                requestChromecastLogin();
            } else {
                requestContentsUrl(false);
            }
        } else if ("0".equals(this.startedFlag)) {
            // The dialog gets the title given at construction and watchType as a string, so it can
            // tell the two kinds of right apart.
            this.watchDialog = new OpenGoodsDialog(activity, R.style.FullHeightDialog,
                    dialogTitle, String.valueOf(watchType));
            watchDialog.setCancelable(true);
            watchDialog.show();

            // OK takes the same cast-or-normal branch as an already started item, then closes the
            // dialog.
            watchDialog.getConfirmButton().setOnClickListener( // OK
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (castSession != null && castSession.isConnected()) {
                                requestChromecastLogin();
                            } else {
                                requestPlayUrl(PlaybackLauncher.this);
                            }
                            watchDialog.dismiss();
                        }
                    }
            );

            // NG ends the attempt and hides the loading.
            watchDialog.getCancelButton().setOnClickListener( // NG
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            watchDialog.dismiss();
                            PlaybackLauncher.hideProgress(PlaybackLauncher.this);
                        }
                    }
            );
        } else {
            // Neither "1" nor "0": no request is made and only the loading is dismissed.
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).dismissLoading();
            }
        }
    }

    /**
     * Handles the cast device token response; a null result does nothing, which leaves any loading
     * in place.
     */
    static void handleChromecastLogin(final PlaybackLauncher launcher, API001_01_ResultDataBean result) {
        if (result != null) {
            String responseCode = result.getResponse_code();
            if ("M00000".equals(responseCode)) {
                // Stores the device terminal token both in the app and under the
                // "castDeviceTerminalToken" preference, and the cast login token as the service
                // id, before resending the contents request with those values.
                if (result.getDevice_terminal_token() != null) {
                    TvPlayerApp.setTestUserType(result.getDevice_terminal_token());
                    ((TvPlayerApp) launcher.activity.getApplication())
                            .putPreference("castDeviceTerminalToken", result.getDevice_terminal_token());
                    TvPlayerApp.setServiceId(result.getChromecast_login_token());
                    launcher.requestContentsUrl(true);
                    return;
                } else {
                    ((BaseFragmentActivity) launcher.activity).dismissLoading();
                }
            } else if ("E10113".equals(responseCode) || "E10146".equals(responseCode)) {
                // These two codes send the main-thread handler message 1, which leads the user to
                // the terminal list page.
                Message msg = new Message();
                msg.what = 1;
                launcher.messageHandler.sendMessage(msg);
                return;
            } else {
                ((BaseFragmentActivity) launcher.activity).dismissLoading();
                // Any other code ends the loading, closes the activity's dialog if one is open and
                // shows the error page for the device token endpoint.
                if (((BaseFragmentActivity) launcher.activity).getDialogController() != null) {
                    ((BaseFragmentActivity) launcher.activity).getDialogController().dismiss();
                }
                ((TvPlayerApp) launcher.activity.getApplication())
                        .showErrorPage(result.getResponse_msg(), result.getResponse_code(),
                                result.getResponse_note(), "/giveDeviceTerminalToken/",
                                launcher.tokenStore, (BaseFragmentActivity) launcher.activity);
                return;
            }
        }
    }

    /**
     * Result hooks for requestPlanList: onSuccess runs after a response with code M00000, onCancel
     * after a transport error.
     */
    private interface PlanCallback {
        void onCancel();

        void onSuccess(Object result);
    }

    /**
     * Cancels the recorded requests through the shared ApiClient and empties the list, whatever
     * the result of each cancel.
     */
    static void cancelRequests(PlaybackLauncher launcher) {
        ApiClient client = ApiClient.peekInstance();
        for (int i = 0; i < launcher.requests.size(); ++i) {
            // A request without a message has nothing for the client to cancel, so it is only
            // dropped from the list.
            if (launcher.requests.get(i).getMessage() != null) {
                client.cancelRequest(launcher.requests.get(i).getMessage());
            }
        }
        launcher.requests.clear();
    }

    /**
     * Starts the PlayReady token task with the device terminal token, item id, download device
     * token and login token; PlayReadyTokenCallback handles the result. This task is not added to
     * requests, so cancelRequests does not reach it.
     */
    static void requestTerminalRegistration(PlaybackLauncher launcher) {
        String deviceToken = TvPlayerApp.getDeviceTerminalToken();
        String itemId = String.valueOf(launcher.contentItemId);
        String downloadToken = TvPlayerApp.getDownloadDeviceToken();
        String loginToken = TvPlayerApp.getLoginToken();
        new PlayReadyTokenTask(new PlayReadyTokenCallback(launcher),
                deviceToken, itemId, downloadToken, loginToken).execute();
    }

    /**
     * Runs the normal, non-cast contents URL request; used by the OK button of the watch confirm
     * dialog.
     */
    static void requestPlayUrl(PlaybackLauncher launcher) {
        launcher.requestContentsUrl(false);
    }

    /**
     * Checks the download right when downloads are enabled; AuthorityDownloadCallback handles the
     * result.
     */
    static void requestDownloadAuthority(PlaybackLauncher launcher) {
        if (LayoutVariant.downloadEnabled) {
            RequestParams checkParams = new RequestParams();
            List<BasicNameValuePair> checkParamList = checkParams.getParams();
            checkParamList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
            checkParamList.add(new BasicNameValuePair("content_item_id", launcher.contentItemId));
            checkParamList.add(new BasicNameValuePair("download_device_token", TvPlayerApp.getDownloadDeviceToken()));
            checkParams.setEndpoint("/getAuthorityDownload/");
            checkParams.setTimeout(2);
            launcher.downloadAuthRequest = new PurchaseListRequest(
                    new AuthorityDownloadCallback(launcher), checkParams);
            launcher.downloadAuthRequest.execute();
            launcher.requests.add(launcher.downloadAuthRequest);
        } else {
            // With downloads disabled, control falls back to the device token check in mode 5,
            // which leads to the watch path.
            launcher.showDeviceChooser();
        }
    }

    /**
     * Second watch authority check, after a contents URL has been obtained; AuthorityWatchCallback
     * receives isResend so that it knows which path it is on.
     */
    static void requestWatchAuthority(PlaybackLauncher launcher, boolean isResend) {
        RequestParams checkParams = new RequestParams();
        List<BasicNameValuePair> checkParamList = checkParams.getParams();
        checkParamList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        checkParamList.add(new BasicNameValuePair("content_item_id", launcher.contentItemId));
        checkParams.setEndpoint("/getAuthorityWatch/");
        checkParams.setTimeout(2);
        launcher.watchAuthRequest = new PurchaseListRequest(
                new AuthorityWatchCallback(launcher, isResend), checkParams);
        // Cast resends use executeAlt, matching the contents request that came before.
        if (isResend) {
            launcher.watchAuthRequest.executeAlt();
        } else {
            launcher.watchAuthRequest.execute();
        }
        launcher.requests.add(launcher.watchAuthRequest);
    }

    /**
     * Loads the item detail for the online watch path; ContentItemDetailCallback fills in the
     * detail fields of the launcher.
     */
    static void requestDetailList(PlaybackLauncher launcher) {
        RequestParams checkParams = new RequestParams();
        List<BasicNameValuePair> checkParamList = checkParams.getParams();
        checkParamList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        // FormParams adds the content item id together with rating_flag "0".
        FormParams.addNameValuePair(checkParamList, new BasicNameValuePair("content_item_id", launcher.contentItemId), "rating_flag", "0");
        checkParams.setEndpoint("/searchContentItemDetailList/");
        checkParams.setTimeout(2);
        launcher.detailRequest = new PurchaseListRequest(new ContentItemDetailCallback(launcher), checkParams);
        launcher.detailRequest.execute();
        launcher.requests.add(launcher.detailRequest);
    }

    /**
     * Runs the watch step chosen by localOnly: the authority check for local-only launchers, the
     * play choice for all others.
     */
    static void startWatch(PlaybackLauncher launcher) {
        if (launcher.localOnly) {
            launcher.requestAuthorityDetail();
        } else {
            launcher.handlePlayChoice();
        }
    }

    /**
     * Keeps or drops the inline media player before playback moves on. For example, with
     * lastContentId "10" and contentItemId "12" the player is released and cleared; with
     * lastContentId null or equal to the item id it is kept.
     */
    static void updatePlayer(PlaybackLauncher launcher) {
        if (launcher.lastContentId != null && !launcher.lastContentId.equals(launcher.contentItemId)) {
            launcher.mediaPlayer.release();
            launcher.mediaPlayer = null;
        }

        // A remaining player is kept by telling the owning detail fragment not to release it; with
        // no player, or a fragment of any other type, nothing is done.
        if (launcher.mediaPlayer == null) {
        } else if (launcher.contentFragment instanceof DetailFragment) {
            ((DetailFragment) launcher.contentFragment).setKeepPlayer(true);
        } else if (launcher.contentFragment instanceof GoodsDetailsFragmentPack) {
            ((GoodsDetailsFragmentPack) launcher.contentFragment).setKeepPlayer(true);
        }
    }

    /**
     * Shows the message only when the activity is a BaseFragmentActivity; otherwise the message is
     * dropped.
     */
    static void showErrorMessage(PlaybackLauncher launcher, String message) {
        if (launcher.activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) launcher.activity).showError(message);
        }
    }

    /**
     * Static counterpart of showProgress for the callbacks; it ends the loading only on a
     * BaseFragmentActivity.
     */
    static void hideProgress(PlaybackLauncher launcher) {
        if (launcher.activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) launcher.activity).dismissLoading();
        }
    }
}
