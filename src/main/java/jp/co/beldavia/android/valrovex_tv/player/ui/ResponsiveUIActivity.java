package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.playback2.TrackedFragmentListener;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.VersionUpdateChecker;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ErrorFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OrderItemListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.WebViewFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.WatchHistoryList;

import adapter.TopListPagerAdapter;

import app.brand.BaseDialogFragment;
import app.brand.MaintenanceFragment;
import app.brand.WebPageFragment;
import app.cast.CastPlayerController;
import app.dialog.MovieDialog;
import app.host.HostFragment;
import app.host.MenuPagerAdapter;
import app.media.AppConfig;
import app.media.ConnectionListener;
import app.media.DisplayInfo;
import app.media.FragmentNavigator;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.network.ApiClient;
import app.playback2.ContentDetailLauncher;
import app.playerdb.PlayerDatabase;
import app.request.AuthRequest;
import app.request.BaseRequest;
import app.request.CheckNeedRequest;
import app.request.DownloadTokenRequest;
import app.request.PurchaseListRequest;
import app.request.SearchGenreListTask;
import app.request.SearchInfTask;
import app.params.InfoSearchParams;
import app.util.ContentUtils;
import app.util.GeneralUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * コンテンツ画面が表示されるアクティビティクラス。
 * このクラスから各画面（ストアトップ、オーダーアイテムリスト、エラー、オーダー不可）を表す
 * フラグメントを制御します。
 */
