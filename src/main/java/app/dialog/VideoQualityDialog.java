/*
 * Lets the user pick HD or SD quality to rent or buy a content item and drives the order flow that
 * follows. A click shows loading and sends /orderItemConfirm/. A success with price "0" places the
 * order through /orderItem/, whose success sends /getAuthorityWatch/. Once a watch right appears,
 * the detail screen opens and BannerSection takes over. Failed result codes open the error page.
 * contentItemId and rental must be set before a click, and the Context must be a
 * ResponsiveUIActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import org.apache.http.message.BasicNameValuePair;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.FormParams;
import app.util.MediaUtils;

/**
 * 画質の選択ダイアログ
 */
public class VideoQualityDialog extends Dialog implements View.OnClickListener {

    /**
     * Created only on the first authority result without a watch right, which also posts
     * EnableFlagRunnable after 3 s. It stays non-null afterwards, so that post happens once per
     * dialog.
     */
    private Handler handler;
    /**
     * In handleAuthorityResult, true shows the no-watch-right error and false posts
     * ContinueRunnable. The constructor and a successful order both set it to false.
     */
    boolean busy;
    /**
     * Collects the confirm and order requests this dialog starts; authority requests are not
     * added.
     */
    private List<BaseRequest> requests;
    /**
     * The most recently started request; each of the three request builders overwrites it.
     */
    PurchaseListRequest request;

    FragmentNavigator responseHelper;
    ResponsiveUIActivity activity;
    /**
     * The Context passed to the constructor; the casts to ResponsiveUIActivity and
     * FragmentActivity below assume it is one of those.
     */
    Context context;
    private String contentItemId;
    private String title;
    private Boolean rental;
    private RelativeLayout sdLayout;
    private RelativeLayout hdLayout;
    private TvPlayerApp app;
    private String source;
    private LinearLayout hdAttentionText;
    private TextView hdPrice;
    private TextView sdPrice;
    private TextView period;

    /**
     * Asks /getAuthorityWatch/ whether the user may watch the item now, sending the login token
     * and content item id; AuthResponseCallback receives the reply.
     */
    static void requestAuthority(VideoQualityDialog dialog) {
        RequestParams requestParams = new RequestParams();
        List<BasicNameValuePair> params = requestParams.getParams();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        params.add(new BasicNameValuePair("content_item_id", dialog.contentItemId));
        requestParams.setEndpoint("/getAuthorityWatch/");
        requestParams.setTimeout(2);
        dialog.request = new PurchaseListRequest(
                new AuthResponseCallback(dialog), requestParams);
        dialog.request.execute();
    }

