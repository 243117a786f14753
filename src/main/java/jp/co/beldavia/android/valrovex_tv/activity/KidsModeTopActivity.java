/*
 * Hosts the kids-mode top screen as a single-container fragment activity and drives the chain of
 * server calls that starts playback on a Cast device. Screens are opened by id through AppConfig,
 * added on top of each other and put on the back stack under their tags, and getScreenId reads the
 * tag of the last added fragment. When the player returns with error code 1000, onResume asks for
 * a Chromecast device terminal token. handleTokenResponse stores that token and calls
 * requestContentUrl, whose success leads to checkWatchRight, which configures CastPlayerController
 * and calls loadMedia. The handler, the retried flag and resultData carry state between these
 * asynchronous callbacks, and the requests list lets clearRequests cancel tracked calls.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import app.brand.BaseDialogFragment;
import app.cast.CastPlayerController;
import app.dialog.EpisodeDialog;
import app.media.AppConfig;
import app.media.DisplayInfo;
import app.media.FragmentNavigator;
import app.media.NetworkMonitor;
import app.media.RequestParams;
import app.network.ApiClient;
import app.playerdb.PlayerDatabase;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.FormParams;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ErrorFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.GenreListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.PopupDialogFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import app.bundle.BundleFactory;

import org.apache.http.message.BasicNameValuePair;

/**
 * Overrides the screen hooks of BaseFragmentActivity (addFragment, getScreenId, initView, refresh,
 * handleSession, showError). Its static helpers take the activity as an explicit argument and read
 * or write its private fields, such as retried, handler and requests, directly.
 */
public class KidsModeTopActivity extends BaseFragmentActivity {

    /**
     * Shared configuration object that maps a screen id to a new fragment and to that fragment's
     * tag. openScreen and initView both depend on it.
     */
    private AppConfig mAppHelper = AppConfig.getInstance();

    /**
     * Set in onActivityResult when the player returns error code 1000. onResume acts on it once
     * and then clears it, so a later resume does not restart the cast handshake.
     */
    private boolean resumeFromCast = false;

    /**
     * Created in onCreate. updateOrientation and onConfigurationChanged dereference it, so neither
     * may run before onCreate.
     */
    private DisplayInfo displayInfo;

    /**
     * The latest /getContentsUrl/ request. It is never added to requests, so clearRequests does
     * not cancel it.
     */
    private PurchaseListRequest contentRequest;

    /**
     * Static, so one value is shared by every instance. checkAuthority reads its content_item_id
     * and passes it to EpisodeDialog, so it must be set before checkAuthority runs.
     */
    public static ContentItemList contentItem;

    private PurchaseListRequest authorityRequest;

    /**
     * Recomputed on each successful checkWatchRight response. It stays null when no VOD or EST
     * entry grants a right of "1", and null is the case that shows the cannot-watch dialog.
     */
    private String watchRight;

    private AlertDialog alertDialog;

    /**
     * Taken from the controller's content id in handleSession, or from the item_id result extra in
     * onActivityResult. requestDetail and the /getSequel/ call send it as a decimal string.
     */
    private int itemId;

    /**
     * Both handleSession and requestDetail store their request here, so each call replaces the
     * previous reference. The earlier request stays in requests and can still be cancelled there.
     */
    private PurchaseListRequest sequelRequest;

    /**
     * Reset to 0 for each new cast session. onActivityResult overwrites it with the player's
     * last_position extra and passes it to the controller as the play position.
     */
    int lastPosition;

    /**
     * Allows exactly one delayed retry of /getContentsUrl/ when the server answers E10047.
     * handleTokenResponse resets it to false when a new token arrives, so each token chain gets
     * its own retry.
     */
    private boolean retried = false;

    /**
     * Requests that clearRequests can cancel. Only those added explicitly are tracked: the detail,
     * sequel and authority calls are added, while the content-URL and Chromecast token calls are
     * not.
     */
    private List<BaseRequest> requests = new ArrayList<>();

    /**
     * Set when an intent carries contentitemid. showCautionDialog shows the caution popup only
     * while this is true and then clears it, so the popup appears once per such intent.
     */
    private boolean showCautionPending = false;

    String playUrl;

    /**
     * Bound to the main looper, so its messages run on the UI thread even when they are sent from
     * a network callback. Message 1 opens the terminal-list screen, 2 only hides loading, and 1000
     * repeats the content-URL request.
     */
    @SuppressLint({ "HandlerLeak", "ShowToast" })
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Sent by handleTokenResponse for E10113 or E10146. It opens the screen configured
                // under "user_terminal_list" with no arguments and closes any dialog held by the
                // dialog controller.
                case 1:
                    dismissLoading();
                    String s_error2 = AppConfig.getString("user_terminal_list", null);
                    openScreen(s_error2, null);

