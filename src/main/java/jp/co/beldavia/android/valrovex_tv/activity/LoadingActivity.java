/*
 * Startup screen that, once Google Play services are available, runs a chain of web requests
 * before handing over to the main screen or the kids mode screen. onResume starts the chain a
 * single time. Offline it either shows a warning or moves straight on; online it runs a version
 * check whose listener calls loadGenres. Static helpers start each request, and callbacks such as
 * GenreListCallback keep shared progress in package-private fields and start the next helper.
 * handleApiError is the common exit to the error screen, and goToNextScreen is the normal exit.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.VersionUpdateChecker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchInfResult;

import app.dialog.WarnDialog;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.playerdb.PlayerDatabase;
import app.request.AuthRequest;
import app.request.CheckNeedRequest;
import app.request.DownloadTokenRequest;
import app.request.PurchaseListRequest;
import app.request.SearchGenreListTask;
import app.request.SearchInfTask;
import app.params.InfoSearchParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 起動時の表示アクティビティ.
 * 先行してAPIを投げ、Genreリスト取得、端末登録、コンテンツ取得などの処理をしておきます。
 */
public class LoadingActivity extends BaseActivity {
    /**
     * This value resets the paging counters, and it is the fallback when a count string cannot be
     * parsed.
     */
    public final static int defaultValue = 0;
    /**
     * Set by the first onResume that finds Play services available, so the chain starts only once
     * even though onResume runs again after every pause.
     */
    private boolean initialized = false;

    TvPlayerApp app;

    /**
     * The content id Base64-decoded from the contentID query of a VIEW intent. It is forwarded as
     * the contentitemid extra to whichever screen comes next.
     */
    private String contentItemId;

    private AlertDialog errorDialog;
    private Dialog playServicesDialog = null;
    /**
     * Filled from the big_genre_id_array resource in onResume; loadGenres indexes into it.
     */
    String[] genreIds;
    /**
     * Paging cursor written by GenreListCallback. genreIndex selects the genre, pageOffset is the
     * start of the current page, pagesLeft counts the further pages, and firstPage marks that the
     * next response is a genre's first page.
     */
    int genreIndex = 0;

    int pageOffset = 0;
    boolean firstPage = true;
    int pagesLeft = 0;

    int pendingCount = 0;
    /**
     * Passed as notice_message to the next screen or the error screen. It is an empty list from
     * onResume on and null before that.
     */
    List<InformationList> noticeList;

    InfoSearchParams downloadHelper;
    SearchInfResult searchResult;

    private AlphaAnimation fadeAnimation;

    /**
     * Each request gets a new GenreListCallback that carries the genre id, so the saved GenreInfo
     * entries record it.
     */
    static void requestGenreItems(LoadingActivity activity, String id, String offset, String pageSize) {
        (new SearchGenreListTask(new GenreListCallback(activity, id), id, offset, pageSize))
                .execute();
    }

    /**
     * Always opens the player database used as the cache. The download manager is created and
     * connected only when enableDownload is true; the offline paths pass false.
     */
    private void initApp(boolean enableDownload) {
        app.cacheHandler = PlayerDatabase.getInstance(app);

        if (enableDownload) {
            app.downloadManager = DownloadManager.getInstance(getApplicationContext());
            app.downloadManager.connect();
        }
    }

    /**
     * 次の画面へ遷移します.
     */
    final void goToNextScreen() {
        final Intent parentIntent = getIntent();
        final Intent intent;
        // With app mode on, only the content id goes to the kids mode top screen. Otherwise the
        // main screen receives the notices bundle, any deep-link URI and the content id.
        if (app.isAppModeOn()) {
            intent = new Intent(this, KidsModeTopActivity.class);
            if (this.contentItemId != null) {
                intent.putExtra("contentitemid", contentItemId);
            }

        } else {
            intent = new Intent(this, ResponsiveUIActivity.class);

            Bundle messageBean = new Bundle();
            // お知らせ
            messageBean.putSerializable("notice_message", (Serializable) noticeList);
            if (parentIntent != null) {
                Uri uri = parentIntent.getData();
                if (uri != null) {
                    intent.setData(uri);
                }
            }
            intent.putExtra("msgbean", messageBean);
            if (this.contentItemId != null) {
                intent.putExtra("contentitemid", this.contentItemId);
            }
        }

        // The loading screen is finished, so it does not stay behind the next screen.
        this.finish();
        startActivity(intent);
    }

    static void onDeviceTokenReady(LoadingActivity activity) {
        (new AuthRequest(new AuthCallback(activity))).execute();
    }

