/*
 * Shows one notice in detail. onCreateView builds the title, date and body views and sends a
 * /searchInfomationList/ request for the information_id found in the fragment arguments;
 * MessageDetailCallback then fills those views from the reply. The lifecycle order matters:
 * onAttach stores the activity and the error navigator, onCreate stores the arguments, and
 * onCreateView reads all three. Each request is kept in apiRequests so that onDestroy can cancel
 * it through ApiClient.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

import org.apache.http.message.BasicNameValuePair;

public class MessageDetailFragment extends BaseFragment {
    // ログ識別用タグ
    static final String TAG = StoreTopFragment.class.getSimpleName();
    /**
     * The three views are package-private because MessageDetailCallback sets their text.
     */
    TextView titleView2;  // タイトル
    TextView dateView;    // 更新日
    TextView contentView; // 詳細内容
    private RequestParams requestParams;      // リクエストデータ
    private PurchaseListRequest apiRequest;       // リクエスト
    /**
     * Every request sent is added here, so onDestroy can cancel it.
     */
    private List<BaseRequest> apiRequests = new ArrayList<BaseRequest>(); // 作成したリクエストの格納
    ResponsiveUIActivity activity; // アクティビティ
    FragmentNavigator errorDialog;
    private Bundle arguments;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base fragment's root is cast to RelativeLayout, and its base_content_layout receives
        // the notice layout.
        RelativeLayout rootLayout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout content = rootLayout.findViewById(R.id.base_content_layout);
        content.setBackgroundColor(Color.WHITE);
        // フラグメントのレイアウト
        ScrollView v = (ScrollView) inflater.inflate(R.layout.menu_message_details, null);
        // 表示項目初期化
        titleView2 = v.findViewById(R.id.title);
        dateView = v.findViewById(R.id.date);
        contentView = v.findViewById(R.id.content);
        // The ScrollView was inflated with a null parent, so it has to be added to the content
        // area by hand.
        content.addView(v);
        // activity is assigned in onAttach, so this runs only after attach.
        TvPlayerApp mTvApp = (TvPlayerApp) activity.getApplication();

        // Loading Progressの停止
        showLoading();
        // アクションバーの設定
        getActionBar().gettitle().setText(getActivity().getString(R.string.MENUMESSAGEDETAILS));
        getActionBar().getViewStyleButton().setVisibility(View.GONE);
        getActionBar().getsearchImageButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);
        // Back is routed to the activity's onBackPressed, so the activity decides which screen
        // comes next.
        getActionBar().getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        setViewStyleVisible(false);

        requestParams = new RequestParams();
        // The callback reports this same endpoint string as ERROR_URL.
        requestParams.setEndpoint("/searchInfomationList/");
        requestParams.setTimeout(2);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        // The id comes from the arguments stored in onCreate; a missing key sends a null value.
        params.add(new BasicNameValuePair("information_id", arguments.getString("information_id")));
        requestParams.setParams(params);
        // The request is executed before it is stored, and the message it holds is what onDestroy
        // later cancels.
        apiRequest = new PurchaseListRequest(new MessageDetailCallback(this), requestParams);
        apiRequest.execute();
        apiRequests.add(apiRequest);
        // 画面表示情報の送信
        new AnalyticsEvents().trackChannelView(getResources().getString(R.string.adobe_menumessage),getResources().getString(R.string.adobe_menumessagedetail));
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        ApiClient apiClient = ApiClient.peekInstance();
        // Only entries that are non-null and have a non-null message are cancelled, and the list
        // is cleared afterwards in every case.
        for (int i = 0; i < apiRequests.size(); i++) {
            if (apiRequests.get(i) != null) {
                if (apiRequests.get(i).getMessage() != null){
                    apiClient.cancelRequest(apiRequests.get(i).getMessage());
                }
            }
        }
        apiRequests.clear();
        super.onDestroy();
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
    public void onAttach(Context context) {
        // The activity comes from getActivity rather than from the context argument. It is set
        // before super.onAttach so that it is ready when onCreateView runs.
        activity = (ResponsiveUIActivity) getActivity();
        errorDialog = FragmentNavigator.getInstance();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // データ初期化
        arguments = getArguments();
        super.onCreate(savedInstanceState);
    }
}
