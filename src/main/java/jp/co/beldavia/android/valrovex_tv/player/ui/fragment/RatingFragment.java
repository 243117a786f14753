/*
 * Shows a star-rating screen for one content title and sends the user's rating to the server.
 * onCreate reads the title id and title from the arguments. On first creation, onCreateView builds
 * a phone or tablet layout, hides it, shows loading and starts a ContentUrlTask with
 * MyRatingCallback; updateRatingView later fills the bar and makes the layout visible. The OK
 * button starts a SearchRequest with RatingUpdateCallback. The static showErrorPage and
 * submitRating take the fragment as an argument and act through its fields, and every request
 * started here is kept in pendingRequests so onDestroy can cancel it.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bundle.BundleFactory;
import app.cast.PairMaps;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.ContentUrlTask;
import app.request.SearchRequest;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class RatingFragment extends BaseFragment {

    private ActionBar actionBar;
    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    private RelativeLayout evaluationLayout;
    private RatingBar ratingBar;
    TextView scoreText;

    // Checked in onCreateView: while it is non-null, a rebuilt view skips the rating fetch.
    API001_01_ResultDataBean ratingResult = null;

    // Optional; submitRating notifies it only if one has been set.
    private RatingListener ratingListener = null;

    // エラーページ遷移用
    private FragmentNavigator navigator = null;

    // Fallback score for updateRatingView, used only when userScore is null. It is
    // package-private, so other code in this package can set it.
    String averageScore = null;

    // Preferred score for updateRatingView. It is package-private, so other code in this package
    // can set it.
    String userScore = null;

    // コンテンツタイトルID
    private String contentTitleId;

    // コンテンツタイトル
    private String contentTitle;

    /**
     * APIを用いたリクエストをキャンセルするために、このFragmentで発行したリクエストを保持します
     */
    private List<BaseRequest> pendingRequests = new ArrayList<>();

    // Receives a Bundle whose float "ratingscore" is the bar's rating at the moment submitRating
    // runs.
    public interface RatingListener {
        void onRatingSaved(Bundle bundle);
    }

    /**
     * APIエラーページを表示します
     * @param fragment 表示元のFragment
     * @param errorNo API/WI共通のエラー番号
     * @param errorMessage API返却のエラーメッセージ
     * @param errorNote 内部エラーのエラーメッセージ
     * @param errorUrl エラーが発生したAPIのURL
     */
    static void showErrorPage(RatingFragment fragment, String errorNo, String errorMessage, String errorNote, String errorUrl) {
        // Depends on navigator and activity from onCreateView. The target fragment class comes
        // from the error_page property, with null as the default.
        String fragmentClass = AppConfig.getProperty("error_page", null);
        Bundle args = BundleFactory.create("ERROR_MESSAGE", errorMessage, "ERROR_CODE", errorNo);
        args.putString("ERROR_NOTE", errorNote);
        args.putString("ERROR_URL", errorUrl);
        fragment.navigator.showFragment(fragment.activity, fragmentClass, args);
    }

    /**
     * 評価の登録成功時の処理
     */
    static void submitRating(RatingFragment fragment) {
        // Reads the rating from the bar itself, so it reports whatever the bar shows when this
        // runs.
        Bundle bundle = new Bundle();
        bundle.putFloat("ratingscore", fragment.ratingBar.getRating());
        if (fragment.ratingListener != null) {
            fragment.ratingListener.onRatingSaved(bundle);
        }
        Toast.makeText(fragment.activity, fragment.getString(R.string.updata_rating_successtext), fragment.getResources().getInteger(R.integer.waitTime)).show();
        // Adobe計測用パラメータ
        String adobeUserEvent = "scappEvaluationComp";
        String adobeChannel = fragment.getResources().getString(R.string.rating_finish);
        String adobeServId = fragment.getResources().getString(R.string.rating_finish);
        String adobeAppName = fragment.getResources().getString(R.string.adobe_tvw);
        // コンテンツタイトルID
        String contentID = adobeAppName + ":" + fragment.contentTitleId;
        HashMap map = PairMaps.newPairMap("scAppFlg", "android", "ch", adobeChannel);
        map.put("ev", adobeUserEvent);
        map.put("&&products", ";" + contentID);
        // After the listener and the toast, the screen is left through the activity's back
        // handling.
        fragment.activity.onBackPressed();
    }

    @Override
    @SuppressLint({"InflateParams", "DefaultLocale"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 画面構成はここから記述
        rootLayout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        // activity is refreshed here, because a retained instance is re-attached to a new activity.
        activity = getActivity();
        // Both layouts must define the ids looked up below, since most of them are used without a
        // null check.
        if (((TvPlayerApp) activity.getApplication()).getTablet()) {
            evaluationLayout = (RelativeLayout) inflater.inflate(R.layout.rating_tablet, null);
        } else {
            evaluationLayout = (RelativeLayout) inflater.inflate(R.layout.evaluation_no_contentfragment, null);
        }
        // 画面遷移
        navigator = FragmentNavigator.getInstance();

        LinearLayout baseContentLayout = rootLayout.findViewById(R.id.base_content_layout);
        baseContentLayout.addView(evaluationLayout);

        // アクションバー
        actionBar = this.getActionBar();
        // 戻るボタン
        actionBar.getBackButton().setOnClickListener(this);

        // 検索を非表示
        actionBar.getViewStyleButton().setVisibility(View.GONE);
        actionBar.getsearchImageButton().setVisibility(View.GONE);
        // キャスト
        actionBar.getmMediaRouteButton().setVisibility(View.GONE);
        // タイトルを再度表示
        actionBar.gettitle().setVisibility(View.VISIBLE);
        actionBar.gettitle().setText(getResources().getString(R.string.evaluation_No_Title));

        scoreText = evaluationLayout.findViewById(R.id.evaluation_pull_downs);

        // OKボタン
        evaluationLayout.findViewById(R.id.evaluation_OK).setOnClickListener(this);
        // Cancelボタン
        evaluationLayout.findViewById(R.id.evaluation_Cancle).setOnClickListener(this);

        ratingBar = evaluationLayout.findViewById(R.id.evaluation_RatingBars);
        // 星の数の設定
        ratingBar.setNumStars(getResources().getInteger(R.integer.ratingNum));

        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));

        // Only a positive saved rating is restored; a missing key reads as 0 and falls through to
        // the fetch branch. For example, 3.5 is set on the bar and shown as "3.50".
        if (savedInstanceState != null && savedInstanceState.getFloat("rating") > 0.0F) {
            if (ratingBar != null)
                ratingBar.setRating(savedInstanceState.getFloat("rating"));
            if (scoreText != null) {
                String scoreFloat = String.format("%.2f", savedInstanceState.getFloat("rating"));
                scoreText.setText(scoreFloat);
            }
        } else if (ratingResult == null) {
            // savedInstanceState がnullの場合はonCreateViewが初回呼び出されたとき、
            // 値がセットされている場合は既に問い合わせ結果を保持しているため問い合わせをしない
            showLoading();
            // INVISIBLE keeps the layout's space while the request is pending, and
            // updateRatingView makes it visible again.
            evaluationLayout.setVisibility(View.INVISIBLE);
            // contentTitleId was read from the arguments in onCreate, which runs before this.
            ContentUrlTask request = new ContentUrlTask(new MyRatingCallback(this), TvPlayerApp.getLoginToken(), contentTitleId);
            // リクエストの実行
            request.execute();
            // リクエストを保持して後にキャンセル可能とする
            pendingRequests.add(request);
        }
        // Tracked on every view creation, using the rating channel name and "name:title" as the
        // page name.
        AnalyticsEvents analytics = new AnalyticsEvents();
        analytics.trackChannelView(getResources().getString(R.string.rating), getResources().getString(R.string.rating) + ":" + contentTitle);
        return rootLayout;
    }

    /**
     * 発行したリクエストをキャンセルします
     */
    final void cancelPendingRequests() {
        // Only entries that are non-null and carry a message are cancelled through the API client.
        // The list is cleared in every case, so a second call does nothing.
        ApiClient apiClient = ApiClient.peekInstance();
        for (int i = 0; i < pendingRequests.size(); i++) {
            if (pendingRequests.get(i) != null && pendingRequests.get(i).getMessage() != null) {
                apiClient.cancelRequest(pendingRequests.get(i).getMessage());
            }
        }
        pendingRequests.clear();
    }

    public void setRatingListener(RatingListener listener) {
        this.ratingListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // getArguments() must be non-null; a missing key leaves the matching field null.
        contentTitleId = getArguments().getString("contenttitleid");
        contentTitle = getArguments().getString("contenttitle");
        activity = getActivity();
    }

    @Override
    public void onDestroy() {
        // Because the instance is retained, this runs only when the fragment is finally removed,
        // not on rotation. Requests are cancelled before super.onDestroy.
        cancelPendingRequests();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the action bar alpha from an integer resource each time the fragment is hidden
        // or shown.
        getActionBar().setBackgroundAlpha(getResources().getInteger(R.integer.distance));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ratingBar != null) {
            // Saved under "rating", the key that onCreateView reads back.
            outState.putFloat("rating", ratingBar.getRating());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.evaluation_OK:
                showLoading();
                // The rating is scaled by 100 and truncated to an int string, so 3.5 becomes "350"
                // and 4.0 becomes "400". The request is kept so onDestroy can cancel it.
                SearchRequest request = new SearchRequest(new RatingUpdateCallback(this), TvPlayerApp.getLoginToken(), contentTitleId, String.valueOf((int) (ratingBar.getRating() * 100.0F)));
                request.execute();
                pendingRequests.add(request);
                break;
            case R.id.evaluation_Cancle:
                // 戻る
                activity.onBackPressed();
                break;
        }
    }

    // Picks the shown score in this order: userScore if set, else averageScore, else the
    // ratingThreeNums resource on the bar with text from RatingUtils.parseRating(null). The text
    // always has two decimals, so a parsed 4.0 shows "4.00". It needs the views from onCreateView,
    // and it ends by dismissing the loading that onCreateView showed.
    protected void updateRatingView() {
        if (userScore != null) {
            float ratingScore = RatingUtils.parseRating(userScore);
            ratingBar.setRating(ratingScore);
            String scoreFloat = String.format("%.2f", ratingScore);
            scoreText.setText(scoreFloat + "");
            ratingBar.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else if (userScore == null && averageScore != null) {
            float ratingScore = RatingUtils.parseRating(averageScore);
            ratingBar.setRating(ratingScore);
            String scoreFloat = String.format("%.2f", ratingScore);
            scoreText.setText(scoreFloat + "");
            ratingBar.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else if (userScore == null && averageScore == null) { // 初期値
            ratingBar.setRating(getResources().getInteger(R.integer.ratingThreeNums));
            ratingBar.setVisibility(View.VISIBLE);
            String scoreFloat = String.format("%.2f", RatingUtils.parseRating(null));
            scoreText.setText(scoreFloat + "");
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setRating(RatingUtils.parseRating(averageScore));
            ratingBar.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.VISIBLE);
            String scoreFloat = String.format("%.2f", RatingUtils.parseRating(averageScore));
            scoreText.setText(scoreFloat + "");
        }

        dismissLoading();
    }
}
