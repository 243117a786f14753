/*
 * Prepares playback by chaining web requests for one content item and handing the resulting stream
 * URL to a PlaybackListener. start or startFromList stores the context and item id, runs local
 * checks, then calls requestContentDetail. That reply leads to requestAuthorityWatch, whose
 * handler calls checkWatchRight and requestPreloadUrl, and PreloadResponseHandler finally calls
 * onPlaybackReady. The handler classes share this presenter's package-private fields, chiefly
 * contentItemId, pictureQuality and the last response code, message and note. Every request is
 * recorded in requestList, so cancelRequests, called on errors and by showError, can stop all of
 * them.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;

import java.util.ArrayList;
import java.util.List;

import app.search.FormParams;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import app.network.ApiClient;
import app.network.ApiResponse;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.time.TimeUtils;
import app.media.AppConfig;
import app.media.NetworkMonitor;
import app.media.RequestParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 再生画面のデータ準備を行うプレゼンター
 */
public class ContentPlayPresenter {

    private Context context;

    /**
     * Every request the presenter starts is appended here so cancelRequests can cancel them
     * together; the list is cleared after cancelling.
     */
    private final List<BaseRequest> requestList = new ArrayList<>();

    /**
     * Id of the item being prepared; read by every request builder and replaced by startFromList
     * and the sequel handler.
     */
    String contentItemId;

    private List<ContentItemList> contentItemList;

    /**
     * Id of the first list entry, set by startFromList; the sequel handler falls back to it when
     * /getSequel/ returns no items.
     */
    String firstContentItemId;

    /**
     * Sent as picture_quality_type to /getContentsUrlForPreload/; checkWatchRight sets "1" when an
     * HD right is found and "2" for an SD right, and leaves it unchanged when none is.
     */
    private String pictureQuality = "1";

    /**
     * Called with onPlaybackReady by PreloadResponseHandler without a null check, so it must be
     * set before a preload reply arrives.
     */
    PlaybackListener playbackListener;

    /**
     * Last response message, code and note, written by the detail, preload and sequel handlers and
     * passed to showError on failure.
     */
    String responseMsg;

    String responseCode;

    String responseNote;

    /**
     * Compared only by checkSequel: baseDate is parsed as a long and limitTime through
     * TimeUtils.parseTime.
     */
    String limitTime;

    String baseDate;

    /**
     * Checks run in order and stop at the first failure; context must already be set, since the
     * network and cast checks read it.
     */
    private boolean canStartPlayback() {

        // ネットワーク接続が無かったらNG
        if (NetworkMonitor.getConnectionType(context) == 0) {
            return false;
        }

        // キャスト中だったらNG
        CastContext castContext = CastContext.getSharedInstance(context.getApplicationContext());
        Session session = castContext.getSessionManager().getCurrentCastSession();
        // A session that is still connecting blocks playback just as a connected one does.
        if (session != null && (session.isConnected() || session.isConnecting())) {
            return false;
        }

        // デバイストークンが無かったらNG
        if (TvPlayerApp.getDeviceTerminalToken() == null) {
            return false;
        }

        return true;
    }

    /**
     * コンテンツアイテムIDから再生準備を始める場合はこのメソッドを使用する
     * @param context      コンテキスト
     * @param contentItemId コンテンツアイテムID
     */
    public void start(Context context, String contentItemId) {
        // Both fields are set before the checks because canStartPlayback reads context and
        // checkRentalStatus reads contentItemId.
        this.context = context;
        this.contentItemId = contentItemId;

        // The && short-circuits: the rental lookup runs only when the local checks pass, and
        // requestContentDetail only when both do.
        if (canStartPlayback() && checkRentalStatus()) {
            requestContentDetail();
        }
    }

