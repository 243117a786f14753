/*
 * Starts the download-resume chain when a downloaded item is clicked, and holds the state and
 * static helpers that each step's callback uses. On connection type 2 it shows loading and then
 * either requests a device terminal token or checks the one already held. Both of those callbacks
 * call requestAuthorityWatch; its callback calls requestAuthorityDownload, whose callback resumes
 * the item. Any other connection type only shows a warning dialog. Callbacks reach the activity,
 * contentInfo and helpers through the listener they were built with.
 */
package app.playback2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.request.PurchaseListRequest;
import app.util.GeneralUtils;
import app.dialog.OnlineMobileWarningDialog;

import app.bundle.BundleFactory;

import contentmodel.DownloadItem;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;

import org.apache.http.message.BasicNameValuePair;

public class ContentAccessClickListener implements View.OnClickListener {

    /**
     * Must be a KidsModeTopActivity in app mode and a ResponsiveUIActivity otherwise, and a
     * FragmentActivity for error pages, or the casts below throw ClassCastException.
     */
    Activity activity;
    DownloadItem contentInfo;
    /**
     * String form of the item id, sent as content_item_id by both authority requests.
     */
    private String contentItemId;
    private int contentType;
    private FragmentNavigator dialogManager;

    /**
     * Only dismisses the loading indicator, on whichever activity type app mode selects.
     */
    static void returnToTop(ContentAccessClickListener owner) {
        boolean enabledAppMode = ((TvPlayerApp) owner.activity.getApplication()).isAppModeOn();
        (enabledAppMode ? ((KidsModeTopActivity) owner.activity) : ((ResponsiveUIActivity) owner.activity)).dismissLoading();
    }

    static void requestAuthorityWatch(ContentAccessClickListener owner) {
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> list = params.getParams();
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);
        list.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        list.add(new BasicNameValuePair("content_item_id", owner.contentItemId));
        new PurchaseListRequest(new AuthorityWatchCallback2(owner), params).execute();
    }

    /**
     * The error page location comes from the error_page config key; the bundle carries the
     * message, code, note and the endpoint path that failed.
     */
    static void showErrorPage(ContentAccessClickListener owner, String errorCode, String errorMsg, String errorNote, String path) {
        String errorPage = AppConfig.getString("error_page", null);
        Bundle bundle = BundleFactory.create("ERROR_MESSAGE", errorMsg, "ERROR_CODE", errorCode);
        bundle.putString("ERROR_NOTE", errorNote);
        bundle.putString("ERROR_URL", path);
        owner.dialogManager.showFragment((FragmentActivity) owner.activity, errorPage, bundle);
    }

    static boolean hasWatchRight(ContentAccessClickListener owner, API001_01_ResultDataBean body) {
        Hd hd = null;
        Sd sd = null;

        // Content type 1 reads the Est rights and any other type reads the Vod rights; a missing
        // block leaves both null, so the method returns false.
        if (owner.contentType == 1) {
            if (body.getEst() != null) {
                hd = body.getEst().getHd();
                sd = body.getEst().getSd();
            }
        } else {
            if (body.getVod() != null) {
                hd = body.getVod().getHd();
                sd = body.getVod().getSd();
            }
        }

        boolean canWatchHD = false;
        boolean canWatchSD = false;

        if (hd != null && hd.getWatch_right() != null) {
            canWatchHD = GeneralUtils.parseFlag(hd.getWatch_right());
        }

        if (sd != null && sd.getWatch_right() != null) {
            canWatchSD = GeneralUtils.parseFlag(sd.getWatch_right());
        }

        // Either quality suffices: an HD right alone, with no SD right, still returns true.
        return canWatchHD || canWatchSD;
    }

    /**
     * Unlike the watch request, this one also sends the download device token.
     */
    static void requestAuthorityDownload(ContentAccessClickListener owner) {
        RequestParams params = new RequestParams();
        params.setEndpoint("/getAuthorityDownload/");
        params.setTimeout(2);
        List<BasicNameValuePair> list = params.getParams();
        list.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        list.add(new BasicNameValuePair("content_item_id", owner.contentItemId));
        list.add(new BasicNameValuePair("download_device_token", TvPlayerApp.getDownloadDeviceToken()));
        new PurchaseListRequest(new AuthorityDownloadCallback2(owner), params).execute();
    }

    static void showErrorMessage(ContentAccessClickListener owner, String message) {
        boolean enabledKidsMode = ((TvPlayerApp) owner.activity.getApplication()).isAppModeOn();
        (enabledKidsMode ? ((KidsModeTopActivity) owner.activity) : ((ResponsiveUIActivity) owner.activity)).showError(message);
    }

    @Override
    public void onClick(View v) {

        // Only connection type 2 goes on; the loading shown here is dismissed by whichever
        // callback ends the chain, on success or failure.
        if (NetworkMonitor.getConnectionType(activity) == 2) {
            boolean enabledKidsMode = ((TvPlayerApp) activity.getApplication()).isAppModeOn();
            (enabledKidsMode ? ((KidsModeTopActivity) activity) : ((ResponsiveUIActivity) activity)).showLoading();

            // With no device terminal token, one is issued first; with one, it is checked. Both
            // paths go on to the watch-authority request when the reply code is M00000.
            if (TvPlayerApp.getDeviceTerminalToken() == null) {
                RequestParams params = new RequestParams();
                List<BasicNameValuePair> list = params.getParams();
                params.setEndpoint("/giveDeviceTerminalToken/");
                params.setTimeout(2);
                list.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                new PurchaseListRequest(new DeviceTokenIssueCallback(this), params).execute();
            } else {
                RequestParams params = new RequestParams();
                List<BasicNameValuePair> list = params.getParams();
                params.setEndpoint("/checkDeviceTerminalToken/");
                params.setTimeout(2);
                list.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));
                list.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                new PurchaseListRequest(new DeviceTokenCheckCallback(this), params).execute();
            }
        } else {
            new OnlineMobileWarningDialog(activity, R.style.FullHeightDialog).show();
        }

    }

    /**
     * contentInfo must be non-null. Its id is stored as a String and its type as an int here, and
     * both requests use these stored values.
     */
    public ContentAccessClickListener(Activity activity, DownloadItem contentInfo) {
        this.activity = activity;
        this.contentItemId = String.valueOf(contentInfo.getContentItemId());

        this.contentType = contentInfo.getContentType();
        this.contentInfo = contentInfo;

        dialogManager = FragmentNavigator.getInstance();
    }
}