                    if (getDialogController() != null) {
                        getDialogController().dismiss();
                    }
                    break;
                case 2:
                    dismissLoading();
                    break;
                case 1000:
                    // リトライ
                    requestContentUrl();
                    break;

            }
        }
    };

    /**
     * Handles the Chromecast device-token response. A null result does nothing, and the loading
     * indicator stays up. On M00000 with a token, it stores the token both in TvPlayerApp and in
     * the "castDeviceTerminalToken" preference. The chromecast login token becomes the service id
     * that requestContentUrl sends as login_token, and then the content-URL request starts.
     */
    static void handleTokenResponse(final KidsModeTopActivity activity, API001_01_ResultDataBean resultDataBean) {

        if (resultDataBean != null) {
            if ("M00000".equals(resultDataBean.getResponse_code())) {
                // A success code without a token only hides the loading indicator. No error screen
                // or dialog is shown, and the chain stops.
                if (resultDataBean.getDevice_terminal_token() != null) {
                    TvPlayerApp.setDeviceTerminalToken(resultDataBean.getDevice_terminal_token());
                    ((TvPlayerApp) activity.getApplication()).putPreference(
                            "castDeviceTerminalToken", resultDataBean.getDevice_terminal_token());

                    TvPlayerApp.setServiceId(resultDataBean.getChromecast_login_token());

                    activity.retried = false;
                    activity.requestContentUrl();
                } else {
                    activity.dismissLoading();
                }
            } else if ("E10113".equals(resultDataBean.getResponse_code()) || "E10146".equals(resultDataBean.getResponse_code())) {
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else {
                // Any other response code closes loading and the dialog controller, then shows the
                // application error page with the server's message, code and note.
                activity.dismissLoading();

                if (activity.getDialogController() != null) {
                    activity.getDialogController().dismiss();
                }

                ((TvPlayerApp) activity.getApplication()).showErrorPage(resultDataBean.getResponse_msg(),
                        resultDataBean.getResponse_code(),
                        resultDataBean.getResponse_note(),
                        "/giveDeviceTerminalToken/",
                        FragmentNavigator.getInstance(),
                        activity);
            }

        }
    }

    /**
     * Asks /getContentsUrl/ for the stream of the content currently held by CastPlayerController.
     * On M00000 it copies the URL, license token, status id, resume point and polling interval
     * into the controller, then verifies the watch right. E10047 gets one retry after a delay, and
     * every other code opens the error page.
     */
    private void requestContentUrl() {

        CastPlayerController controller = CastPlayerController.getInstance(false);
        String contentId = controller.getContentId();
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> paramList = params.getParams();
        paramList.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getTestUserType()));
        paramList.add(new BasicNameValuePair("content_item_id", contentId));
        paramList.add(new BasicNameValuePair("main_trailer_div", String.valueOf(1)));
        paramList.add(new BasicNameValuePair("picture_quality_type", "2"));
        paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getServiceId()));
        params.setEndpoint("/getContentsUrl/");
        params.setTimeout(2);

        contentRequest = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                API001_01_ResultDataBean responseResult = (API001_01_ResultDataBean) result;
                // The response is kept before its code is checked. checkWatchRight later reads the
                // content URL, license token, resume point and polling interval from this field,
                // so it must hold a successful response by then.
                resultData = responseResult;
                String response_code = responseResult.getResponse_code();
                String response_msg = responseResult.getResponse_msg();
                String response_note = responseResult.getResponse_note();
                CastPlayerController controller = CastPlayerController.getInstance(false);
                if (responseResult.getResponse_code().equals("M00000")) {
                    controller.setStreamUrl(responseResult.getContent_url());
                    controller.setLicenseCustomData(responseResult.getLicense_token());
                    controller.setNotifyPlayStatusId(responseResult.getNotify_play_status_id());
                    // The resume point is scaled by 1000, so "90" becomes 90000. A missing or
                    // non-numeric resume_point or polling_interval makes Integer.valueOf or
                    // parseInt throw NumberFormatException inside this callback.
                    controller.setPlayPosition(Integer.valueOf(responseResult.getResume_point()) * 1000);
                    controller.setPollingInterval(Integer.parseInt(responseResult.getPolling_interval()));
                    checkWatchRight();
                } else if (responseResult.getResponse_code().equals("E10047")) {
                    // On the first E10047 the code schedules message 1000 for 3000 ms later and
                    // returns without showing an error. A second E10047 before the flag is reset
                    // falls through to the error page.
                    if (retried == false) {
                        retried = true;
                        Message msg = new Message();
                        msg.what = 1000;
                        handler.sendMessageDelayed(msg, 3000);
                        return;
                    }
                    dismissLoading();
                    String s_error = AppConfig.getString("error_page", null);

                    // The error page receives the server message, code and note, plus the endpoint
                    // it came from, through the ERROR_* argument keys.
                    Bundle bundle = BundleFactory.create("ERROR_MESSAGE", response_msg,
                            "ERROR_CODE", response_code);
                    bundle.putString("ERROR_NOTE", response_note);
                    bundle.putString("ERROR_URL", "/getContentsUrl/");

                    openScreen(s_error, bundle);
                } else {
                    dismissLoading();
                    String s_error = AppConfig.getString("error_page", null);

                    Bundle bundle = BundleFactory.create("ERROR_MESSAGE", response_msg,
                            "ERROR_CODE", response_code);
                    bundle.putString("ERROR_NOTE", response_note);
                    bundle.putString("ERROR_URL", "/getContentsUrl/");

                    openScreen(s_error, bundle);
                }

            }

            @Override
            public void onError() {
                // A transport failure only hides loading and cancels the tracked requests. The
                // user sees no error screen from this path.
                dismissLoading();
                clearRequests(KidsModeTopActivity.this);
            }

        }, params);
        // Loading is shown before the request runs. Each branch of the callback hides it again,
        // apart from the E10047 retry, which shows it again when requestContentUrl runs.
        showLoading();
        contentRequest.executeAlt();
    }

    private API001_01_ResultDataBean resultData;

    /**
     * Looks for a contentitemid extra on the intent. The extra is removed from the Intent object
     * so that handling the same intent again does not arm the caution popup twice. From onCreate
     * the popup only stays pending; from onNewIntent it is shown at once.
     */
    private void handleIntent(Intent intent, boolean newActivity) {
        String contentId = intent.getStringExtra("contentitemid");
        if (contentId != null) {
            intent.removeExtra("contentitemid");
            showCautionPending = true;
            if (!newActivity) {
                showCautionDialog();
            }
        }
    }

    /**
     * Cancels, through the shared ApiClient, every tracked request that has a message. Requests
     * without a message are skipped. The list is emptied in either case, so a request cannot be
     * cancelled twice through this list.
     */
    static void clearRequests(KidsModeTopActivity activity) {
        ApiClient client = ApiClient.peekInstance();
        for (int i = 0; i < activity.requests.size(); i++) {
            if (activity.requests.get(i).getMessage() != null) {
                client.cancelRequest(activity.requests.get(i).getMessage());
            }
        }
        activity.requests.clear();
    }

    /**
     * Requests /searchContentItemDetailList/ for the activity's itemId and hands the response to
     * TrailerResponseCallback. The request is tracked so clearRequests can cancel it.
     */
    static void requestDetail(KidsModeTopActivity activity) {
        RequestParams params = new RequestParams();

        List<BasicNameValuePair> paramList = params.getParams();
        paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

        FormParams.addNameValuePair(paramList,
                new BasicNameValuePair("content_item_id",
                        new StringBuilder().append(activity.itemId).append("").toString()),
                "rating_flag",
                "0");

        params.setEndpoint("/searchContentItemDetailList/");
        params.setTimeout(2);

        activity.sequelRequest = new PurchaseListRequest(new TrailerResponseCallback(activity), params);
        activity.sequelRequest.execute();
        activity.requests.add(activity.sequelRequest);
    }

    /**
     * Creates the fragment mapped to screenId and adds it on top under its configured tag. When
     * both the new screen and the current top are "detail", the top entry is popped first, so
     * detail screens replace each other instead of piling up. An unmapped id yields null, nothing
     * is added, and null is returned.
     */
    public Fragment openScreen(String screenId, Bundle extra) {
        Fragment fragment = mAppHelper.createFragment(screenId);
        String tag = mAppHelper.getFragmentTag(screenId);
        if (tag.equals("detail")) {
            if (getScreenId().equals("detail")) {
                refresh();
            }
        }
        if (fragment != null) {
            if (extra != null) {
                fragment.setArguments(extra);
            }
            addFragment(fragment, tag);
        }
        return fragment;
    }

    /**
     * Checks the watch right of the static contentItem and opens EpisodeDialog with the result.
     * Rights are checked in the order EST SD, EST HD, VOD SD, VOD HD, and the first one equal to
     * "1" wins. Because only "1" is ever accepted, type is either "1" or null, and the dialog
     * opens in both cases.
     */
    public void checkAuthority() {
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> paramList = params.getParams();
        paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        paramList.add(new BasicNameValuePair("content_item_id", contentItem.getContent_item_id()));
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);

        authorityRequest = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                API001_01_ResultDataBean responseResult = (API001_01_ResultDataBean) result;
                String response_code = responseResult.getResponse_code();
                String response_msg = responseResult.getResponse_msg();
                String response_note = responseResult.getResponse_note();
                if ("M00000".equals(response_code)) {
                    Hd hd = null;
                    Sd sd = null;
                    String type = null;
                    Vod vod = responseResult.getVod();
                    if (vod != null) {
                        hd = vod.getHd();
                        sd = vod.getSd();
                    }
                    Est est = responseResult.getEst();
                    Hd hdP = null;
                    Sd sdP = null;
                    if (est != null) {
                        hdP = est.getHd();
                        sdP = est.getSd();
                    }

                    if (null != sdP && null != sdP.getWatch_right() && !"".equals(sdP.getWatch_right())
                            && "1".equals(sdP.getWatch_right())) {
                        type = sdP.getWatch_right();
                    } else if (null != hdP && null != hdP.getWatch_right() && !"".equals(hdP.getWatch_right())
                            && "1".equals(hdP.getWatch_right())) {
                        type = hdP.getWatch_right();
                    } else if (null != sd && null != sd.getWatch_right() && !"".equals(sd.getWatch_right())
                            && "1".equals(sd.getWatch_right())) {
                        type = sd.getWatch_right();

                    } else if (null != hd && null != hd.getWatch_right() && !"".equals(hd.getWatch_right())
                            && "1".equals(hd.getWatch_right())) {
                        type = hd.getWatch_right();
                    }
                    EpisodeDialog dialog = new EpisodeDialog(KidsModeTopActivity.this, contentItem, type);
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    // Unlike the success path, the error branch does not close the loading
                    // indicator before opening the error page.
                    String s_error = AppConfig.getString("error_page", null);

                    Bundle bundle = BundleFactory.create("ERROR_MESSAGE", response_msg,
                            "ERROR_CODE", response_code);
                    bundle.putString("ERROR_NOTE", response_note);
                    bundle.putString("ERROR_URL", "/getAuthorityWatch/");

                    openScreen(s_error, bundle);
                }

            }

            @Override
            public void onError() {
                clearRequests(KidsModeTopActivity.this);
                dismissLoading();
            }

        }, params);
        authorityRequest.execute();
        requests.add(authorityRequest);
    }

    /**
     * Confirms that the controller's content may be watched, then starts cast playback. It must
     * follow a content-URL response stored in resultData, because every controller value set
     * before loadMedia is read from there. Any other code opens the error page, and a transport
     * failure only hides loading and cancels the tracked requests.
     */
    public void checkWatchRight() {
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> paramList = params.getParams();
        CastPlayerController controller = CastPlayerController.getInstance(false);
        paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        paramList.add(new BasicNameValuePair("content_item_id", controller.getContentId()));
        params.setEndpoint("/getAuthorityWatch/");
        params.setTimeout(2);

        PurchaseListRequest rentalTicketRequest = new PurchaseListRequest(
                new BaseRequest.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        // Every tracked request is cancelled and the list is emptied as soon as
                        // this answer arrives.
                        clearRequests(KidsModeTopActivity.this);
                        API001_01_ResultDataBean responseResult = (API001_01_ResultDataBean) result;
                        String response_code = responseResult.getResponse_code();
                        String response_msg = responseResult.getResponse_msg();
                        String response_note = responseResult.getResponse_note();

                        if ("M00000".equals(response_code)) {
                            watchRight = null;
                            Hd hd = null;
                            Sd sd = null;
                            Vod vod = responseResult.getVod();
                            if (vod != null) {
                                hd = vod.getHd();
                                sd = vod.getSd();
                            }
                            // VOD is checked first and EST afterwards, so an EST right overrides a
                            // VOD one. If SD has a non-empty value other than "1", the HD branch
                            // is skipped. For example, SD "0" with HD "1" leaves watchRight null
                            // for that group.
                            if (null != sd && null != sd.getWatch_right() && !"".equals(sd.getWatch_right())) {
                                if ("1".equals(sd.getWatch_right())) {
                                    watchRight = sd.getWatch_right();
                                }
                            } else if (null != hd && null != hd.getWatch_right() && !"".equals(hd.getWatch_right())
                                    && "1".equals(hd.getWatch_right())) {
                                watchRight = hd.getWatch_right();
                            }

                            Est est = responseResult.getEst();
                            Hd hdP = null;
                            Sd sdP = null;
                            if (est != null) {
                                hdP = est.getHd();
                                sdP = est.getSd();
                            }

                            if (null != sdP && null != sdP.getWatch_right() && !"".equals(sdP.getWatch_right())) {
                                if ("1".equals(sdP.getWatch_right())) {
                                    sdP.getStarted_flag();
                                    watchRight = sdP.getWatch_right();
                                }
                            } else if (null != hdP && null != hdP.getWatch_right() && !"".equals(hdP.getWatch_right())
                                    && "1".equals(hdP.getWatch_right())) {
                                hdP.getStarted_flag();
                                watchRight = hdP.getWatch_right();
                            }

                            if (watchRight == null) {
                                showError(getString(R.string.dl_no_canwatch_warring));
                            } else {
                                CastPlayerController controller = CastPlayerController.getInstance(false);
                                controller.setPollingInterval(Integer.parseInt(resultData.getPolling_interval()));
                                controller.setPlayPosition(Integer.parseInt(resultData.getResume_point()) * 1000);
                                // The SD limit is lifted when either the EST or the VOD HD entry
                                // grants "1". The SD entries play no part in this decision.
                                controller.setRemoveSdLimit(
                                        (hdP != null && "1".equals(hdP.getWatch_right()))
                                                || (hd != null && "1".equals(hd.getWatch_right())));
                                controller.setStreamUrl(resultData.getContent_url());
                                controller.setNotifyPlayStatusId(resultData.getNotify_play_status_id());
                                controller.setLicenseCustomData(resultData.getLicense_token());
                                // Playback starts only after every controller field above has been
                                // set, so loadMedia sees the values from this response.
                                controller.loadMedia(KidsModeTopActivity.this);
                            }
                        } else {

                            String s_error = AppConfig.getString("error_page", null);

                            Bundle bundle = BundleFactory.create("ERROR_MESSAGE", response_msg,
                                    "ERROR_CODE", response_code);
                            bundle.putString("ERROR_NOTE", response_note);
                            bundle.putString("ERROR_URL", "/getAuthorityWatch/");

                            openScreen(s_error, bundle);
                        }

                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                        clearRequests(KidsModeTopActivity.this);
                    }

                }, params);
        rentalTicketRequest.executeAlt();
        requests.add(rentalTicketRequest);
    }

    /**
     * Shows the kids-mode web-link caution popup at most once per pending request. The flag is
     * cleared before showing, so a repeated call does nothing.
     */
    public void showCautionDialog() {
        if (showCautionPending) {
            showCautionPending = false;
            PopupDialogFragment popupDialog = new PopupDialogFragment();
            popupDialog.setIconRes(R.drawable.sp01_icon_caution);
            popupDialog.setTitleRes(R.string.kidsmode_dialog_title_common);
            popupDialog.setMessageRes(R.string.kidsmode_web_link_message);
            popupDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Pops the back stack down to the entry named after the first added fragment's tag and keeps
     * that entry, because the flags are 0. This works because addFragment names each back-stack
     * entry after the fragment's tag. An empty fragment list makes get(0) throw.
     */
    public void popToTop() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        @SuppressWarnings("unchecked") List<Fragment> fragments = (List<Fragment>) fragmentManager.getFragments();
        Fragment fragment = fragments.get(0);
        String tag = fragment.getTag();
        getSupportFragmentManager().popBackStackImmediate(tag, 0);

    }

    /**
     * Returns the locked orientation when portrait or landscape is already requested. Otherwise it
     * refreshes the display size, stores it in LayoutVariant and derives the orientation from it.
     * For example, 1080x1920 gives portrait, while 1920x1080 or a square screen gives landscape.
     * It does not apply the result; the callers in this class ignore the return value.
     */
    public int updateOrientation() {
        int orientation = this.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return orientation;
        } else {
            displayInfo.refresh();
            int newWidth = displayInfo.getWidth();
            int newHeight = displayInfo.getHeight();
            String.format("screenWidth:%d", newWidth);
            String.format("screenHeight:%d", newHeight);
            LayoutVariant.screenWidth = newWidth;
            LayoutVariant.screenHeight = newHeight;

            if (newWidth < newHeight) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            } else {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

    }

    /**
     * Uses add instead of replace, so earlier screens stay in the container underneath. The
     * back-stack entry is named after the tag, which lets popToTop and initView pop by name.
     */
    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * The fragment list also holds dialog fragments shown through the fragment manager, so the top
     * "screen" can be a dialog, which onBackPressed handles. An empty list makes get(size - 1)
     * throw IndexOutOfBoundsException.
     */
    @Override
    public String getScreenId() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        @SuppressWarnings("unchecked") List<Fragment> fragments = (List<Fragment>) fragmentManager.getFragments();
        Fragment fragment = fragments.get(fragments.size() - 1);
        return fragment.getTag();
    }

    /**
     * When a kids_mode_top fragment exists, the code reads the AppConfig value keyed by its tag.
     * If that value is non-empty, the current top entry is popped and a freshly created fragment
     * for that id is added with the old fragment's arguments. When no such fragment exists, the
     * stack is popped back to its first entry.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Fragment checkFragment = getSupportFragmentManager().findFragmentByTag("kids_mode_top");
        if (null != checkFragment) {
            Fragment fragment = checkFragment;
            String rewriteFragmentId = fragment.getTag();
            String id = AppConfig.getString(rewriteFragmentId, null);
            Bundle bundle = fragment.getArguments();
            if (!TextUtils.isEmpty(id)) {
                fragment = mAppHelper.createFragment(id);
                String tag = mAppHelper.getFragmentTag(id);
                String currentScreenId = getScreenId();
                getSupportFragmentManager().popBackStackImmediate(currentScreenId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (fragment != null) {
                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }
                    addFragment(fragment, tag);
                }
            }
        } else {
            popToTop();
        }

    }

    /**
     * Runs for a new cast session. It records the controller's content id as itemId, which throws
     * NumberFormatException if the id is not numeric, and resets lastPosition. Only for content
     * type 1 with a network connection type other than 0 does it request /getSequel/ and show
     * loading while waiting.
     */
    @Override
    protected void handleSession(CastPlayerController controller) {
        itemId = Integer.parseInt(controller.getContentId());
        lastPosition = 0;
        int contentType = controller.getContentType();
        if (1 == contentType && NetworkMonitor.getConnectionType(KidsModeTopActivity.this) != 0) {

            RequestParams requestParams = new RequestParams();
            List<BasicNameValuePair> paramList = requestParams.getParams();
            paramList.add(new BasicNameValuePair("content_item_id",
                    new StringBuilder().append(itemId).append("").toString()));
            paramList.add(new BasicNameValuePair("adult_flag", "0"));
            paramList.add(new BasicNameValuePair("rating_flag", "1"));
            requestParams.setEndpoint("/getSequel/");
            requestParams.setTimeout(2);
            sequelRequest = new PurchaseListRequest(new SequelResponseCallback(this), requestParams);
            sequelRequest.execute();
            requests.add(sequelRequest);
            showLoading();

        }
    }

    /**
     * Removes only the top back-stack entry. openScreen relies on this to drop a detail screen
     * before adding the next one.
     */
    @Override
    public void refresh() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Set only on the restart path of onActivityResult. It makes onDestroy skip disconnecting the
     * download manager and clearing the kids-mode flag, because a new instance is started right
     * away.
     */
    private boolean restarting = false;

    /**
     * If the activity is already finishing, it turns kids mode off, clears tracked dialogs and
     * starts a fresh instance of itself. Otherwise the result code decides what happens: 1 reads
     * the player's extras, 2 shows the playback-failed dialog, and 3 shows the license-expired
     * dialog. Other codes and a null intent are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (this.isFinishing()) {
            restarting = true;

            TvPlayerApp.setKidsModeEnabled(false);
            LayoutVariant.enabled = false;
            if (DialogTracker.getDialogs() != null) {
                DialogTracker.getDialogs().clear();
                TvPlayerApp.dismissProgressDialog();
            }

            Intent restartIntent = new Intent(this, KidsModeTopActivity.class);

            NetworkMonitor.unregister(this);
            this.finish();
            this.startActivity(restartIntent);
            return;
        }

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (resultCode == 1) {
                // resultCode 1 expects extras, because bundle is dereferenced without a null
                // check.
                int errorCode = bundle.getInt("error_code");
                bundle.getInt("trailer_dev");
                bundle.getInt("play_mode");
                lastPosition = bundle.getInt("last_position");
                itemId = bundle.getInt("item_id");

                // Error code 1000 saves the last position into the controller and sets
                // resumeFromCast, so the cast handshake runs in the following onResume. Without
                // that code, an open TtvStoreTop screen on top is reloaded instead.
                if (errorCode == 1000) {
                    CastPlayerController controller = CastPlayerController.getInstance(false);
                    controller.setPlayPosition(lastPosition);
                    resumeFromCast = true;
                    return;
                } else if (this.getScreenId().equals("TtvStoreTop")) {
                    Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("TtvStoreTop");
                    if (fragment instanceof StoreTopFragment) {
                        ((StoreTopFragment) fragment).reload();
                    }
                }
            } else if (resultCode == 2) {
                this.showError(getString(R.string.play_failed_msg));
            } else if (resultCode == 3) {
                this.showError(getString(R.string.play_failed_lisence_expired_msg));
            }
        }
    }

    /**
     * The current top fragment decides what Back does. An ErrorFragment finishes all tasks and
     * still falls through to the default handling. A GenreListFragment asks before quitting and
     * consumes the press. A BaseFragment only updates its style button first, and a
     * BaseDialogFragment is dismissed and the press consumed. The instanceof checks run in this
     * order.
     */
    @Override
    public void onBackPressed() {
        String currentScreenId = getScreenId();
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(currentScreenId);
        if (fragment != null) {
            if (fragment instanceof ErrorFragment) {
                ((ErrorFragment) fragment).canShowStyleButton();
                this.getApp().finishAllTasks();
            } else if (fragment instanceof GenreListFragment) {
                PopupDialogFragment popup = new PopupDialogFragment();

                popup.setIconRes(R.drawable.sp01_icon_caution);
                popup.setTitleRes(R.string.application_quit_title);
                popup.setMessageRes(R.string.application_quit_message);
                popup.setPrimaryButtonRes(R.string.no_button_msg);
                popup.setSecondaryButton(R.string.application_quit_ok, new KidsModeFragmentListener(this));
                popup.show(getSupportFragmentManager(), null);
                return;
            } else if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).canShowStyleButton();
            } else if (fragment instanceof BaseDialogFragment) {
                BaseDialogFragment dialog = (BaseDialogFragment) fragment;
                dialog.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only tablets follow rotation. updateOrientation refreshes LayoutVariant with the new
        // display size before the superclass handles the change.
        if (getApp().getTablet()) {
            updateOrientation();

            displayInfo.getLongerSide();
            displayInfo.getShorterSide();

            displayInfo.getDisplayLongerSide();
            displayInfo.getDisplayShorterSide();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not stop this method, so the rest of onCreate still runs after
        // LoadingActivity has been launched.
        if (!TvPlayerApp.startupComplete) {
            this.startActivity(new Intent(this, LoadingActivity.class));
            this.finish();
        }
        // Phones are locked to portrait, so updateOrientation returns early for them. Tablets stay
        // unspecified and follow the measured size.
        if (this.getApp().getTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        displayInfo = new DisplayInfo(this);
        TvPlayerApp application = (TvPlayerApp) getApplication();
        displayInfo.refresh();
        application.setSelectedTab(displayInfo.getWidth());
        application.setRetryCount(displayInfo.getHeight());

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();

        display.getMetrics(metrics);
        setContentView(R.layout.activity_kids_mode_top);

        WindowManager w = getWindow().getWindowManager();

        DisplayMetrics d = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(d);

        // LayoutVariant first gets the window metrics. updateOrientation may then overwrite them
        // with displayInfo's values when the orientation is not locked.
        LayoutVariant.screenWidth = d.widthPixels;
        LayoutVariant.screenHeight = d.heightPixels;

        this.updateOrientation();

        Intent intent = getIntent();
        boolean is_maintenance = intent.getBooleanExtra("IS_MAINTENANCE", false);
        // In maintenance mode only the movie_protect screen opens. The early return skips
        // activity-stack registration, the download manager, network monitoring, Cast setup and
        // intent handling.
        if (is_maintenance) {
            String s_error_inner = AppConfig.getString("movie_protect", null);
            openScreen(s_error_inner, null);
            return;
        }

        TvPlayerApp.activityStack.add(this);

        this.getApp().cacheHandler = PlayerDatabase.getInstance(getApp());
        this.getApp().downloadManager = DownloadManager.getInstance(this.getApplicationContext());
        this.getApp().downloadManager.connect();
        // The listener is attached before the first screen opens, so it sees the back-stack change
        // made by that openScreen call.
        getSupportFragmentManager().addOnBackStackChangedListener(new KidsModeFragmentManagerProvider(this));
        String fragment_id = AppConfig.getString("kids_mode_top", null);

        Bundle bundle = new Bundle();
        bundle.putString("GenreTitle", (String) AppConfig.stringMap.get("anim_genre"));
        openScreen(fragment_id, bundle);

        NetworkMonitor.register(this);
        // Makes sure the shared Cast context exists before onResume calls getSharedInstance to
        // read the current session.
        CastContext.getSharedInstance(getApplicationContext());

        // newActivity is true here, so a contentitemid extra only arms the caution popup instead
        // of showing it.
        handleIntent(getIntent(), true);
    }

    /**
     * Unless the activity is restarting, it stops network monitoring and marks kids mode inactive.
     * When the user is logged out or kids mode is no longer active, it also cancels all downloads
     * and drops the download manager. The activity always leaves activityStack here, matching the
     * add in onCreate.
     */
    @Override
    protected void onDestroy() {
        dismissLoading();
        TvPlayerApp.dismissProgressDialog();
        TvPlayerApp.activityStack.remove(this);
        if (!restarting) {
            NetworkMonitor.unregister(KidsModeTopActivity.this);
            if (getApp() != null && getApp().downloadManager != null) {
                getApp();
                if (!TvPlayerApp.isLoggedIn() || !getApp().isKidsModeActive()) {
                    getApp().downloadManager.cancelAll();
                    getApp().downloadManager.disconnect();
                    getApp().downloadManager = null;
                }
            }

            restarting = false;
            if (getApp() != null) {
                getApp().setKidsModeActive(false);
            }
        }
        NetworkMonitor.unregister(KidsModeTopActivity.this);
        this.finish();
        super.onDestroy();
    }

    public TvPlayerApp getApp() {
        return (TvPlayerApp) this.getApplication();
    }

    /**
     * Shows a cancelable message dialog with a single negative button that only cancels it. A null
     * message is ignored. The dialog is registered with DialogTracker so that the restart path of
     * onActivityResult can clear it.
     */
    @Override
    @SuppressLint("InflateParams")
    public void showError(String error) {
        if (error == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(error).setCancelable(true).setNegativeButton(R.string.no_button_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        DialogTracker.register(alert);
        alertDialog = alert;
        alertDialog.setCanceledOnTouchOutside(false);

        if (!this.alertDialog.isShowing()) {
            this.alertDialog.show();
            // The message view can be looked up only after show(), which is why the text-size
            // change for the cannot-watch warning comes after it.
            if (getString(R.string.dl_no_canwatch_warring).equals(error)) {
                TextView tvAlert = (TextView) alertDialog.findViewById(android.R.id.message);
                if (tvAlert != null) {
                    tvAlert.setTextSize(14);
                }
            }
            // The no-Wi-Fi download message also records "other" under the WIFIDISCONNECT
            // preference.
            if (error.equals(getString(R.string.dl_failed_no_wifi_msg))) {
                ((TvPlayerApp) this.getApplication()).putPreference("WIFIDISCONNECT",
                        "other");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The activity already exists, so newActivity is false and a contentitemid extra shows the
        // caution popup right away.
        handleIntent(intent, false);
    }

    public void logoutApp() {
        this.getApp().logout();
    }

    /**
     * Acts only once after the player returned error code 1000. For content type 1 it needs a
     * connected cast session whose device has both an id and a model name, and it requests a
     * Chromecast device terminal token through KidsModeInfoCallback. Without them it shows the
     * playback-failed dialog. Other content types call loadMedia directly with the controller's
     * current settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (this.isFinishing()) {
            return;
        }
        if (this.resumeFromCast) {
            this.resumeFromCast = false;
            CastPlayerController controller = CastPlayerController.getInstance(false);
            int contentType = controller.getContentType();
            if (1 == contentType) {

                CastContext castContext = CastContext.getSharedInstance(this.getApplicationContext());

                CastSession session = castContext.getSessionManager().getCurrentCastSession();
                CastDevice device = null;
                if (session != null && session.isConnected()) {
                    device = session.getCastDevice();
                } else {
                    device = null;
                }
                String chromecastDeviceId = null;
                if (device != null) {
                    chromecastDeviceId = device.getDeviceId();
                }
                String chromecastDevideModel = null;
                if (device != null) {
                    chromecastDevideModel = device.getModelName();
                }
                if (!TextUtils.isEmpty(chromecastDeviceId) && !TextUtils.isEmpty(chromecastDevideModel)) {
                    RequestParams requestParams = new RequestParams();
                    List<BasicNameValuePair> paramList = requestParams.getParams();
                    requestParams.setEndpoint("/giveDeviceTerminalTokenChromecast/");
                    requestParams.setTimeout(2);
                    paramList.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                    paramList.add(new BasicNameValuePair("chromecast_device_id", chromecastDeviceId));
                    PurchaseListRequest deviceTokenRequest = new PurchaseListRequest(new KidsModeInfoCallback(this),
                            requestParams);
                    this.showLoading();
                    // The device model name is handed to the request separately from the parameter
                    // list. This token request is not added to requests, so clearRequests cannot
                    // cancel it.
                    deviceTokenRequest.executeWith(chromecastDevideModel);
                } else {
                    this.dismissLoading();
                    this.showError(getString(R.string.play_failed_msg));
                }

            } else {
                controller.loadMedia(this);
            }

        }
    }
}