    static void handleAuthorityResult(VideoQualityDialog dialog, API001_01_ResultDataBean result) {
        Vod vod = result.getVod();
        Est est = result.getEst();
        // hasAnyWatchRight picks one of the two outcomes from the result's Vod and Est.
        if (dialog.activity.hasAnyWatchRight(vod, est)) {
            ((ResponsiveUIActivity) dialog.context).dismissLoading();
            Bundle bundle = new Bundle();
            bundle.putString("ContentItemId", dialog.contentItemId);
            String fragmentName = AppConfig.getPath("detail", null);
            FragmentNavigator responseHelper = FragmentNavigator.getInstance();
            responseHelper.showFragment((FragmentActivity) dialog.context, fragmentName, bundle);
            
            // The BannerSection's onClick is called directly with sdLayout as the view, so
            // sdLayout must already have been found in onCreate.
            new BannerSection(
                    dialog, 
                    dialog.activity, 
                    dialog.contentItemId, 
                    dialog.source, 
                    false, "1", false, true)
                    .onClick(dialog.sdLayout);
        } else {
            // Because of the null check, EnableFlagRunnable is posted only for the first miss;
            // later misses skip it.
            if (dialog.handler == null) {
                dialog.handler = new Handler(Looper.getMainLooper());
                dialog.handler.postDelayed(new EnableFlagRunnable(dialog), 3000L);
            }
            // With busy true the flow ends with the no-watch-right error. With busy false,
            // ContinueRunnable is posted after 500 ms on the main looper through a separate
            // Handler.
            if (dialog.busy) {
                ((ResponsiveUIActivity) dialog.context).dismissLoading();
                ResponsiveUIActivity activity = dialog.activity;
                activity.showError(activity
                        .getString(R.string.dl_no_canwatch_warring));
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new ContinueRunnable(
                        dialog), 500L);
            }
        }
    }

    /**
     * Places the order through /orderItem/. sale_type is 1 for rental and 2 for purchase, and the
     * picture quality is "1" or "2" as chosen in onClick. AuthorityResultCallback handles the
     * reply.
     */
    static void orderItem(VideoQualityDialog dialog, final String pictureQuality) {
        RequestParams requestParams = new RequestParams();
        List<BasicNameValuePair> params = requestParams.getParams();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        params.add(new BasicNameValuePair("content_item_id", dialog.contentItemId));
        FormParams.addNameValuePair(params,
                new BasicNameValuePair("sale_type", String.valueOf(dialog.rental ? 1 : 2)),
                "picture_quality_type", pictureQuality);
        requestParams.setEndpoint("/orderItem/");
        requestParams.setTimeout(2);
        dialog.request = new PurchaseListRequest(
                new AuthorityResultCallback(dialog), requestParams);
        dialog.request.execute();
        // Added after execute, so the list only holds requests that have already started.
        dialog.requests.add(dialog.request);
    }

    /**
     * These views are found in onCreate, so the getters return null until the dialog has been
     * created.
     */
    public TextView getPeriod() {
        return period;
    }

    public TextView getHdPrice() {
        return hdPrice;
    }

    public LinearLayout getHdAttentionText() {
        return hdAttentionText;
    }

    public TextView getSdPrice() {
        return sdPrice;
    }

    public RelativeLayout getHdLayout() {
        return hdLayout;
    }

    public RelativeLayout getSdLayout() {
        return sdLayout;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Shows loading before the request, so every reply path that fails must hide it again. Quality
     * is "1" for HD and "2" for SD, as onClick passes it.
     */
    private void orderConfirm(final String pictureQuality) {
        ((ResponsiveUIActivity) context).showLoading();
        RequestParams requestParams = new RequestParams();
        List<BasicNameValuePair> params = requestParams.getParams();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        params.add(new BasicNameValuePair("content_item_id", contentItemId));
        FormParams.addNameValuePair(params,
                new BasicNameValuePair("sale_type", String.valueOf(rental ? 1 : 2)),
                "picture_quality_type", pictureQuality);
        requestParams.setEndpoint("/orderItemConfirm/");
        requestParams.setTimeout(2);
        request = new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object target) {
                API001_01_ResultDataBean responseData =
                    (API001_01_ResultDataBean) target;
                String resultCode = responseData.getResponse_code();
                String resultMsg = responseData.getResponse_msg();
                String resultNote = responseData.getResponse_note();
                String price = responseData.getPrice();
                // On M00000 the flow goes on to orderItem only when the price string is exactly
                // "0".
                if ("M00000".equals(resultCode)) {
                    if (price.equals("0")) {
                        VideoQualityDialog.orderItem(VideoQualityDialog.this, pictureQuality);
                    }
                } else {
                    ((ResponsiveUIActivity) context).dismissLoading();
                    String fragmentName = AppConfig.getPath("error_page", null);
                    Bundle bundle = BundleFactory.create(
                            "ERROR_MESSAGE", resultMsg,
                            "ERROR_CODE", resultCode);
                    bundle.putString("ERROR_NOTE", resultNote);
                    bundle.putString("ERROR_URL", "/orderItemConfirm/");
                    responseHelper.showBaseFragment(activity, fragmentName, bundle);
                }
            }

            @Override
            public void onError() {
                ((ResponsiveUIActivity) context).dismissLoading();
            }
        }, requestParams);
        request.execute();
        requests.add(request);
    }

    /**
     * 購入/レンタルのアクションを送信する
     */
    private void sendPurchaseAction() {
        // true maps to the TVOD purchase action and false to EST; a null rental throws on
        // unboxing.
        ContentTracker.ScreenType action = rental ? 
                ContentTracker.ScreenType.ACTION_PURCHASE_TVOD : 
                    ContentTracker.ScreenType.ACTION_PURCHASE_EST;
        ContentTracker.getInstance().sendAction(action, title, null);
    }
    
    public VideoQualityDialog(Context ctx, int theme) {
        super(ctx, theme);
        busy = false;
        requests = new ArrayList<>();
        responseHelper = null;
        context = ctx;
        responseHelper = FragmentNavigator.getInstance();
        // activity stays null unless ctx is a ResponsiveUIActivity, and the next line then throws
        // NullPointerException, so ctx has to be one.
        if (ctx instanceof ResponsiveUIActivity) {
            activity = (ResponsiveUIActivity) ctx;
        }
        app = (TvPlayerApp)activity.getApplication();
        jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker.register(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    @Override
    public void onClick(View view) {
        // HD sends quality "1" and SD sends "2". Either choice closes the dialog, shows the rental
        // or purchase toast and then reaches sendPurchaseAction. Cancel and unknown ids return
        // early, so no action is tracked for them.
        switch (view.getId()) {
            default:
                return;
            case R.id.selectqualityhd_layout:
            case R.id.selectqualityhd_button:
                // dismiss does not stop the request just started; its callbacks keep using this
                // dialog's fields after it closes.
                orderConfirm(String.valueOf(1));
                this.dismiss();
                if(rental){
                    MediaUtils.showToast(getContext(), R.string.rental_button_quality_select);
                }else{
                    
                    MediaUtils.showToast(getContext(), R.string.purchase_button_quality_select);
                }
                break;
            case R.id.selectqualitysd_layout:
            case R.id.selectqualitysd_button:
                orderConfirm(String.valueOf(2));
                this.dismiss();
                if(rental){
                    MediaUtils.showToast(getContext(), R.string.rental_button_quality_select);
                }else{
                    MediaUtils.showToast(getContext(), R.string.purchase_button_quality_select);
                }
                break;
            case R.id.selectvq_cancle_button:
                dismiss();
                return;
        }
        sendPurchaseAction();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.select_videoquality_dialog);
        // Only the cancel button and the two quality layouts get this listener, so a tap anywhere
        // on a quality row counts as that choice.
        findViewById(R.id.selectvq_cancle_button).setOnClickListener(this);
        findViewById(R.id.selectqualityhd_layout).setOnClickListener(this);
        findViewById(R.id.selectqualitysd_layout).setOnClickListener(this);
        // Kept as fields for the getters and for handleAuthorityResult, which passes sdLayout to
        // BannerSection.
        sdLayout = (RelativeLayout) findViewById(R.id.selectqualitysd_layout);
        hdLayout = (RelativeLayout) findViewById(R.id.selectqualityhd_layout);
        hdAttentionText = (LinearLayout) findViewById(R.id.hd_attention_text);
        hdPrice = (TextView) findViewById(R.id.hdprice);
        sdPrice = (TextView) findViewById(R.id.sdprice);
        period = (TextView) findViewById(R.id.period);
    }

    public void setContentItemId(String aContentItemId) {
        contentItemId = aContentItemId;
    }

    public void setRental(Boolean aRental) {
        rental = aRental;
    }

    @Override
    public void show() {
        super.show();
        int curTab = app.getSelectedTab();
        int maxTabs = app.getRetryCount();
        int tabs = curTab;
        // The selected tab value is capped at getRetryCount before scaling.
        if(tabs >= maxTabs){
            tabs = maxTabs;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is the capped value times 0.6 on tablets or 0.75 otherwise, truncated to int.
        // For example, 1000 with a cap of 1200 on a phone gives 750.
        attributes.width = (int) (tabs * (app.getTablet() ? 0.6f : 0.75f));
        getWindow().setAttributes(attributes);
    }
}