public class ResponsiveUIActivity extends BaseFragmentActivity implements
        FragmentManager.OnBackStackChangedListener, ConnectionListener, WebViewFragment.WebHost {

    /**
     * 選択されたコンテンツアイテム
     */
    static ContentItemList selectedContentItem;

    static final Class<?> activityClass = ResponsiveUIActivity.class;

    /** 予告編として表示するコンテンツ **/
    private static ContentItemList currentContentItem;

    public static final int DEFAULT_INDEX = 0;

    /** 現在のブラウズスクリーン画面の高さ */
    private int displayHeight = 0;

    /** 現在のブラウズスクリーン画面の幅 */
    private int displayWidth = 0;

    boolean active = true;

    /** キャンセル対象のAPIリクエスト */
    private final List<BaseRequest> pendingRequests = new ArrayList<>();

    /**
     * Set by onActivityResult when the player reports error code 1000. The next onResume clears it
     * and restarts cast playback. While it is set, that resume does not handle the intent's
     * content item.
     */
    private boolean castRetryPending = false;

    /** getContentsUrl の再リクエスト済みフラグ **/
    private boolean contentsRetried = false;

    /**
     * Per-tab pager adapters keyed by tab index. registerTabFragment fills it and getTabFragment
     * reads it, and a SparseArray lookup returns null for an index that was never registered.
     */
    private final SparseArray<TopListPagerAdapter> tabFragments = new SparseArray<TopListPagerAdapter>();

    /**
     * True from onPause until the next onResume. loadGenreContents, reloadGenreContents and
     * refreshContents start no genre search while it is set.
     */
    boolean paused = false;

    /**
     * Passed on as "notice_message" inside the "msgbean" bundle when restartActivity launches the
     * replacement instance.
     */
    List<InformationList> noticeList = new ArrayList<InformationList>();

    int retryCount = 0;

    /** 画面遷移のヘルパークラス **/
    FragmentNavigator screenNavigator;

    /** プレイヤーアプリケーション **/
    TvPlayerApp app;

    /**
     * Playback position from the player result bundle's "last_position". On a cast retry it is
     * handed to CastPlayerController.setPlayPosition. resetPlayback and handleSession set it back
     * to 0.
     */
    int lastPosition;

    /**
     * Id of the item being played, taken from the cast controller's content id in handleSession or
     * from the result bundle's "item_id". It is sent as content_item_id by loadTrailerContentList,
     * the sequel request and requestContentItemDetail.
     */
    private int currentContentItemId;

    /** 現在のブラウズコンテンツジャンル **/
    int genreIndex = 0;

    /**
     * Set by markLoggedOut. showError clears it when it shows the logout-success toast.
     */
    private boolean loggedOut;

    /** ビューページャー **/
    private TabViewPager viewPager;

    /** タブレイアウト **/
    private TabLayout tabLayout;

    /** 全ジャンルコードデータ **/
    String[] bigGenreIds;

    /** コンテンツフラグメント **/
    private Fragment contentFragment;

    String lastScreenName;

    String screenTag;

    /**
     * Set by restartActivity so that onDestroy of the old instance skips its teardown (network
     * monitor, download manager, kids mode) while a new instance takes over.
     */
    private boolean restarting = false;

    /** エラーダイアログ **/
    private AlertDialog dialog;

    /**
     * Set by onResume from the deep link's form. true sends the id to
     * ContentDetailLauncher.openTitleById, false sends it to openTitleIdFromPage.
     */
    private boolean openingContentTitle = false;

    /**
     * Text between the first and second '=' of a contentTitle deep link, because onResume takes
     * element 1 of split("=").
     */
    String contentTitleId;

    String contentItemIdFromUrl;

    /**
     * The "msgbean" bundle from the starting intent. It becomes the arguments of the offline order
     * list or error fragment, goes to MenuPagerAdapter, and is reused when store top is shown
     * again. setStoreTopPending replaces it.
     */
    private Bundle msgBundle;

    int pageNumber = 0;

    int itemCount = 0;

    /**
     * Search parameters that searchInformation and searchNextInformation send as they are, so a
     * caller must set them before either call.
     */
    InfoSearchParams pageRequest;

    SearchInfResult searchResult;

    /**
     * Set through setStoreTopPending. While true, the next back press on store top in tab 0, or
     * showPendingStoreTop, shows store top again with msgBundle and clears the flag, so this
     * happens once.
     */
    private boolean returnToStoreTop;

    /**
     * Called with null by onBackPressed right after store top's onBackToTop.
     */
    private StoreTopFragment.ErrorCallback storeTopListener;

    /** ContentItem詳細データ取得処理 **/
    private PurchaseListRequest detailRequest;

    /** 視聴権チェックのリクエスト **/
    private PurchaseListRequest authorityRequest;

    /** getContentsUrl のレスポンス **/
    API001_01_ResultDataBean contentsUrlBean;

    /** getContentsUrl のリクエスト **/
    private PurchaseListRequest contentsUrlRequest;

    /**
     * Source of the display width and height; each reader calls refresh() before
     * getWidth/getHeight so the values are current.
     */
    private DisplayInfo pageLoader;

    /** レスポンス結果のコードで画面への処理 **/
    @SuppressLint({"HandlerLeak", "ShowToast"})
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so callbacks can post UI work here. what 1 follows a
        // device-token reply of E10113 or E10146: it dismisses loading and any dialog and opens
        // the configured "user_terminal_list" screen. what 1000 is the delayed getContentsUrl
        // retry that requestContentsUrl posts 3000 ms after an E10047 reply. what 2 only dismisses
        // loading. Any other what is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    dismissLoading();
                    final String type = AppConfig.get("user_terminal_list", null);
                    screenNavigator.showBaseFragment(
                            ResponsiveUIActivity.this, type,
                            null);
                    if (getDialogController() != null) {
                        getDialogController().dismiss();
                    }
                    break;
                case 1000:
                    requestContentsUrl();
                    break;
                case 2:
                    dismissLoading();
                    break;
            }
        }
    };

    /**
     * Builds the tab UI, chooses an optional full-screen fragment, and registers this instance
     * with TvPlayerApp.activityStack, NetworkMonitor, the back stack and WebViewFragment.
     * onDestroy undoes the registrations.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (TvPlayerApp) getApplication();

        // finish() does not leave onCreate, so the layout and registrations below still run for
        // this instance after LoadingActivity is started.
        if (!TvPlayerApp.startupComplete) {
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
        }
        // Tablets take any orientation and phones are locked to portrait; getScreenOrientation
        // measures the display only in the unlocked case.
        if (app.getTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.responsive_content_frame);
        pageLoader = new DisplayInfo(this);
        // Binds the cache database and connects the download manager before any fragment or
        // refresh can use app.cacheHandler or app.downloadManager.
        initPlayer(true);

        final Intent intent = getIntent();
        msgBundle = intent.getBundleExtra("msgbean");

        screenNavigator = FragmentNavigator.getInstance();

        bigGenreIds = getResources().getStringArray(R.array.big_genre_id_array);

        // On re-creation, the fragment saved under "mContent" by onSaveInstanceState is restored,
        // so the block below does not build a second one.
        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager()
                    .getFragment(savedInstanceState, "mContent");
        }
        ((ArrayList<Activity>) TvPlayerApp.activityStack).add(this);

        viewPager = (TabViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        findViewById(R.id.cover_page);
        WindowManager wmanager = getWindow()
                .getWindowManager();
        DisplayMetrics dsm = new DisplayMetrics();
        wmanager.getDefaultDisplay().getMetrics(dsm);
        // Raw pixel size of the default display, stored in LayoutVariant for layout code
        // elsewhere.
        LayoutVariant.screenHeight = dsm.heightPixels;
        LayoutVariant.screenWidth = dsm.widthPixels;
        String contentFragmentTag = null;
        // Only three values of LayoutVariant.currentScreen pick a full-screen fragment. For
        // example "error_page" yields an ErrorFragment with msgBundle as its arguments and tag
        // "error_page". Any other value leaves the tag null, and only the tabs are shown.
        if (contentFragment == null) {
            if (LayoutVariant.currentScreen.equals("offline_order_item_list")) {
                contentFragment = new OrderItemListFragment<>();
                contentFragmentTag = "offline_order_item_list";
                contentFragment.setArguments(msgBundle);
            } else if (LayoutVariant.currentScreen.equals("error_page")) {
                contentFragment = new ErrorFragment();
                contentFragmentTag = "error_page";
                contentFragment.setArguments(msgBundle);
            } else if (LayoutVariant.currentScreen.equals("movie_protect")) {
                contentFragment = new MaintenanceFragment();
                contentFragmentTag = "movie_protect";
            }
        }
        // The last argument is true only when no full-screen fragment was chosen above.
        MenuPagerAdapter adapter = new MenuPagerAdapter(this,
                getSupportFragmentManager(), msgBundle, contentFragmentTag != null ? false : true);

        // Keeps every page other than the visible one alive: a count of 5 gives a limit of 4, and
        // a count of 0 or 1 gives 1.
        final int limit = adapter.getCount() > 1 ? adapter.getCount() - 1 : 1;
        viewPager.setOffscreenPageLimit(limit);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Tabs must already exist from setupWithViewPager before createTab looks them up by index.
        // Only tab 0 gets full alpha here.
        setTabIconAlpha(createTab(inflater, 0, R.drawable.menu_icon_home, R.drawable.menu_text_home),true);
        createTab(inflater, 1, R.drawable.menu_icon_free, R.drawable.menu_text_free);
        createTab(inflater, 2, R.drawable.menu_icon_search, R.drawable.menu_text_search);
        createTab(inflater, 3, R.drawable.menu_icon_mypage, R.drawable.menu_text_mypage);
        createTab(inflater, 4, R.drawable.menu_icon_other, R.drawable.menu_text_other);

        ((HostFragment) adapter.getItem(0)).setVisibleFlag(true);
        // A second selection listener is added only after the custom tab views and tab 0's visible
        // flag are in place.
        tabLayout.addOnTabSelectedListener(new TabStateListener(this));

        // The full-screen fragment replaces content_frame and goes onto the activity back stack
        // under its own tag. That lets resetToTab pop it and lets isOverlayFragmentShown recognise
        // it by tag.
        if (contentFragmentTag != null) {
            Fragment fragment = contentFragment;
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment,
                            contentFragmentTag);

            transaction.addToBackStack(contentFragmentTag);
            transaction.commit();
        }

        TvPlayerApp application = (TvPlayerApp) getApplication();
        pageLoader.refresh();
        application.setSelectedTab(pageLoader.getWidth());
        application.setRetryCount(pageLoader.getHeight());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                dm);

        // Registration makes onConnected and onDisconnected arrive here. The back stack listener
        // feeds backStackTracker.
        NetworkMonitor.register(this);
        NetworkMonitor.addListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Creates the shared cast context early, so the getSharedInstance call in onResume's cast
        // retry finds it.
        CastContext.getSharedInstance(getApplicationContext());

        // onDestroy clears this reference only if it still points here, since a restarted instance
        // may already have replaced it.
        WebViewFragment.webHost = this;
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations. When restarting is false, the download manager is also
        // torn down, but only if the user is logged out or app mode is off.
        NetworkMonitor.removeListener(this);
        if (WebViewFragment.webHost == this) {
            WebViewFragment.webHost = null;
        }
        dismissLoading();
        TvPlayerApp.dismissProgressDialog();
        ((ArrayList<Activity>) TvPlayerApp.activityStack).remove(this);

        // restartActivity already unregistered the monitor and a new instance takes over, so this
        // teardown runs only for a real exit.
        if (!restarting) {
            NetworkMonitor.unregister(this);
            if (app != null) {
                if (app.downloadManager != null &&
                        (!TvPlayerApp.isLoggedIn() || !app.isAppModeOn())) {
                    app.downloadManager.cancelAll();
                    app.downloadManager.disconnect();
                    app.downloadManager = null;
                }
            }
            if (app != null) {
                app.setKidsModeActive(false);
            }
            restarting = false;
        }

        finish();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the intent; the next onResume reads its deep link data and "contentitemid"
        // extra.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Steps run in a fixed order: the deep link, then the return from offline mode with its
     * version check, then the pending cast retry, then the intent's content item. A finishing
     * instance does none of them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        boolean fromUrlScheme = false;
        // For example ".../contentTitle/?contentTitleId=123" splits on '=' into two parts, so
        // contentTitleId becomes "123".
        final Uri data = getIntent().getData();
        if (data != null) {
            final Uri uri = getIntent().getData();
            Objects.toString(uri);
            if (uri.toString().contains(
                    "https://openDirectNative/contentTitle/?contentTitleId=")) {
                openingContentTitle = true;
                final String[] strings = uri.toString().split("=");
                contentTitleId = strings[1];
                fromUrlScheme = true;
            } else if (uri.toString().contains(
                    "https://openDirectNative/contentItemDetail/?contentItemId=")) {
                openingContentTitle = false;
                final String[] strings = uri.toString().split("=");
                contentItemIdFromUrl = strings[1];
                fromUrlScheme = true;
            }
            // Clearing the data keeps a later resume of the same intent from opening the link
            // again.
            getIntent().setData(null);
        }

        // A deep link (a push message's link, handed on by LoadingActivity) opens the title or
        // item screen. The app is always in the foreground here, so it is not asked.
        if (fromUrlScheme) {
            if (openingContentTitle) {
                ContentDetailLauncher.openTitleById(
                        contentTitleId, this);
            } else {
                ContentDetailLauncher.openTitleIdFromPage(
                        contentItemIdFromUrl, this);
            }
        }
        paused = false;
        // A connection type of 0 means no connection.
        final int mediaRoute = NetworkMonitor.getConnectionType(this);
        boolean isConnectionEstablish = mediaRoute != 0;
        // The intent's item is handled only when online and when no cast retry is waiting, since
        // the retry takes over this resume.
        boolean handleIntent = !castRetryPending && isConnectionEstablish;

        // Coming back online after offline mode clears the genre cache and checks the app version.
        // onFinished then reloads and, if allowed, handles the intent item, so handleIntent is
        // cleared here to keep it from running twice.
        if (app.isOfflineMode() && isConnectionEstablish) {
            app.setOfflineMode(false);
            app.cacheHandler.clearGenres();
            genreIndex = 0;
            VersionUpdateChecker versionUpdateChecker = new VersionUpdateChecker(this);
            final boolean finalHandleIntent = handleIntent;
            versionUpdateChecker.setListener(new VersionUpdateChecker.VersionUpdateListener() {
                // finish() runs in both onUpdate and onLater, whether or not a market link was
                // opened.
                @Override
                public void onUpdate(String market) {
                    if (!TextUtils.isEmpty(market)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
                    }
                    finish();
                }

                @Override
                public void onLater() {
                    finish();
                }

                @Override
                public void onFinished(boolean upToDate) {
                    if (!isCurrentFragmentAdded()) {
                        return;
                    }
                    if (isOfflineOrderTag(getScreenId())) {
                        refreshContents();
                        return;
                    }
                    genreIndex = 0;
                    loadGenreContents(
                            ResponsiveUIActivity.this, bigGenreIds[genreIndex],
                            "0", "100");
                    if (finalHandleIntent) {
                        handleIntentContentItem();
                    }
                }
            });
            versionUpdateChecker.checkVersion();
            handleIntent = false;
        }

        // Content type 1 needs a new device terminal token from the Chromecast endpoint before the
        // URL can be fetched, and ResultBeanCallback receives it. Any other type goes straight to
        // loadMedia.
        if (castRetryPending) {
            castRetryPending = false;
            CastPlayerController controller = CastPlayerController
                    .getInstance(false);

            if (controller.getContentType() == 1) {
                CastContext mCastContext = CastContext.getSharedInstance(getApplicationContext());
                SessionManager mSessionManager = mCastContext.getSessionManager();
                CastSession mCastSession = mSessionManager.getCurrentCastSession();
                CastDevice device = null;
                if ((mCastSession != null) && (mCastSession.isConnected())) {
                    device = mCastSession.getCastDevice();
                }
                String deviceId = device != null ? device.getDeviceId() : null;
                String modelName = device != null ? device.getModelName() : null;
                // Both the device id and the model name are needed. Without a connected session
                // with both, a play-failed message is shown instead.
                if (!TextUtils.isEmpty(deviceId) &&
                        !TextUtils.isEmpty(modelName)) {
                    final RequestParams params = new RequestParams();
                    List<BasicNameValuePair> requestParams = params
                            .getParams();

                    params.setEndpoint("/giveDeviceTerminalTokenChromecast/");
                    params.setTimeout(2);

                    requestParams.add(new BasicNameValuePair("login_token",
                            TvPlayerApp.getLoginToken()));
                    requestParams.add(new BasicNameValuePair(
                            "chromecast_device_id", deviceId));
                    final PurchaseListRequest request = new PurchaseListRequest(
                            new ResultBeanCallback(
                                    ResponsiveUIActivity.this), params);
                    showLoading();
                    request.executeWith(modelName);
                } else {
                    dismissLoading();
                    showError(getString(R.string.play_failed_msg));
                }
            } else {
                controller.loadMedia(this);
            }
        }

        if (handleIntent) {
            handleIntentContentItem();
        }
    }

    /**
     * Reads the "contentitemid" extra at most once, because it is removed before use. Intents
     * relaunched from recent tasks are skipped. A logged-in user gets a getAuthorityWatch request
     * answered by AuthorityWatchCallback; otherwise any showing error dialog is closed and the
     * no-login message is shown.
     */
    final void handleIntentContentItem() {
        final Intent intent = getIntent();
        if (intent != null) {
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks an intent replayed from recent tasks,
            // whose extras would open the same item again.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                String string = intent.getStringExtra("contentitemid");
                if (string != null) {
                    intent.removeExtra("contentitemid");
                    if (TvPlayerApp.isLoggedIn()) {
                        app.getUserSession().setShouldShowMessage(false);
                        final RequestParams params = new RequestParams();
                        List<BasicNameValuePair> requestParams = params
                                .getParams();

                        requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp
                                .getLoginToken()));
                        requestParams.add(new BasicNameValuePair("content_item_id", string
                        ));
                        params.setEndpoint("/getAuthorityWatch/");
                        params.setTimeout(2);

                        authorityRequest = new PurchaseListRequest(
                                new AuthorityWatchCallback(this, string), params);

                        showLoading();
                        authorityRequest.execute();

                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        showError(getString(R.string.play_no_login_msg));
                    }
                }
            }
        }
    }

    /** Forgets the last playback's position, as a new cast session does, before another one starts. */
    public void resetPlayback() {
        lastPosition = 0;
    }

    /**
     * キャストのセッションで再生するコンテンツの処理
     */
    @Override
    protected void handleSession(CastPlayerController player) {
        // Integer.parseInt throws NumberFormatException when the cast controller's content id is
        // not numeric. The position resets because a new session starts from the item's beginning.
        currentContentItemId = Integer
                .parseInt(player.getContentId());
        lastPosition = 0;

        int contentType = player.getContentType();
        // Type 2 reloads the trailer only while the trailer list is on screen. Type 1 asks for the
        // sequel only when online, with adult_flag 0 and rating_flag 1. In every other case
        // nothing is requested.
        if (2 == contentType
                && "trailer_content_list".equals(getScreenId())) {
            loadTrailerContentList();
        } else if (1 == contentType) {
            final int mediaRoute = NetworkMonitor.getConnectionType(this);
            if (mediaRoute != 0) {
                RequestParams params = new RequestParams();
                List<BasicNameValuePair> requestParams = params
                        .getParams();
                requestParams.add(new BasicNameValuePair(
                        "content_item_id", currentContentItemId + ""
                ));
                requestParams.add(new BasicNameValuePair(
                        "adult_flag", "0"));
                requestParams.add(new BasicNameValuePair(
                        "rating_flag", "1"));

                params.setEndpoint("/getSequel/");
                params.setTimeout(2);

                detailRequest = new PurchaseListRequest(
                        new SequelCallback(this), params);
                detailRequest.execute();
                // Tracking the request lets cancelPendingRequests cancel it when a later request
                // fails.
                pendingRequests.add(detailRequest);
                showLoading();
            }
        }
    }

    /**
     * インデクス に従って、ページャーのタブを切り替えます。
     *
     * @param index 表示するタブのインデックス
     */
    public void selectTab(int index) {
        // The second argument makes the pager scroll smoothly to the page; the tab selection
        // listeners then react to the change.
        viewPager.setCurrentItem(index, true);
    }

    public boolean isNotOfflineOrderScreen() {
        return !isOfflineOrderTag(getScreenId());
    }

    private boolean isOfflineOrderTag(String value) {
        return "offline_order_item_list".equals(value);
    }

    /**
     * ログアウト処理を行います。
     */
    public void releasePlayer() {
        app.logout();
    }

    @Override
    public void refresh() {
        // Pops the visible tab's HostFragment back to its root fragment.
        getCurrentPage().popToRoot();
    }

    /**
     * Never calls super, so the system never pops or finishes by itself. An overlay is handled
     * first. On a page holding more than one fragment, the error page ends all tasks, and store
     * top either shows itself again or goes back to its top. On a single-fragment page, back moves
     * to tab 0, or, on tab 0, asks whether to quit.
     */
    @Override
    public void onBackPressed() {
        if (isOverlayFragmentShown()) {
            final Fragment topOverlayFragment = findOverlayFragment();
            if (topOverlayFragment instanceof BaseFragment) {
                ((BaseFragment) topOverlayFragment).canShowStyleButton();
            } else if (topOverlayFragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) topOverlayFragment).dismiss();
            }
        } else {
            boolean fallThrough = true;
            HostFragment currentPage = getCurrentPage();
            if (!(currentPage != null && currentPage.isSingleFragment())) {
                String screenId = getScreenId();
                // With no overlay, getScreenId maps a missing or empty tag to "", so equals here
                // never gets a null.
                if (screenId.equals("error_page")) {
                    final ErrorFragment errorFragment = (ErrorFragment) findFragmentByTag(screenId);
                    if (errorFragment != null) {
                        errorFragment.canShowStyleButton();
                        app.finishAllTasks();
                        return;
                    }
                }
                screenNavigator.hideSidePanel(this);
                if (getScreenId()
                        .equals("TtvStoreTop")) {
                    app.getUserSession()
                            .setShouldShowMessage(true);
                    // A pending store top is shown again only on tab 0. Otherwise the existing
                    // StoreTopFragment of the current tab returns to its top and the listener is
                    // told.
                    if (returnToStoreTop && getSelectedTabPosition() == 0) {
                        returnToStoreTop = false;
                        screenNavigator
                                .showFragmentInContainer(
                                        this, 0,
                                        AppConfig.get(
                                                "TtvStoreTop", null
                                        ), msgBundle);
                    } else {
                        Fragment storeTopFragment = findFragmentByTag("TtvStoreTop");
                        if (storeTopFragment != null && storeTopFragment instanceof StoreTopFragment) {
                            ((StoreTopFragment) storeTopFragment).onBackToTop();
                            if (storeTopListener != null) {
                                storeTopListener.onError(null);
                            }
                        }
                    }
                }
            } else {
                // Away from tab 0, back moves to tab 0 and shows no dialog.
                if (tabLayout.getSelectedTabPosition() != 0) {
                    selectTab(0);
                } else {
                    fallThrough = false;
                }
                if (!fallThrough) {
                    PopupDialogFragment dialogFragment = new PopupDialogFragment();
                    dialogFragment.setIconRes(R.drawable.sp01_icon_caution);
                    dialogFragment.setTitleRes(R.string.application_quit_title);
                    dialogFragment.setMessageRes(R.string.application_quit_message);
                    dialogFragment.setPrimaryButtonRes(R.string.no_button_msg);
                    // The secondary button quits through FragmentEventListener, while the primary
                    // "no" button only closes the dialog.
                    dialogFragment.setSecondaryButton(R.string.application_quit_ok,
                            new FragmentEventListener(this));
                    dialogFragment.show(getSupportFragmentManager(), null);
                }
            }
        }
    }

    /**
     * A locked orientation is returned as requested. Otherwise the display is measured: getWidth
     * is stored as the height and getHeight as the width, and portrait is returned when that
     * height is smaller. For example getWidth 1080 and getHeight 1920 give displayHeight 1080 <
     * displayWidth 1920, so portrait. LayoutVariant receives the same two values.
     */
    public int getScreenOrientation() {
        int screenOrientation = getRequestedOrientation();
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            pageLoader.refresh();
            displayHeight = pageLoader.getWidth();
            displayWidth = pageLoader.getHeight();

            LayoutVariant.screenHeight = displayHeight;
            LayoutVariant.screenWidth = displayWidth;

            screenOrientation =
                    displayHeight < displayWidth ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return screenOrientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnected() {
        // Reloads only when the activity is resumed and the offline order list is on screen; other
        // screens ignore a new connection.
        if (isActivityResumed() && isOfflineOrderTag(getScreenId())) {
            refreshContents();
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Tracks the fragment on top of the activity's back stack, like KidsModeTopActivity does
     * through KidsModeFragmentManagerProvider: a new top BaseFragment closes its dialog.
     */
    private final TrackedFragmentListener backStackTracker = new TrackedFragmentListener() {
        @Override
        protected FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }
    };

    @Override
    public void onBackStackChanged() {
        // Hands every back stack change to backStackTracker, which follows the activity's top
        // fragment.
        backStackTracker.onBackStackChanged();
    }

    @Override
    public void onFirstTabReady() {

    }

    /**
     * Only an added fragment is saved, since FragmentManager.putFragment needs a fragment that
     * this manager currently holds. onCreate reads it back under the same "mContent" key.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        if (contentFragment != null) {
            if (contentFragment.isAdded()) {
                getSupportFragmentManager()
                        .putFragment(state, "mContent",
                                contentFragment);
            }
        }
    }

    /**
     * Fetches detail for currentContentItemId with rating_flag 1. On "M00000" the first list item
     * becomes the static currentContentItem and is shown in a cancelable MovieDialog. Any other
     * code opens the configured error page with the reply's message, code and note. A transport
     * error cancels every tracked request.
     */
    private void loadTrailerContentList() {
        final RequestParams params = new RequestParams();
        List<BasicNameValuePair> requestParams = params.getParams();

        requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp
                .getLoginToken()));
        requestParams.add(new BasicNameValuePair(
                "content_item_id", currentContentItemId + ""
        ));
        requestParams.add(new BasicNameValuePair(
                "rating_flag", "1"));

        params.setEndpoint("/searchContentItemDetailList/");
        params.setTimeout(2);

        detailRequest = new PurchaseListRequest(
                new BaseRequest.ResultListener() {
                    @Override
                    public void onSuccess(final Object result) {
                        dismissLoading();
                        final API001_01_ResultDataBean resultBean = (API001_01_ResultDataBean) result;

                        String code = resultBean.getResponse_code();
                        String msg = resultBean.getResponse_msg();
                        String note = resultBean.getResponse_note();

                        if ("M00000".equals(code)) {
                            currentContentItem = (ContentItemList) resultBean.getContent_item_list().get(0);
                            if (currentContentItem != null) {
                                MovieDialog movieDialog = new MovieDialog(ResponsiveUIActivity.this, currentContentItem);
                                movieDialog.setCancelable(true);
                                movieDialog.show();
                            }
                        } else {
                            String fragmentType = AppConfig
                                    .get("error_page", null);
                            Bundle bundle = new Bundle();
                            bundle.putString("ERROR_MESSAGE", msg);
                            bundle.putString("ERROR_CODE", code);
                            bundle.putString("ERROR_NOTE", note);
                            bundle.putString("ERROR_URL",
                                    "/searchContentItemDetailList/"
                            );
                            screenNavigator.showBaseFragment(
                                    ResponsiveUIActivity.this, fragmentType,
                                    bundle);
                        }
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                        cancelPendingRequests(ResponsiveUIActivity.this);
                    }
                }, params);

        showLoading();
        detailRequest.execute();
        // The request is added to pendingRequests after execute, so a failure of a later request
        // also cancels this one.
        pendingRequests.add(detailRequest);
    }

    /**
     * SD・HDのどちらかが視聴開始済みかを返します
     *
     * @param sd SD の情報
     * @param hd HD の情報
     * @return 1 or 0
     */
    private String getStartedFlag(Sd sd, Hd hd) {
        // Returns "1" when the SD or the HD started flag is "1", and "0" when either object is
        // null. For example SD "0" with HD "1" gives "1".
        if (sd == null) {
            return "0";
        }
        if (hd == null) {
            return "0";
        }
        String sdStart = sd.getStarted_flag();
        String hdStart = hd.getStarted_flag();
        if (!"1".equals(sdStart) && !"1".equals(hdStart)) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * EST rights are checked before VOD rights, so when both grant rights, the EST flags decide.
     * With no rights, "0" is returned. vod and est must not be null, since their getters are
     * called directly.
     */
    private String getStartedStatus(Vod vod, Est est) {
        if (hasWatchRight(est.getSd(), est.getHd())) {
            return getStartedFlag(est.getSd(), est.getHd());
        } else if (hasWatchRight(vod.getSd(), vod.getHd())) {
            return getStartedFlag(vod.getSd(), vod.getHd());
        } else {
            return "0";
        }
    }

    /**
     * Both SD and HD objects must be present. A watch right on either one is enough for true.
     */
    private boolean hasWatchRight(Sd sd, Hd hd) {
        if (sd == null || hd == null) {
            return false;
        }
        boolean sdVal = GeneralUtils.parseFlag(sd.getWatch_right());
        boolean hdVal = GeneralUtils.parseFlag(hd.getWatch_right());
        if (sdVal || hdVal) {
            return true;
        } else {
            return false;
        }
    }

    private int getSelectedTabPosition() {
        return tabLayout.getSelectedTabPosition();
    }

    final HostFragment getPageAt(final int index) {
        // The cast assumes the pager's adapter is the MenuPagerAdapter set in onCreate and that
        // its items are HostFragments.
        return (HostFragment) ((MenuPagerAdapter) viewPager.getAdapter()).getItem(index);
    }

    private HostFragment getCurrentPage() {
        return getPageAt(getSelectedTabPosition());
    }

    public Fragment findFragmentByTag(String tag) {
        // Searches only the visible tab's HostFragment, not the activity's own fragment manager,
        // so a full-screen overlay fragment is not found here.
        return getCurrentPage().findFragment(tag);
    }

    /**
     * 現在のタブのフラグメントが追加されているかを返します
     *
     * @return 追加されていればtrue
     */
    public boolean isCurrentFragmentAdded() {
        // False until onCreate has looked up the tab layout, so calls made before that return
        // early.
        if (tabLayout == null) {
            return false;
        }

        Fragment currentFragment = getCurrentPage();
        if (currentFragment == null) {
            return false;
        }

        currentFragment.isAdded();
        return currentFragment.isAdded();
    }

    public void openOfflineOrderList() {
        final String type = AppConfig.get(
                "offline_order_item_list", null);
        screenNavigator.replaceFragment(this, type,
                null);
    }

    /**
     * オーダーアイテムリスト
     */
    public void openOrderItemList() {
        // All tab stacks are cleared and tab 3 is selected before the order list is shown, so back
        // from it lands on tab 3's default screen.
        final String type = AppConfig.get(
                "ordeitemlist", null);
        resetToTab(3);
        screenNavigator.showBaseFragment(this, type, null);
    }

    /**
     * オーバーレイのフラグメントが表示されているか検証する
     *
     * @return ダイアログ、またはオフライン視聴リスト・エラー・オーダー不可の画面が表示されていればtrue
     */
    public boolean isOverlayFragmentShown() {
        // Uses only the activity's own fragments, not those inside tab pages. If the last one in
        // the list is a BaseDialogFragment, the result is true. Otherwise the last BaseFragment in
        // the list decides: a tag of "offline_order_item_list", "error_page" or "movie_protect"
        // gives true, and any other tag, such as "Mypage", gives false.
        boolean shown = false;
        int supportFragmentCount = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            supportFragmentCount = fragmentManager.getFragments().size();

            Fragment topMatchedFragment = null;
            for (Fragment substituteFragment : fragmentManager.getFragments()) {
                substituteFragment.getTag();
                if (substituteFragment instanceof BaseFragment) {
                    topMatchedFragment = ((BaseFragment) substituteFragment);
                }

            }
            if (supportFragmentCount > 0) {
                /* 最後がダイアログフラグメントならtrue */
                if (fragmentManager.getFragments().get(supportFragmentCount - 1)
                        instanceof BaseDialogFragment) {
                    return true;
                } else {
                    if (topMatchedFragment != null) {
                        String FragmentTag = topMatchedFragment.getTag();
                        if (FragmentTag != null) {
                            if (FragmentTag.equals("offline_order_item_list")) {
                                shown = true;
                            } else if (FragmentTag.equals("error_page")) {
                                shown = true;
                            } else if (FragmentTag.equals("movie_protect")) {
                                shown = true;
                            }
                        }
                    }
                }
            }
        }
        return shown;
    }

    /**
     * A finishing instance is replaced through restartActivity instead of handling the result.
     * Result code 1 carries the player's end state; 2 and 3 show fixed error messages; other codes
     * and a null data intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            restartActivity();
            return;
        }

        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (resultCode) {
                case 1:
                    int play_errcd = bundle.getInt("error_code");
                    int trailer_dev = bundle.getInt("trailer_dev");
                    bundle.getInt("play_mode");

                    lastPosition = bundle.getInt("last_position");
                    currentContentItemId = bundle.getInt("item_id");

                    // Error 1000 keeps the position for the cast player and leaves the retry to
                    // the next onResume, so the trailer and store top handling below is skipped.
                    if (play_errcd == 1000) {
                        CastPlayerController controller = CastPlayerController
                                .getInstance(false);
                        controller.setPlayPosition(lastPosition);
                        castRetryPending = true;
                        return;
                    }

                    // trailer_dev 2 reloads the trailer detail only while the trailer list is the
                    // current screen.
                    if (2 == trailer_dev
                            && "trailer_content_list".equals(getScreenId())) {
                        loadTrailerContentList();
                    }
                    // Store top is told that playback ended only while it is the current screen of
                    // the visible tab.
                    if ("TtvStoreTop".equals(getScreenId())) {
                        Fragment homeFragment = findFragmentByTag("TtvStoreTop");
                        if (homeFragment instanceof StoreTopFragment) {
                            ((StoreTopFragment) homeFragment).onPlayerFinished();
                        }
                    }

                    break;
                case 2:
                    showError(getString(R.string.play_failed_msg));
                    break;

                case 3:
                    showError(getString(R.string.play_failed_lisence_expired_msg));
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * @param msg the String message to display
     *            <p>
     *            ポップアップウィンドウを表示します
     */
    @Override
    @SuppressLint("InflateParams")
    public void showError(String msg) {
        // A null message is ignored. The logout-success text becomes a short centred toast and
        // clears loggedOut. Any other text gets a new cancelable AlertDialog registered with
        // DialogTracker, and the dialog field then points to the newest one.
        if (msg == null) {
            return;
        }
        if (getString(R.string.logout_success_msg).equals(msg)
        ) {
            loggedOut = false;
            Toast toast = Toast.makeText(this,
                    getString(R.string.logout_success_msg),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setNegativeButton(R.string.no_button_msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
            dialog = builder.create();
            DialogTracker.register(dialog);
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.isShowing()) {
                dialog.show();

                /*
                 * モーダルメッセージ上で文字サイズを14に設定
                 */
                if (getString(R.string.dl_no_canwatch_warring).equals(msg)) {
                    // The message view is looked up after show(), once the dialog's content is in
                    // place, and only for this one warning text.
                    TextView view = (TextView) dialog.findViewById(android.R.id.message);
                    if (view != null) {
                        view.setTextSize(14.0f);
                    }
                }

                // Records "other" under the "WIFIDISCONNECT" preference whenever the no-Wi-Fi
                // download message is shown.
                if (msg.equals(getString(R.string.dl_failed_no_wifi_msg))) {
                    app.putPreference("WIFIDISCONNECT", "other");
                }
            }
        }
    }

    /**
     * Get content Id from cast player controller, and call getContentUrl api endpoint to validate
     * watch right
     */
    private void requestContentsUrl() {
        // Fetches the stream URL for the cast controller's item with main_trailer_div 1 and
        // picture_quality_type 2. device_terminal_token and login_token come from the two values
        // that handleDeviceTerminalTokenResult stored.
        CastPlayerController controller = CastPlayerController
                .getInstance(false);
        String contentItemId = controller.getContentId();

        final RequestParams params = new RequestParams();
        final List<BasicNameValuePair> requestParams = params
                .getParams();

        requestParams.add(new BasicNameValuePair("device_terminal_token",
                TvPlayerApp.getTestUserType()));
        requestParams.add(new BasicNameValuePair("content_item_id",
                contentItemId));
        requestParams.add(new BasicNameValuePair("main_trailer_div", String.valueOf(1)));
        requestParams.add(new BasicNameValuePair("picture_quality_type", "2"));
        requestParams.add(new BasicNameValuePair("login_token",
                TvPlayerApp.getServiceId()));

        params.setEndpoint("/getContentsUrl/");
        params.setTimeout(2);

        // The request is not added to pendingRequests, so cancelPendingRequests leaves it running.
        contentsUrlRequest = new PurchaseListRequest(
                new BaseRequest.ResultListener() {
                    @Override
                    public void onSuccess(final Object result) {
                        // Loading is dismissed before any branch. A retry brings it back, because
                        // requestContentsUrl shows it again.
                        dismissLoading();
                        contentsUrlBean = (API001_01_ResultDataBean) result;

                        final String ResponseCode = contentsUrlBean
                                .getResponse_code();
                        final String msg = contentsUrlBean
                                .getResponse_msg();
                        final String note = contentsUrlBean
                                .getResponse_note();

                        final CastPlayerController controller = CastPlayerController
                                .getInstance(false);
                        if (contentsUrlBean.getResponse_code().equals(
                                "M00000")) {
                            controller.setStreamUrl(contentsUrlBean
                                    .getContent_url());
                            controller.setLicenseCustomData(contentsUrlBean
                                    .getLicense_token());
                            controller.setNotifyPlayStatusId(contentsUrlBean
                                    .getNotify_play_status_id());
                            // resume_point is multiplied by 1000 before it is passed on; for
                            // example "90" becomes 90000. A non-numeric resume_point or
                            // polling_interval throws NumberFormatException.
                            int resumePoint = Integer.valueOf(contentsUrlBean.getResume_point());
                            controller.setPlayPosition(resumePoint * 1000);
                            int polling = Integer.parseInt(contentsUrlBean.getPolling_interval());
                            controller.setPollingInterval(polling);

                            // After the stream is set up, the watch right is checked again through
                            // getAuthorityWatch.
                            requestAuthorityWatchUrl(ResponsiveUIActivity.this);
                        } else {
                            // The first E10047 reply schedules one retry 3000 ms later through the
                            // handler's what 1000. contentsRetried blocks any further retry until
                            // handleDeviceTerminalTokenResult resets it.
                            if (contentsUrlBean.getResponse_code().equals("E10047") && !contentsRetried) {
                                contentsRetried = true;
                                Message message = new Message();
                                message.what = 1000;
                                messageHandler.sendMessageDelayed(message, 3000);
                            } else {
                                dismissLoading();

                                String fragmentType = AppConfig
                                        .get("error_page", null);
                                Bundle bundle = new Bundle();
                                bundle.putString("ERROR_MESSAGE", msg);
                                bundle.putString("ERROR_CODE", ResponseCode);
                                bundle.putString("ERROR_NOTE", note);
                                bundle.putString("ERROR_URL",
                                        "/getContentsUrl/");
                                screenNavigator.showBaseFragment(
                                        ResponsiveUIActivity.this, fragmentType,
                                        bundle
                                );
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                        cancelPendingRequests(ResponsiveUIActivity.this);
                    }
                }, params);
        showLoading();
        contentsUrlRequest.executeAlt();
    }

    /**
     * Precondition: setupWithViewPager must have created a tab at this index, since getTabAt
     * returns null for an index past the adapter's count. The layout is inflated with the tab
     * layout as parent but not attached.
     */
    private TabLayout.Tab createTab(LayoutInflater inflater, final int index, final int iconId,
            final int textId) {
        TabLayout tabLayout = this.tabLayout;
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        View custom = inflater.inflate(R.layout.tab, tabLayout, false);
        tab.setCustomView(custom);
        ImageView iconView = (ImageView) custom.findViewById(R.id.tab_icon);
        iconView.setImageResource(iconId);
        ImageView textView = (ImageView) custom.findViewById(R.id.tab_text);
        textView.setImageResource(textId);
        return tab;
    }

    /**
     * Focused tabs get alpha 1 and others 0.5. A tab without a custom view is left as it is.
     */
    final void setTabIconAlpha(TabLayout.Tab tab, boolean focused) {
        View custom = tab.getCustomView();
        if (custom == null) {
            return;
        }
        float alpha = focused ? 1f : 0.5f;
        ImageView iconView = (ImageView) custom.findViewById(R.id.tab_icon);
        iconView.setAlpha(alpha);
        ImageView textView = (ImageView) custom.findViewById(R.id.tab_text);
        textView.setAlpha(alpha);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when the visible tab page is not added. The maintenance screen ends all tasks.
     * Otherwise offline mode is switched on while the offline order list is shown or the app is
     * out of the foreground, and switched off in every other case, which onResume then checks.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!isCurrentFragmentAdded()) {
            return;
        }
        final String tag = getScreenId();

        if ("movie_protect".equals(tag)) {
            app.finishAllTasks();
            return;
        }

        boolean isEnabled = isOfflineOrderTag(tag);
        if (!isEnabled) {
            isEnabled = !app.isAppInForeground();
        }
        app.setOfflineMode(isEnabled);
    }

    public void markLoggedOut() {
        loggedOut = true;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * @param fragment 現在のタブに追加するフラグメント
     */
    @Override
    public void addFragment(Fragment fragment, String tag) {
        getPageAt(getSelectedTabPosition()).addFragment(fragment, tag);
    }

    /**
     * Fragmentにコンテンツを追加するメソッドになります
     *
     * @param index    selected the fragment Id
     * @param fragment selected the fragment class
     * @param tag      selected the fragment tag
     */
    public void addFragmentToTab(final int index, Fragment fragment,
                                 String tag) {
        // The page is popped back to the tag with flag 1 before the fragment is added, so the same
        // tag is not stacked twice.
        getPageAt(index).popTo(tag, 1);
        getPageAt(index).addFragment(fragment, tag);
    }

    public void addFragmentToCurrentTab(Fragment fragment, String tag) {
        // Replaces the visible page's content, unlike addFragment, which adds on top of it.
        getCurrentPage().replaceWith(fragment, tag);
    }

    public boolean isCurrentPageFragment(Fragment fragment) {
        HostFragment page = getCurrentPage();
        // False when no current page exists; otherwise true only if the page reports this fragment
        // as its top.
        return (page != null) && page.isTopFragment(fragment);
    }

    @Override
    public String getScreenId() {
        // With an overlay shown, the result is the tag of the first BaseFragment or
        // BaseDialogFragment in the activity's list, and it can be null. Otherwise it is the tag
        // of the visible tab's top fragment, with "" for a missing or empty tag.
        String screenId = null;
        if (isOverlayFragmentShown()) {
            Fragment overlayFragment = findOverlayFragment();
            if (overlayFragment != null) {
                screenId = overlayFragment.getTag();
            }
        } else {
            Fragment currentFragment = getCurrentPage().findCurrentHostFragment();
            if (currentFragment != null) {
                screenId = currentFragment.getTag();
            }
            if (TextUtils.isEmpty(screenId)) {
                screenId = "";
            }
        }
        return screenId;
    }

    public int getContentItemId() {
        return currentContentItemId;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * 指定のインデックスのタブのデータを返します
     *
     * @param index タブのインデックス
     */
    public TopListPagerAdapter getTabFragment(int index) {
        // Returns null for an index that was never registered.
        return tabFragments.get(index);
    }

    public void registerTabFragment(
            int index, TopListPagerAdapter fragment) {
        tabFragments.put(index, fragment);
    }

    public void setStoreTopListener(StoreTopFragment.ErrorCallback listener) {
        storeTopListener = listener;
    }

    /**
     * ホームタブ表示中ならストアトップの視聴履歴を更新します
     */
    public void updateWatchHistory(List<WatchHistoryList> historyList) {
        // History is pushed to store top only while tab 0 is selected; otherwise the update is
        // dropped.
        if (getSelectedTabPosition() == 0) {
            Fragment fragment = findFragmentByTag("TtvStoreTop");
            if (fragment instanceof StoreTopFragment) {
                ((StoreTopFragment) fragment).updateWatchHistory(historyList);
            }
        }
    }

    /**
     * On ACTION_DOWN outside the focused EditText's window rectangle, the soft keyboard is hidden.
     * The bounds are exclusive: with left 100 and width 200, x of 100 or 300 counts as outside.
     * The event is then passed to super, so views still receive the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // フォーカス中のViewを取得
            View v = getCurrentFocus();

            boolean isOutside = false;
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                if (!(ev.getX() > left) || !(ev.getX() < right)
                        || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    // タッチ位置がEditTextの外ならばキーボードを隠す
                    isOutside = true;
                }
            }
            if (isOutside) {
                // キーボードを隠す
                IBinder token = v.getWindowToken();
                if (token != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the flag and bundle that showPendingStoreTop and onBackPressed read. Clearing the
     * flag also resets the plan list of tab 4's "other_menu" fragment.
     */
    public void setStoreTopPending(
            boolean storeTopPending, Bundle bundle) {
        returnToStoreTop = storeTopPending;
        msgBundle = bundle;
        if (!storeTopPending) {
            Fragment planFragment = getPageAt(4).findFragment("other_menu");
            if (planFragment instanceof OthersMenuFragment) {
                ((OthersMenuFragment) planFragment).resetPlanList();
            }
        }
    }

    /**
     * Marks the restart so onDestroy keeps the download manager and the kids mode reset out of it.
     * It also points LayoutVariant at "TtvStoreTop", which matches none of onCreate's three
     * full-screen screens, so the new instance starts with the tabs only.
     */
    final void restartActivity() {
        restarting = true;
        TvPlayerApp.setKidsModeEnabled(false);
        LayoutVariant.fromStoreTop = false;
        LayoutVariant.currentScreen = "TtvStoreTop";
        // Tracked dialogs are forgotten and the progress dialog is closed only when DialogTracker
        // has a list.
        if (DialogTracker.getDialogs() != null) {
            DialogTracker.getDialogs().clear();
            TvPlayerApp.dismissProgressDialog();
        }
        Intent intent = new Intent(this,
                ResponsiveUIActivity.class);
        Bundle msgbean = new Bundle();
        msgbean.putSerializable("notice_message", (Serializable) noticeList);
        intent.putExtra("msgbean", msgbean);
        // The monitor is unregistered here because the skipped onDestroy teardown will not do it.
        // finish() comes before startActivity, yet both take effect.
        NetworkMonitor.unregister(this);
        finish();
        startActivity(intent);
    }

    @Override
    public void initView(final Bundle bundle) {
        // Selects tab 0 before store top is shown in container 0, so store top appears on the tab
        // being displayed.
        selectTab(0);
        screenNavigator.showFragmentInContainer(
                ResponsiveUIActivity.this, 0, AppConfig
                        .get("TtvStoreTop", null), bundle);
    }

    /**
     * Returns false when either object is null. VOD rights are checked before EST rights, but
     * either one gives true. For example VOD without rights and EST with an HD right returns true.
     */
    public boolean hasAnyWatchRight(Vod vod, Est est) {
        if (vod == null || est == null) {
            return false;
        } else if (hasWatchRight(vod.getSd(), vod.getHd())) {
            return true;
        } else if (hasWatchRight(est.getSd(), est.getHd())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first BaseFragment or BaseDialogFragment in the manager's list, or null when
     * there is none.
     */
    private Fragment findOverlayFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment ||
                    fragment instanceof BaseDialogFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The cache handler is rebound on every call. With checkCache true, the download manager
     * singleton is fetched and connected again, which also restores it after onDestroy set it to
     * null.
     */
    private void initPlayer(boolean checkCache) {
        app.cacheHandler = PlayerDatabase.getInstance(app);
        if (checkCache) {
            app.downloadManager = DownloadManager.getInstance(getApplicationContext());
            app.downloadManager.connect();
        }
    }

    /**
     * オフライン視聴リストまたはストアトップのデータを再取得します
     */
    private void refreshContents() {
        // On store top only one item of the first genre is fetched (offset 0, limit 1), with no
        // loading indicator. The offline order list path reconnects, clears the genre cache and
        // reloads the first genre with limit 100, unless the activity is paused.
        if ("TtvStoreTop".equals(LayoutVariant.currentScreen)) {
            new SearchGenreListTask(new GenreErrorCallback(this), bigGenreIds[0], "0", "1").execute();
            return;
        }
        showLoading();
        initPlayer(true);
        app.cacheHandler.clearGenres();
        genreIndex = 0;
        String genreId = bigGenreIds[0];
        if (!paused) {
            new SearchGenreListTask(new AppInitGenreCallback(this, genreId, "0"), genreId, "0", "100").execute();
        }
    }

    /**
     * バックスタックと全タブの表示を初期化して、指定のタブを表示します
     */
    private void resetToTab(int index) {
        // popBackStackImmediate with a null name and flag 1 (POP_BACK_STACK_INCLUSIVE) pops the
        // whole activity back stack, which removes any full-screen fragment. Every page then
        // clears its own stack and shows its default before the tab switches.
        getSupportFragmentManager().popBackStackImmediate(null, 1);
        MenuPagerAdapter adapter = (MenuPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            HostFragment page = getPageAt(i);
            page.clearBackStack();
            page.showDefault();
        }
        selectTab(index);
    }

    /**
     * Asks for currentContentItemId's detail with rating_flag 0. TrailerCallback handles the
     * reply, and the request is tracked for cancelling. No loading indicator is shown here.
     */
    static void requestContentItemDetail(ResponsiveUIActivity activity) {
        final RequestParams params = new RequestParams();
        List<BasicNameValuePair> requestParams = params.getParams();
        requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        requestParams.add(new BasicNameValuePair("content_item_id", activity.currentContentItemId + ""));
        requestParams.add(new BasicNameValuePair("rating_flag", "0"));
        params.setEndpoint("/searchContentItemDetailList/");
        params.setTimeout(2);
        activity.detailRequest = new PurchaseListRequest(new TrailerCallback(activity), params);
        activity.detailRequest.execute();
        activity.pendingRequests.add(activity.detailRequest);
    }

    /**
     * Returns true only when a pending store top existed and the visible tab holds a "TtvStoreTop"
     * fragment. In that case it is shown again with msgBundle and the flag is cleared.
     */
    static boolean showPendingStoreTop(ResponsiveUIActivity activity) {
        boolean shown = false;
        if (activity.returnToStoreTop && activity.findFragmentByTag("TtvStoreTop") != null) {
            activity.returnToStoreTop = false;
            activity.screenNavigator.showFragmentInContainer(activity, 0,
                    AppConfig.get("TtvStoreTop", null), activity.msgBundle);
            shown = true;
        }
        return shown;
    }

    /**
     * マイページを表示します。未ログイン時はWebページを表示します。
     *
     * @return 画面を遷移した場合true
     */
    static boolean openMyPage(ResponsiveUIActivity activity) {
        // Logged-out users off the web view get the web view with callback type "1". On it
        // already, tab 3's WebPageFragment reloads and the window resizes for the keyboard, and
        // false is returned. Logged-in users off "Mypage" get My Page; already there, nothing
        // changes and false is returned.
        if (!TvPlayerApp.isLoggedIn()) {
            if (!activity.getScreenId().equals("WEB_VIEW_FRAGMENT")) {
                String type = AppConfig.get("WEB_VIEW_FRAGMENT", null);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://www.dvd-rental.example/netdvd/sp/informationTop.do");
                bundle.putString("CALL_BACK_TYPE", "1");
                activity.screenNavigator.showFragment(activity, type, bundle);
                return true;
            }
            Fragment fragment = activity.getPageAt(3).findFragment("WEB_VIEW_FRAGMENT");
            if (fragment instanceof WebPageFragment) {
                ((WebPageFragment) fragment).reloadPage();
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (!activity.getScreenId().equals("Mypage")) {
            String type = AppConfig.get("Mypage", null);
            activity.screenNavigator.showFragment(activity, type, null);
            return true;
        }
        return false;
    }

    static void requestSelectedItemAuthority(ResponsiveUIActivity activity) {
        final RequestParams params = new RequestParams();
        List<BasicNameValuePair> requestParams = params.getParams();
        requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        // Precondition: the static selectedContentItem must be set before this call, since its id
        // is read directly.
        requestParams.add(new BasicNameValuePair("content_item_id", selectedContentItem.getContent_item_id()));
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);
        activity.authorityRequest = new PurchaseListRequest(new AuthorityResponseCallback(activity), params);
        activity.authorityRequest.execute();
        activity.pendingRequests.add(activity.authorityRequest);
    }

    /**
     * Unlike the other error page paths, this bundle carries no ERROR_NOTE.
     */
    static void showErrorPage(ResponsiveUIActivity activity, String message, String code, String url) {
        String type = AppConfig.get("error_page", null);
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_MESSAGE", message);
        bundle.putString("ERROR_CODE", code);
        bundle.putString("ERROR_URL", url);
        activity.screenNavigator.showBaseFragment(activity, type, bundle);
    }

    static void loadGenreContents(ResponsiveUIActivity activity, String genreId, String offset, String limit) {
        // Nothing is requested while paused, and GenreListCallback receives the reply together
        // with the genre id and offset.
        if (!activity.paused) {
            new SearchGenreListTask(new GenreListCallback(activity, genreId, offset), genreId, offset, limit)
                    .execute();
        }
    }

    /**
     * authorityBean must contain both VOD and EST, since getStartedStatus reads both. playtime
     * comes from the first content item, or is "99:99:99" when the list or its first entry is
     * null.
     */
    static void openContentDetail(ResponsiveUIActivity activity, String contentItemId,
            API001_01_ResultDataBean authorityBean, API001_01_ResultDataBean itemInfoBean) {
        Vod vod = authorityBean.getVod();
        Est est = authorityBean.getEst();
        String type = AppConfig.get("detail", null);
        Bundle bundle = new Bundle();
        bundle.putString("ContentItemId", contentItemId);
        bundle.putSerializable("AuthorityWatch", authorityBean);
        bundle.putSerializable("ContentItemInfo", itemInfoBean);
        bundle.putString("from", "browser");
        bundle.putString("Started", activity.getStartedStatus(vod, est));
        bundle.putString("playtime",
                itemInfoBean.getContent_item_list() != null && itemInfoBean.getContent_item_list().get(0) != null
                        ? ContentUtils.getMainPlayTime((ContentItemList) itemInfoBean.getContent_item_list().get(0))
                        : "99:99:99");
        activity.screenNavigator.showBaseFragment(activity, type, bundle);
    }

    /**
     * Same as loadGenreContents except that AppInitGenreCallback handles the reply.
     */
    static void reloadGenreContents(ResponsiveUIActivity activity, String genreId, String offset, String limit) {
        if (!activity.paused) {
            new SearchGenreListTask(new AppInitGenreCallback(activity, genreId, offset), genreId, offset, limit)
                    .execute();
        }
    }

    static void requestCheckNeed(ResponsiveUIActivity activity) {
        new CheckNeedRequest(new TermsCheckCallback(activity), TvPlayerApp.getLoginToken()).execute();
    }

    static void requestDownloadToken(ResponsiveUIActivity activity) {
        new DownloadTokenRequest(new DeviceTokenCallback(activity)).execute();
    }

    static void searchInformation(ResponsiveUIActivity activity) {
        new SearchInfTask(new InformationSearchCallback(activity), activity.pageRequest).execute();
    }

    static void openGoodsPackDetail(ResponsiveUIActivity activity, String contentItemId,
            API001_01_ResultDataBean authorityBean, API001_01_ResultDataBean itemInfoBean) {
        Vod vod = authorityBean.getVod();
        Est est = authorityBean.getEst();
        // Builds the same bundle as openContentDetail plus the item name and AdultFlag "0", and
        // opens the configured "goods_pack_detials" screen.
        String type = AppConfig.get("goods_pack_detials", null);
        Bundle bundle = new Bundle();
        bundle.putString("ContentItemId", contentItemId);
        bundle.putSerializable("AuthorityWatch", authorityBean);
        bundle.putSerializable("ContentItemInfo", itemInfoBean);
        bundle.putString("from", "browser");
        bundle.putSerializable("Started", activity.getStartedStatus(vod, est));
        bundle.putString("ContentItemName", itemInfoBean.getContent_item_name());
        bundle.putString("AdultFlag", "0");
        bundle.putString("playtime",
                itemInfoBean.getContent_item_list() != null && itemInfoBean.getContent_item_list().get(0) != null
                        ? ContentUtils.getMainPlayTime((ContentItemList) itemInfoBean.getContent_item_list().get(0))
                        : "99:99:99");
        activity.screenNavigator.showBaseFragment(activity, type, bundle);
    }

    static void searchNextInformation(ResponsiveUIActivity activity) {
        new SearchInfTask(new InformationListCallback(activity), activity.pageRequest).execute();
    }

    static void requestAuth(ResponsiveUIActivity activity) {
        new AuthRequest(new AuthCallback(activity)).execute();
    }

    /**
     * Neither tracked in pendingRequests nor shown with loading; LogoutCallback handles the reply.
     */
    static void requestLogout(ResponsiveUIActivity activity) {
        final RequestParams params = new RequestParams();
        params.getParams().add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        params.setEndpoint("/userLogout/");
        params.setTimeout(2);
        new PurchaseListRequest(new LogoutCallback(activity), params).execute();
    }

    static void resetToHome(ResponsiveUIActivity activity) {
        // Clears the store-top origin flag and then resets every tab to its default, with tab 0
        // selected.
        LayoutVariant.fromStoreTop = false;
        activity.resetToTab(0);
    }

    static void requestContentItemInfo(ResponsiveUIActivity activity, String contentItemId,
            API001_01_ResultDataBean authorityBean) {
        final RequestParams params = new RequestParams();
        List<BasicNameValuePair> requestParams = params.getParams();
        // login_token is sent only for logged-in users. The request shows loading but is not added
        // to pendingRequests, so cancelPendingRequests does not cancel it.
        if (TvPlayerApp.isLoggedIn()) {
            requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        }
        requestParams.add(new BasicNameValuePair("content_item_id", contentItemId));
        requestParams.add(new BasicNameValuePair("rating_flag", "0"));
        params.setEndpoint("/searchContentItemDetailList/");
        params.setTimeout(2);
        activity.detailRequest = new PurchaseListRequest(
                new ContentDetailCallback(activity, contentItemId, authorityBean), params);
        activity.showLoading();
        activity.detailRequest.execute();
    }

    /**
     * The last step of the cast flow re-checks the watch right for the cast controller's current
     * item. executeAlt sends it, and it is tracked for cancelling.
     */
    static void requestAuthorityWatchUrl(ResponsiveUIActivity activity) {
        final RequestParams params = new RequestParams();
        List<BasicNameValuePair> requestParams = params.getParams();
        CastPlayerController controller = CastPlayerController.getInstance(false);
        requestParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        requestParams.add(new BasicNameValuePair("content_item_id", controller.getContentId()));
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);
        PurchaseListRequest request = new PurchaseListRequest(new PlaybackAuthorityCallback(activity), params);
        request.executeAlt();
        activity.pendingRequests.add(request);
    }

    static void notifyTabSelected(ResponsiveUIActivity activity, TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only marks the newly selected page visible; it does not hide the page that was left.
        activity.getPageAt(position).setVisibleFlag(true);
    }

    /**
     * Each tracked request that has a message is cancelled through ApiClient. The list is then
     * emptied, including requests that had no message.
     */
    static void cancelPendingRequests(ResponsiveUIActivity activity) {
        ApiClient client = ApiClient.peekInstance();
        for (int i = 0; i < activity.pendingRequests.size(); i++) {
            if (activity.pendingRequests.get(i).getMessage() != null) {
                client.cancelRequest(activity.pendingRequests.get(i).getMessage());
            }
        }
        activity.pendingRequests.clear();
    }

    /**
     * A code other than "M00000", "E10113" or "E10146" closes loading and the dialog and opens the
     * app's error page for "/giveDeviceTerminalToken/". E10113 and E10146 instead post what 1,
     * which opens the user terminal list screen.
     */
    static void handleDeviceTerminalTokenResult(ResponsiveUIActivity activity, API001_01_ResultDataBean bean) {
        if (bean != null) {
            if (!"M00000".equals(bean.getResponse_code())) {
                if (!"E10113".equals(bean.getResponse_code()) && !"E10146".equals(bean.getResponse_code())) {
                    activity.dismissLoading();
                    if (activity.getDialogController() != null) {
                        activity.getDialogController().dismiss();
                    }
                    activity.app.showErrorPage(bean.getResponse_msg(), bean.getResponse_code(),
                            bean.getResponse_note(), "/giveDeviceTerminalToken/", activity.screenNavigator, activity);
                    return;
                }
                Message message = new Message();
                message.what = 1;
                activity.messageHandler.sendMessage(message);
                return;
            }
            // A successful response that carries a token stores it three ways (the cast token that
            // requestContentsUrl sends, preference "castDeviceTerminalToken", Chromecast login
            // token). It also re-arms the single E10047 retry and continues with getContentsUrl. A
            // success without a token only dismisses loading. A null bean does nothing, so any
            // loading indicator stays up.
            if (bean.getDevice_terminal_token() != null) {
                TvPlayerApp.setTestUserType(bean.getDevice_terminal_token());
                ((TvPlayerApp) activity.getApplication()).putPreference("castDeviceTerminalToken",
                        bean.getDevice_terminal_token());
                TvPlayerApp.setServiceId(bean.getChromecast_login_token());
                activity.contentsRetried = false;
                activity.requestContentsUrl();
                return;
            }
            activity.dismissLoading();
        }
    }
}