    /**
     * 端末登録リクエスト.
     */
    static void requestDeviceToken(LoadingActivity activity) {
        (new DownloadTokenRequest(new DownloadTokenCallback(activity))).execute();
    }

    /**
     * Both information requests take downloadHelper as their parameters and differ only in the
     * callback that handles the result.
     */
    static void requestTopInfo(LoadingActivity activity) {
        new SearchInfTask(new InfoListCallback(activity), activity.downloadHelper).execute();
    }

    static void requestSubInfo(LoadingActivity activity) {
        new SearchInfTask(new InfoSearchCallback(activity), activity.downloadHelper).execute();
    }

    /**
     * Re-checks the stored login token; the error dialog calls this when a token exists.
     */
    static void retryLogin(LoadingActivity activity) {
        final String oldToken = TvPlayerApp.getLoginToken();
        new CheckNeedRequest(new CheckNeedCallback(activity), oldToken).execute();
    }

    /**
     * APIのエラー判定処理.
     * エラー時はエラー画面へ遷移してtrueを返します。
     */
    static boolean handleApiError(LoadingActivity activity, String code, String message, String note, String endPoint) {
        // A code containing M, such as M00000, counts as success and lets the caller continue. A
        // null code throws NullPointerException here.
        if (code.contains("M")) {
            return false;
        }

        // The error screen receives the message, code, note and failing endpoint in the msgbean
        // bundle. The loading screen then finishes, which stops startup.
        LayoutVariant.currentScreen = "error_page";
        Intent intent = new Intent(activity, ResponsiveUIActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("notice_message", (Serializable) activity.noticeList);
        b.putString("ERROR_MESSAGE", message);
        b.putString("ERROR_CODE", code);
        b.putString("ERROR_URL", endPoint);
        b.putString("ERROR_NOTE", note);
        intent.putExtra("msgbean", b);
        activity.startActivity(intent);
        activity.finish();

        return true;
    }

    /**
     * ログアウト処理リクエスト.
     */
    static void requestLogout(LoadingActivity activity) {
        final RequestParams requestParams = new RequestParams();
        // Sends the current login token; on success LogoutCallback clears the local login state.
        requestParams.getParams().add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        requestParams.setEndpoint("/userLogout/");
        requestParams.setTimeout(2);

        new PurchaseListRequest(new LogoutCallback(activity), requestParams).execute();
    }

    /**
     * Genreリスト取得APIを叩く.
     */
    public void loadGenres() {
        // A logged-in user's non-empty id is stored in LayoutVariant.userHash before any request
        // runs.
        if (TvPlayerApp.isLoggedIn()) {
            final String id = TvPlayerApp.getLoginUserId();
            if (!TextUtils.isEmpty(id)) {
                LayoutVariant.userHash = id;
            }
        }
        this.initApp(true);
        // The genre cache is emptied before the first page, so it holds only this run's results.
        app.cacheHandler.clearGenres();
        String genreId = this.genreIds[this.genreIndex];
        new SearchGenreListTask(new GenreListCallback(this, genreId), genreId, "0", "100").execute();
    }

    /**
     * movie_protect画面へ遷移します.
     */
    public void showMovieProtect() {
        Intent intent;
        // Outside app mode, a logged-in user gets the offline order list with movie_protect as a
        // popup, and a guest gets the movie_protect screen. In app mode the kids mode top screen
        // opens with IS_MAINTENANCE set.
        if (!app.isAppModeOn()) {
            intent = new Intent(this, ResponsiveUIActivity.class);
            Bundle messageBean = new Bundle();
            if (TvPlayerApp.isLoggedIn()) {
                LayoutVariant.currentScreen = "offline_order_item_list";
                messageBean.putString("pupFragment", "movie_protect");
                intent.putExtra("msgbean", messageBean);
            } else {
                LayoutVariant.currentScreen = "movie_protect";
            }
        } else {
            intent = new Intent(this, KidsModeTopActivity.class);
            intent.putExtra("IS_MAINTENANCE", true);
        }

        startActivity(intent);
        this.finish();
    }

    /**
     * エラーダイアログを表示します.
     */
    public void showErrorDialog(String message) {
        if (message == null) {
            return;
        }

        // One dialog is built on first use and then reused, so later errors only replace its
        // message and never stack dialogs.
        if (this.errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(true)
                    .setNegativeButton(R.string.no_button_msg,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // The button retries login when a token is stored, and
                                    // otherwise continues to the next screen.
                                    if (TvPlayerApp.getLoginToken() != null) {
                                        retryLogin(LoadingActivity.this);
                                    } else {
                                        goToNextScreen();
                                    }
                                }
                            });
            this.errorDialog = builder.create();
            DialogTracker.register(this.errorDialog);
            // Outside touches do not close it. Back still cancels it because it is cancelable, but
            // that path skips the button's retry.
            this.errorDialog.setCanceledOnTouchOutside(false);
        } else {
            this.errorDialog.setMessage(message);
        }

