/*
 * Shows the review the user is about to post, with title, body, spoiler mark and star rating, and
 * posts it to /registerReview/ when OK is pressed. onCreate reads the review values from the
 * arguments, onCreateView inflates the phone or tablet layout and finds the views, and onResume
 * fills them. OK starts a ContentInfoTask whose reply goes to ReviewPostCallback, which calls back
 * into sendReviewTracking or showErrorPage; Change just goes back. Running tasks are kept in
 * requests2 so onDestroy can cancel them, and a static listener lets the detail screen reload its
 * reviews.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.cast.PairMaps;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.ContentInfoTask;
import app.util.MediaUtils;
import app.bundle.BundleFactory;

@SuppressLint("InflateParams")
public class ReviewConfirmationFragment extends BaseFragment {

    public interface ReviewListener {}

    /**
     * Static, so it outlives any one instance; sendReviewTracking casts it to DetailFragment, so
     * registering any other ReviewListener would make that cast throw ClassCastException.
     */
    private static ReviewListener listener;
    private String reviewTitle;
    private String reviewContent;
    private float rating;
    private boolean spoiler;
    /**
     * Always true, so in onResume the spoiler image shows exactly when the review is marked as a
     * spoiler.
     */
    private boolean expectSpoiler = true;
    //受け取ったBundle
    private Bundle arguments;
    private String contentTitleId = null;
    private String contentTitle;

    private ScrollView scrollView;
    FragmentActivity activity;

    //タイトル
    private ActionBar actionBar4;

    /**レイアウト関連の変数*/
    private TextView titleText;//レビューのタイトル
    private TextView contentText; //レビューの本文
    private ImageView spoilerImage;

    private RatingBar ratingBar;
    private TextView numText;

    /**API通信用の変数*/
    API001_01_ResultDataBean response = null;
    private FragmentNavigator apiManager = null;
    /**
     * Tasks started by this fragment, cancelled in clearRequests on destroy or when the post
     * fails.
     */
    private List<BaseRequest> requests2 = new ArrayList<>();

    private RequestParams request = null;
    @Override
    public void onClick(View aV) {
        super.onClick(aV);
        switch (aV.getId()) {
            // The activity must be a BaseFragmentActivity for this cast; loading stays visible
            // until ReviewPostCallback closes it.
            case R.id.evaluation_confirmation_Ok:
                ((jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity) activity).showLoading();
                request = new RequestParams();
                // APIの設定
                request.setEndpoint("/registerReview/");
                request.setTimeout(2); //タイムアウト
                ContentInfoTask task2;
                // Spoiler is sent as "1" or "0", and the rating as an integer of one hundred times
                // the value, truncated: 3.5 becomes "350", 4.25 becomes "425".
                task2 = new ContentInfoTask(
                        new ReviewPostCallback(this),
                        TvPlayerApp.getLoginToken(),
                        contentTitleId,
                        reviewTitle,
                        reviewContent,
                        spoiler ? "1" : "0",
                        String.valueOf((int) (rating * 100.0f)));
                task2.execute();
                // Stored after execute so clearRequests can cancel it later by its message.
                this.requests2.add(task2);
                // This toast shows at once, before any reply has arrived.
                MediaUtils.showToast(getContext(), R.string.post_comment);
                break;
            case R.id.evaluation_confirmation_Change:
                // Returns to the previous screen without posting anything.
                activity.onBackPressed();
                break;
        }
    }
    @Override
    public View onCreateView(
            LayoutInflater aInflater,
            ViewGroup aContainer,
            Bundle aSavedInstanceState) {

        RelativeLayout lLayout = (RelativeLayout) super.onCreateView(aInflater, aContainer, aSavedInstanceState);
        /**ローカル変数*/
        int layoutresource;

        // activity is refreshed here because a retained fragment's onCreate does not run again.
        activity = getActivity();
        // The application object must be a TvPlayerApp; getTablet chooses between the two layouts.
        TvPlayerApp application = (TvPlayerApp) activity.getApplication();

        if (!application.getTablet()) {
            layoutresource = R.layout.evaluationconfirmationfragment;
        } else {
            layoutresource = R.layout.evaluationconfirmation_tablet;
        }

        ((LinearLayout) lLayout.findViewById(R.id.base_content_layout)).addView(scrollView = (ScrollView) aInflater.inflate(layoutresource, null));

        apiManager = FragmentNavigator.getInstance();

        // ActionBar設定
        actionBar4 = getActionBar();
        // Back goes through onClick to super.onClick; only the title stays visible in the action
        // bar.
        actionBar4.getBackButton().setOnClickListener(this);
        actionBar4.getViewStyleButton().setVisibility(View.GONE);
        actionBar4.getsearchImageButton().setVisibility(View.GONE);
        actionBar4.getmMediaRouteButton().setVisibility(View.GONE);
        actionBar4.gettitle().setVisibility(View.VISIBLE);
        actionBar4.gettitle().setText(getResources().getString(R.string.evaluationConfirmation_spoiler));

        View button = this.scrollView.findViewById(R.id.evaluation_confirmation_Ok);//OKボタン
        View button2 = this.scrollView.findViewById(R.id.evaluation_confirmation_Change);//変更ボタン
        button.setOnClickListener(this);
        button2.setOnClickListener(this);

        this.titleText = this.scrollView.findViewById(R.id.evaluation_confirmation_reviewTitle);//タイトル
        titleText.getPaint().setFakeBoldText(true);//テキストをボールド
        this.contentText = this.scrollView.findViewById(R.id.evaluation_confirmation_detailContent);//レビュー本文
        this.spoilerImage = this.scrollView.findViewById(R.id.evaluation_confirmation_Spoiler);//ネタばれ申告

        //レーティングバー
        this.ratingBar = this.scrollView.findViewById(R.id.evaluation_confirmation_Rating);
        //レーティングの値
        this.numText = this.scrollView.findViewById(R.id.evaluation_confirmation_Num);
        //アドビトラッキング
        AnalyticsEvents analytics = new AnalyticsEvents();
        // Page name is the confirmation label, ":" and the content title, e.g. "label:Movie".
        // contentTitle is set in onCreate, which runs before this.
        analytics.trackChannelView(
                getResources().getString(R.string.evaluation_confirmation),
                getResources().getString(R.string.evaluation_confirmation) + ":" + this.contentTitle);

        return lLayout;
    }

    /**
     * Cancels each stored task through ApiClient by its message, skipping tasks without one, then
     * empties the list whether or not anything was cancelled; called from onDestroy and
     * ReviewPostCallback.onError.
     */
    final void clearRequests() {
        ApiClient a = ApiClient.peekInstance();
        for (int i = 0; i < this.requests2.size(); i++) {
            if (this.requests2.get(i).getMessage() != null) {
                a.cancelRequest(this.requests2.get(i).getMessage());
            }
        }
        this.requests2.clear();
    }

    /**
     * Runs after a successful post: hides the side panel on responsiveActivity and, if a listener
     * is set, has that DetailFragment reload reviews with the same arguments bundle this fragment
     * received.
     */
    static void sendReviewTracking(ReviewConfirmationFragment f) {
        Resources r = f.getResources();
        String state = r.getString(R.string.evaluation_finish);
        String siteCatalyst = state;
        String detail = r.getString(R.string.evaluation_finish);
        String products = r.getString(R.string.adobe_tvw) + ':' + f.contentTitleId;

        HashMap<String, String> map = PairMaps.newPairMap("scAppFlg", "android", "ch", siteCatalyst);
        map.put("ev", "scappContributeReview");
        // The product value starts with ";", e.g. ";X:123" for label "X" and content title id
        // "123".
        map.put("&&products", ";" + products);
        f.getActivity().getSupportFragmentManager();
        f.apiManager.hideSidePanel(f.responsiveActivity);
        f.apiManager.hideSidePanel(f.responsiveActivity);
        if (listener != null) {
            ((DetailFragment) listener).reloadReviews(f.arguments);
        }
    }
    /**
     * Opens the page named by the "error_page" config entry with showFragment on this fragment's
     * activity, passing code, message, note and the endpoint that failed.
     */
    static void showErrorPage(
            ReviewConfirmationFragment f,
            String code,
            String msg,
            String note,
            String url) {
        String page = AppConfig.getString("error_page", null);
        Bundle bundle = BundleFactory.create("ERROR_MESSAGE", msg, "ERROR_CODE", code);
        bundle.putString("ERROR_NOTE", note);
        bundle.putString("ERROR_URL", url);
        f.apiManager.showFragment(f.activity, page, bundle);
    }
    public static void setListener(ReviewListener listener) {
        ReviewConfirmationFragment.listener = listener;
    }


    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // Retained, so the review values read below persist while views are rebuilt in
        // onCreateView.
        setRetainInstance(true);
        /**引数の受け取り*/
        this.arguments = getArguments();
        // Arguments must be set before the fragment is created; a null bundle throws
        // NullPointerException here. Keys must match those used by the sender.
        this.reviewTitle = getArguments().getString("evaluationTitle");
        this.reviewContent = getArguments().getString("evaluationContent");
        this.spoiler = getArguments().getBoolean("spoiler");
        this.rating = getArguments().getFloat("ratingBar");
        String originalrating = getArguments().getString("mevaluaNum");
        contentTitleId=getArguments().getString("contenttitleid");
        contentTitle = getArguments().getString("contenttitle");
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        // Cancels any post still running before the fragment goes away.
        this.clearRequests();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResume() {
        super.onResume();

        // Filled in onResume, so the views are refilled each time the screen comes back.
        titleText.setText(this.reviewTitle);
        contentText.setText(this.reviewContent);

        if(this.spoiler == this.expectSpoiler){
            spoilerImage.setVisibility(View.VISIBLE);
        }
        else{
            spoilerImage.setVisibility(View.GONE);
        }

        ratingBar.setRating(this.rating);
        // Two decimals in the device's default locale, e.g. 3.5 shows "3.50"; the DefaultLocale
        // lint warning is suppressed for this.
        String rateNum = String.format("%.2f", this.rating);//有効数字をつける（DecimalFormatを使ってもよい）
        numText.setText("" + rateNum);

    }

}
