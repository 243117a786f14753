/*
 * Drives a content download through a chain of server checks, each answered by a small callback
 * class that calls back into the static helpers here. startDownload requires connection type 2 and
 * starts a device terminal token check. handleAuthorityResult reads a rights bean and then shows
 * the start-of-use dialog, requests the download URL, or asks /getAuthorityDownload/ before the
 * item is queued. After a storage location is settled, PlayCheckCallback calls
 * checkStorageAndStart, which sends the rights check again with startDownload true. The
 * package-private fields are the state these callbacks share, and the context must be a
 * KidsModeTopActivity in app mode or a ResponsiveUIActivity otherwise.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;

import app.dialog.OnlineMobileWarningDialog;
import app.dialog.OpenGoodsDialog;
import contentmodel.DownloadItem;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.request.PurchaseListRequest;
import app.request.GenreRequest;
import app.util.GeneralUtils;

import org.apache.http.message.BasicNameValuePair;

public class DownloadController {

    /**
     * Taken from the started_flag of whichever EST or VOD grade granted the watch right. When it
     * is false and no download is requested, the start-of-use dialog comes first. It keeps its
     * value across calls on the same controller.
     */
    private boolean startedFlag = false; // 利用開始フラグ
    /**
     * Set by startDownload; when false, checkStorageAndStart skips showing the activity's dialog
     * controller.
     */
    private boolean showDialogEnabled = true;

    /**
     * Sends the watch-rights request for contentItemId with the current login token, passing
     * startDownload unchanged to AuthorityWatchCallback.
     */
    static void checkAuthority(DownloadController controller, boolean startDownload) {
        new GenreRequest(new AuthorityWatchCallback(controller, startDownload), TvPlayerApp.getLoginToken(),
                controller.contentItemId).execute();
    }

    /**
     * Shows loading on the activity type that matches the app mode; the matching dismissLoading
     * calls are spread over the callbacks.
     */
    static void showProgress(DownloadController controller) {
        if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
            ((KidsModeTopActivity) controller.context).showLoading();
        } else {
            ((ResponsiveUIActivity) controller.context).showLoading();
        }
    }

    /**
     * Requests the download URL. Once storage is settled, PlayCheckCallback sends the flow on to
     * checkStorageAndStart.
     */
    static void startDownloadUrlRequest(DownloadController controller) {
        new DownloadUrlRequester(controller.contentItemId, (Activity) controller.context, controller.downloadItem,
                new PlayCheckCallback(controller)).requestDownloadUrl();
    }

    /**
     * Runs after the storage choice and checks the connection type again. With type 2 it shows
     * loading and, unless preloading or dialogs are disabled, the activity's dialog controller. It
     * then sends the rights check with startDownload true.
     */
    static void checkStorageAndStart(DownloadController controller) {
        if (NetworkMonitor.getConnectionType(controller.context) == 2) {
            if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
                ((KidsModeTopActivity) controller.context).showLoading();
                if (!controller.preloadMode && controller.showDialogEnabled) {
                    ((KidsModeTopActivity) controller.context).getDialogController().show();
                }
            } else {
                ((ResponsiveUIActivity) controller.context).showLoading();
                if (!controller.preloadMode && controller.showDialogEnabled) {
                    ((ResponsiveUIActivity) controller.context).getDialogController().show();
                }
            }
            new GenreRequest(new AuthorityWatchCallback(controller, true), TvPlayerApp.getLoginToken(),
                    controller.contentItemId).execute();
        } else {
            // Any connection type other than 2 stops the flow here with OnlineMobileWarningDialog.
            new OnlineMobileWarningDialog(controller.context, R.style.FullHeightDialog).show();
        }
    }

    /**
     * Picks the next step from a rights bean. EST is tried first, SD before HD, then VOD the same
     * way; the first grade whose watch_right parses as set wins and supplies startedFlag. For
     * example, EST SD denied and EST HD granted gives canWatch true and purchase type 1, and VOD
     * is never examined. With no right, an error is shown; with startDownload true,
     * /getAuthorityDownload/ is asked; otherwise startedFlag decides between the confirmation
     * dialog and a direct URL request.
     */
    static void handleAuthorityResult(DownloadController controller, API001_01_ResultDataBean bean, boolean startDownload) {
        if (bean != null) {
            boolean canWatch;
            // 購入(EST)の視聴権利
            if (bean.getEst() != null) {
                Sd sd = bean.getEst().getSd();
                Hd hd = bean.getEst().getHd();
                if (sd != null) {
                    canWatch = GeneralUtils.parseFlag(sd.getWatch_right());
                    if (canWatch) {
                        // startedFlag is written only when the grade grants watching, so a denied
                        // grade keeps the earlier value.
                        controller.startedFlag = GeneralUtils.parseFlag(sd.getStarted_flag());
                    }
                } else {
                    canWatch = false;
                }
                // HD is consulted only when SD is missing or denied.
                if (!canWatch && hd != null) {
                    canWatch = GeneralUtils.parseFlag(hd.getWatch_right());
                    if (canWatch) {
                        controller.startedFlag = GeneralUtils.parseFlag(hd.getStarted_flag());
                    }
                }
                // Purchase type is recorded only when a download is under way; a plain rights
                // check leaves the item untouched.
                if (canWatch && startDownload) {
                    controller.downloadItem.setPurchaseType(1);
                }
            } else {
                canWatch = false;
            }
            // レンタル(VOD)の視聴権利
            if (!canWatch && bean.getVod() != null) {
                Sd sd = bean.getVod().getSd();
                Hd hd = bean.getVod().getHd();
                if (sd != null) {
                    canWatch = GeneralUtils.parseFlag(sd.getWatch_right());
                    if (canWatch) {
                        controller.startedFlag = GeneralUtils.parseFlag(sd.getStarted_flag());
                    }
                }
                if (!canWatch && hd != null) {
                    canWatch = GeneralUtils.parseFlag(hd.getWatch_right());
                    if (canWatch) {
                        controller.startedFlag = GeneralUtils.parseFlag(hd.getStarted_flag());
                    }
                }
                if (canWatch && startDownload) {
                    // VOD rights mark the item with purchase type 0, where EST rights use 1.
                    controller.downloadItem.setPurchaseType(0);
                }
            }
            if (!canWatch) {
                if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
                    ((KidsModeTopActivity) controller.context).dismissLoading();
                } else {
                    ((ResponsiveUIActivity) controller.context).dismissLoading();
                }
                controller.showError(controller.context.getString(R.string.dl_no_canwatch_warring));
            } else if (startDownload) {
                // Builds the /getAuthorityDownload/ request. AuthorityDownloadCallback handles the
                // reply and either queues the item or notifies readyListener.
                RequestParams params = new RequestParams();
                params.setEndpoint("/getAuthorityDownload/");
                params.setTimeout(2);
                List<BasicNameValuePair> nameValuePairs = params.getParams();
                nameValuePairs.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                nameValuePairs.add(new BasicNameValuePair("content_item_id", controller.contentItemId));
                nameValuePairs.add(new BasicNameValuePair("download_device_token", TvPlayerApp.getDownloadDeviceToken()));
                new PurchaseListRequest(new AuthorityDownloadCallback(controller), params).execute();
            } else if (!controller.startedFlag) {
                if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
                    ((KidsModeTopActivity) controller.context).dismissLoading();
                } else {
                    ((ResponsiveUIActivity) controller.context).dismissLoading();
                }
                // 利用開始の確認ダイアログ
                controller.dialog = new OpenGoodsDialog(controller.context, R.style.FullHeightDialog,
                        controller.title, controller.message);
                controller.dialog.setCancelable(true);
                controller.dialog.show();
                // Listeners are attached after show, to the instance just stored in
                // controller.dialog, which is the one the confirm and cancel listeners dismiss.
                controller.dialog.getConfirmButton().setOnClickListener(new ConfirmClickListener(controller));
                controller.dialog.getCancelButton().setOnClickListener(new CancelClickListener(controller));
            } else {
                // Use has already started, so the download URL is requested directly, the same
                // request ConfirmClickListener makes after confirmation.
                new DownloadUrlRequester(controller.contentItemId, (Activity) controller.context,
                        controller.downloadItem, new PlayCheckCallback(controller)).requestDownloadUrl();
            }
        } else {
            // A null bean ends the flow with the loading indicator closed and no message.
            if (((TvPlayerApp) controller.context.getApplicationContext()).isAppModeOn()) {
                ((KidsModeTopActivity) controller.context).dismissLoading();
            } else {
                ((ResponsiveUIActivity) controller.context).dismissLoading();
            }
        }
    }

    /**
     * Entry point, where dialog sets whether checkStorageAndStart later shows the activity's
     * dialog controller. Only connection type 2 continues, into a device terminal token check
     * reported to WatchAuthorityProceedListener; any other type shows OnlineMobileWarningDialog.
     */
    public void startDownload(boolean dialog) {

        showDialogEnabled = dialog;

        // ネットワークチェック
        int net = NetworkMonitor.getConnectionType(context);

        if (net == 2) {
            DeviceTerminalTokenChecker tokenChecker = new DeviceTerminalTokenChecker((Activity) context, new WatchAuthorityProceedListener(this));
            tokenChecker.checkDeviceToken();

        } else {
            new OnlineMobileWarningDialog(context, R.style.FullHeightDialog).show();
        }

    }

    /**
     * Title and message shown in the start-of-use confirmation dialog.
     */
    private String title; // 利用開始ダイアログに表示する文言
    private String message;

    /**
     * Set by handleAuthorityResult and dismissed by the confirm and cancel listeners; it stays
     * null until that dialog has been created.
     */
    OpenGoodsDialog dialog;

    // ダウンロードのためにdeviceTokenなどを記録しておく。
    DownloadItem downloadItem;

    /**
     * Obtained from DownloadManager.getInstance with the context in both constructors.
     */
    DownloadManager downloadManager;

    public DownloadController(Context context, String contentItemId, String title,
                              String message, String contentId, DownloadItem item, boolean preloadMode) {
        super();
        this.context = context;
        this.contentItemId = contentItemId;
        this.title = title;
        this.message = message;
        this.downloadItem = item;
        this.preloadMode = preloadMode;
        this.contentId = contentId;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * Same as the other constructor, but also stores a rights bean that was fetched earlier in
     * authorityBean.
     */
    public DownloadController(Context context, String contentItemId, String title,
                              String message, String contentId, DownloadItem item, boolean preloadMode,
                              API001_01_ResultDataBean authorityBean) {
        super();
        this.context = context;
        this.contentItemId = contentItemId;
        this.title = title;
        this.message = message;
        this.downloadItem = item;
        this.preloadMode = preloadMode;
        this.contentId = contentId;
        downloadManager = DownloadManager.getInstance(context);
        this.authorityBean = authorityBean;
    }

    Context context;
    String contentItemId;
    String contentId;

    /**
     * When true, the flow ends by calling readyListener instead of starting the download, and
     * checkStorageAndStart does not show the dialog controller.
     */
    boolean preloadMode;


    API001_01_ResultDataBean authorityBean;

    /**
     * Queues the prepared items with the download manager.
     */
    public void startDownloads(List<DownloadItem> items) {
        // The items go in as a new ArrayList, so later additions to or removals from the caller's
        // list do not reach the manager.
        downloadManager.addItems(new java.util.ArrayList<>(items));
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * Optional; AuthorityDownloadCallback notifies it in preload mode once the item is ready.
     */
    ReadyListener readyListener;

    public interface ReadyListener {
        void onReady();
    }


    /**
     * Shows msg on the activity type that matches the app mode; used for rights and play-type
     * errors.
     */
    final void showError(String msg) {
        if (((TvPlayerApp) context.getApplicationContext()).isAppModeOn()) {
            ((KidsModeTopActivity) context).showError(msg);
        } else {
            ((ResponsiveUIActivity) context).showError(msg);
        }
    }

}