        if (!this.errorDialog.isShowing()) {
            this.errorDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvPlayerApp.startupComplete = true;
        setContentView(View.inflate(this, R.layout.loading_layout, null));
        app = (TvPlayerApp) this.getApplication();

        //タブレット端末の場合は画面を回転可能にする
        if (app.getTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Added to the app's activity stack; it is removed in onPause when finishing, or at the
        // latest in onDestroy.
        TvPlayerApp.activityStack.add(this);

        TvPlayerApp.clearResumePositions();

        final Intent intent = getIntent();
        //VIEWインテントからの起動時
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String encodedStr = uri.getQueryParameter("contentID");
                if (encodedStr != null) {
                    // Malformed Base64 throws IllegalArgumentException, which is ignored, so
                    // startup continues without a content id.
                    try {
                        this.contentItemId = new String(Base64.decode(encodedStr, Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                    }
                }
                try {
                    String cid = intent.getData().getQueryParameter("cid");
                    if (cid != null) {
                        new HashMap<String, String>().put("&&v21", cid);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TvPlayerApp.activityStack.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            TvPlayerApp.activityStack.remove(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog left from an earlier resume is closed first, so the availability check below
        // starts fresh.
        if (this.playServicesDialog != null && this.playServicesDialog.isShowing()) {
            this.playServicesDialog.dismiss();
        }

        final GoogleApiAvailability googleApiAdapter = GoogleApiAvailability.getInstance();
        final int statusCode = googleApiAdapter.isGooglePlayServicesAvailable(this);
        boolean isPlayServicesAvailable = (statusCode == ConnectionResult.SUCCESS);

        // Any status other than SUCCESS shows the library's non-cancelable resolution dialog, and
        // the startup chain waits.
        if (!isPlayServicesAvailable) {
            this.playServicesDialog = googleApiAdapter.getErrorDialog(
                    this,
                    statusCode,
                    9000);
            if (this.playServicesDialog != null) {
                this.playServicesDialog.setCancelable(false);
                this.playServicesDialog.show();
            }
        }

        // The chain starts on the first resume that finds Play services present, including a
        // resume after the user fixed them.
        if (isPlayServicesAvailable && !this.initialized) {
            this.initialized = true;
            genreIds = this.getResources().getStringArray(R.array.big_genre_id_array);
            this.noticeList = new ArrayList<InformationList>();

            // Fades from full opacity to 0.3 over 100 ms; at the end FadeAnimationListener moves
            // to the next screen.
            this.fadeAnimation = new AlphaAnimation(1.0f, 0.3f);
            this.fadeAnimation.setDuration(100);
            this.fadeAnimation.setAnimationListener(new FadeAnimationListener(this));

            // A connection type of 0 counts as offline, which turns kids mode on and sets the
            // offline layout flags.
            final boolean isNetworkOnline = (NetworkMonitor.getConnectionType(this) != 0);
            if (!isNetworkOnline) {
                TvPlayerApp.setKidsModeEnabled(true);
                LayoutVariant.offlineMode = true;

                final WarnDialog dialog;
                if (TvPlayerApp.isLoggedIn()) {
                    final String id = TvPlayerApp.getLoginUserId();
                    if (!TextUtils.isEmpty(id)) {
                        LayoutVariant.userHash = id;
                    }
                    LayoutVariant.currentScreen = "offline_order_item_list";
                    LayoutVariant.offlineLoggedIn = true;
                    this.initApp(false);

                    // A logged-in user with app mode off goes straight to the next screen; every
                    // other offline case shows WarnDialog.
                    final boolean isAppModeOff = !app.isAppModeOn();
                    if (isAppModeOff) {
                        this.goToNextScreen();
                        return;
                    }
                    dialog = new WarnDialog(this, 0);
                } else {
                    this.initApp(false);
                    dialog = new WarnDialog(this, 0);
                }
                dialog.show();
            } else {
                TvPlayerApp.setKidsModeEnabled(false);
                LayoutVariant.offlineMode = false;
                LayoutVariant.currentScreen = "TtvStoreTop";
                // Online, the version check decides what happens next through
                // LoadingDialogListener.
                final VersionUpdateChecker updateChecker = new VersionUpdateChecker(this);
                updateChecker.setListener(new LoadingDialogListener(this));
                updateChecker.checkVersion();
            }
        }
    }
}