    /**
     * コンテンツアイテムのリストから再生準備を始める場合はこのメソッドを使用する
     * @param context      コンテキスト
     * @param list リスト
     */
    public void startFromList(Context context, List<ContentItemList> list) {
        this.context = context;
        this.contentItemList = list;

        if (!canStartPlayback()) {
            return;
        }

        // A null or empty list starts no request.
        if (contentItemList == null || contentItemList.isEmpty()) {
            return;
        }

        ContentItemList item;
        // The first entry with recently_watch_flag "1" wins; if none is flagged, the last
        // iteration falls back to the first entry's id. Example: flags 0,1,0 on A,B,C send a
        // detail request for B, while flags 0,0 on A,B run the rental check and detail request for
        // A.
        for (int i = 0; i < contentItemList.size(); i++) {
            if (i == 0) {
                // Records the first entry in both fields so the fallback branch and the sequel
                // handler can return to it.
                firstContentItemId = this.contentItemId = contentItemList.get(0).getContent_item_id();
            }
            item = contentItemList.get(i);
            if ("1".equals(item.getRecently_watch_flag())) {
                contentItemId = item.getContent_item_id();
                RequestParams searchParams = new RequestParams();
                List<BasicNameValuePair> postParams = searchParams.getParams();
                postParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                FormParams.addNameValuePair(postParams, new BasicNameValuePair("content_item_id", contentItemId), "rating_flag", "0");
                searchParams.setEndpoint("/searchContentItemDetailList/");
                searchParams.setTimeout(2);

                // The flagged path skips checkRentalStatus and hands the reply to
                // WatchAuthCallback instead of requestContentDetail's own listener.
                PurchaseListRequest searchRequest = new PurchaseListRequest(new WatchAuthCallback(this), searchParams);
                searchRequest.execute();
                requestList.add(searchRequest);

                return;
            } else if (i == contentItemList.size()-1) {
                if (checkRentalStatus()) {
                    requestContentDetail();
                }
            }
        }
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    static boolean checkDeviceMode(ContentPlayPresenter output) {
        // True only when the connection type is 2; requestContentDetail calls
        // requestAuthorityWatch only then.
        return NetworkMonitor.getConnectionType(output.context) == 2;
    }

    static void requestAuthorityWatch(final ContentPlayPresenter output) {
        // Sends the login token and current contentItemId to /getAuthorityWatch/, with
        // AuthorityWatchResponseHandler processing the reply.
        RequestParams searchParams = new RequestParams();

        List<BasicNameValuePair> getParams = searchParams.getParams();
        getParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        getParams.add(new BasicNameValuePair("content_item_id", output.contentItemId));

        searchParams.setEndpoint("/getAuthorityWatch/");
        searchParams.setTimeout(2);

        PurchaseListRequest request = new PurchaseListRequest(new AuthorityWatchResponseHandler(output), searchParams);
        request.execute();
        output.requestList.add(request);
    }

    /**
     * 視聴権チェック
     */
    static boolean checkWatchRight(final ContentPlayPresenter output, API001_01_ResultDataBean authorityDataBean) {
        // Rights are checked in fixed priority: EST SD, EST HD, VOD SD, then VOD HD; the first
        // whose watch_right equals "1" wins and sets pictureQuality. Example: EST SD "0" and EST
        // HD "1" give quality "1" and true. A missing vod or est block leaves its tiers null,
        // which count as no right.
        Hd hd = null;
        Sd sd = null;
        Vod vod = authorityDataBean.getVod();
        if (vod != null) {
            hd = vod.getHd();
            sd = vod.getSd();
        }
        Hd hd_est = null;
        Sd sd_est = null;
        Est est = authorityDataBean.getEst();
        if (est != null) {
            hd_est = est.getHd();
            sd_est = est.getSd();
        }

        String watchRight = "";
        if (sd_est != null && sd_est.getWatch_right() != null && !"".equals(sd_est.getWatch_right()) && "1".equals(sd_est.getWatch_right())) {
            watchRight = sd_est.getWatch_right();
            output.pictureQuality = "2";
        } else {
            if (hd_est != null && hd_est.getWatch_right() != null && !"".equals(hd_est.getWatch_right()) && "1".equals(hd_est.getWatch_right())) {
                watchRight = hd_est.getWatch_right();
                output.pictureQuality = "1";
            } else {
                if (sd != null && sd.getWatch_right() != null && !"".equals(sd.getWatch_right()) && "1".equals(sd.getWatch_right())) {
                    watchRight = sd.getWatch_right();
                    output.pictureQuality = "2";
                } else {
                    if (hd != null && hd.getWatch_right() != null && !"".equals(hd.getWatch_right()) && "1".equals(hd.getWatch_right())) {
                        watchRight = hd.getWatch_right();
                        output.pictureQuality = "1";
                    } else {
                        // No right found: pictureQuality keeps its earlier value and false is
                        // returned.
                        watchRight = "0";
                    }
                }
            }
        }
        if ("1".equals(watchRight)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must follow checkWatchRight, since picture_quality_type comes from the quality it chose; the
     * reply goes to PreloadResponseHandler.
     */
    static void requestPreloadUrl(final ContentPlayPresenter output) {
        RequestParams searchParams = new RequestParams();

        List<BasicNameValuePair> getParams = searchParams.getParams();
        getParams.add(new BasicNameValuePair("content_item_id", output.contentItemId));
        getParams.add(new BasicNameValuePair("main_trailer_div", "1"));
        getParams.add(new BasicNameValuePair("picture_quality_type", output.pictureQuality));
        getParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        getParams.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));

        searchParams.setEndpoint("/getContentsUrlForPreload/");
        searchParams.setTimeout(2);

        PurchaseListRequest request = new PurchaseListRequest(new PreloadResponseHandler(output), searchParams);
        request.execute();
        output.requestList.add(request);
    }

    /**
     * Same request as requestPreloadUrl but always asks for quality "2" and passes the reply to
     * PreloadCallback.
     */
    static void requestPreloadUrlSd(final ContentPlayPresenter output) {
        RequestParams searchParams = new RequestParams();

        List<BasicNameValuePair> getParams = searchParams.getParams();
        getParams.add(new BasicNameValuePair("content_item_id", output.contentItemId));
        getParams.add(new BasicNameValuePair("main_trailer_div", "1"));
        getParams.add(new BasicNameValuePair("picture_quality_type", "2"));
        getParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        getParams.add(new BasicNameValuePair("device_terminal_token", TvPlayerApp.getDeviceTerminalToken()));

        searchParams.setEndpoint("/getContentsUrlForPreload/");
        searchParams.setTimeout(2);

        PurchaseListRequest request = new PurchaseListRequest(new PreloadCallback(output), searchParams);
        request.execute();
        output.requestList.add(request);
    }

    static void showError(ContentPlayPresenter output, String code, String msg, String note, String url) {
        // Cancels every tracked request before recording the error_page view and packing code,
        // message, note and failing endpoint into a Bundle under the ERROR_* keys.
        output.cancelRequests();
        AppConfig.trackPage("error_page", null);

        Bundle bundle = new Bundle();
        bundle.putString("ERROR_CODE", code);
        bundle.putString("ERROR_MESSAGE", msg);
        bundle.putString("ERROR_NOTE", note);
        bundle.putString("ERROR_URL", url);

        bundle.toString();
    }

    /**
     * 基準時刻が期限以降なら続編を取得し、そうでなければ現在のコンテンツの詳細を取得する
     */
    static void checkSequel(ContentPlayPresenter output) {
        // baseDate must be a numeric string, or Long.parseLong throws NumberFormatException;
        // limitTime must be accepted by TimeUtils.parseTime. The sequel reply goes to
        // SequelResponseHandler.
        if (Long.parseLong(output.baseDate) >= TimeUtils.parseTime(output.limitTime)) {
            RequestParams searchParams = new RequestParams();

            List<BasicNameValuePair> getParams = searchParams.getParams();
            getParams.add(new BasicNameValuePair("content_item_id", output.contentItemId));
            getParams.add(new BasicNameValuePair("adult_flag", "0"));
            getParams.add(new BasicNameValuePair("rating_flag", "0"));

            searchParams.setEndpoint("/getSequel/");
            searchParams.setTimeout(2);

            PurchaseListRequest request = new PurchaseListRequest(new SequelResponseHandler(output), searchParams);
            request.execute();
            output.requestList.add(request);
        } else {
            if (output.checkRentalStatus()) {
                output.requestContentDetail();
            }
        }
    }

    /**
     * Posts the login token and contentItemId to /searchContentItemDetailList/ and stores the
     * reply's code, message and note on the presenter. On M00000, the chain continues to
     * requestAuthorityWatch only when checkDeviceMode is true; any other code goes to showError.
     */
    final void requestContentDetail() {
        RequestParams searchParams = new RequestParams();
        List<BasicNameValuePair> postParams = searchParams.getParams();
        postParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        FormParams.addNameValuePair(postParams, new BasicNameValuePair("content_item_id", contentItemId), "rating_flag", "0");
        searchParams.setEndpoint("/searchContentItemDetailList/");
        searchParams.setTimeout(2);

        PurchaseListRequest request = new PurchaseListRequest(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                ApiResponse contentDetailBean = (API001_01_ResultDataBean) result;

                responseCode = contentDetailBean.getResponse_code();
                responseMsg = contentDetailBean.getResponse_msg();
                responseNote = contentDetailBean.getResponse_note();

                if ("M00000".equals(responseCode)) {
                    int state = ContentPlayPresenter.DEFAULT_STATE;

                    if (checkDeviceMode(ContentPlayPresenter.this)) {
                        requestAuthorityWatch(ContentPlayPresenter.this);
                    }
                } else {
                    showError(ContentPlayPresenter.this, responseCode, responseMsg, responseNote, "/searchContentItemDetailList/");
                }
            }

            @Override
            public void onError() {
                // A transport error cancels every tracked request, including others still pending.
                cancelRequests();
                int state = ContentPlayPresenter.DEFAULT_STATE;
            }
        }, searchParams);
        request.execute();
        requestList.add(request);
    }

    /**
     * 再生する動画のレンタル状態をチェックする
     *
     * @return レンタルが有効か否か
     */
    final boolean checkRentalStatus() {
        boolean isEnabled;
        try {
            final TvPlayerApp mainApp = (TvPlayerApp) context.getApplicationContext();
            // contentItemId must parse as an int; a null or non-numeric id throws
            // NumberFormatException, which the catch turns into false.
            final int timeResult = mainApp.downloadManager.getRentalStatus(Integer.parseInt(contentItemId), TvPlayerApp.getLoginUserId());
            // Only status 0 enables playback; 4 and every other value give false.
            switch (timeResult) {
                case 0:
                    isEnabled = true;
                    break;
                case 4:
                    isEnabled = false;
                    break;
                default:
                    isEnabled = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = false;
        }
        return isEnabled;
    }

    public interface PlaybackListener {
        /**
         * コンテンツURLの取得に成功
         * @param contentUrl コンテンツURL
         * @param resumePoint 途中再生ポイント
         * @param licenseToken ライセンストークン
         */
        void onPlaybackReady(String contentUrl, String resumePoint, String licenseToken, String contentItemId);
    }

    public void cancelRequests () {
        // Only requests whose getMessage is non-null are cancelled, but the whole list is cleared
        // afterwards, so entries without a message are dropped without a cancel call.
        ApiClient client = ApiClient.peekInstance();
        for (int i = 0; i < requestList.size(); i++) {
            if (requestList.get(i).getMessage() != null) {
                client.cancelRequest(requestList.get(i).getMessage());
            }
        }
        requestList.clear();
    }

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}
