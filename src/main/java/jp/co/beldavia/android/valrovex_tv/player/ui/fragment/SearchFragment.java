/*
 * Drives the search screen: a keyword box with suggestions, shortcut buttons that open other
 * listing screens, and a dimmed overlay shown while the box is in use. The search button or the
 * keyboard's search action stores the keyword and calls performSearch, which sends a
 * /searchContentTitleList/ request to a SearchResultCallback. uiHandler shows the zero-hit text
 * for message 0 and opens the result list for message 1. showOverlay and hideOverlay switch the
 * shadow views, the buttons' enabled state and the anchor view's bottom constraint together. On
 * configuration change, the layout is re-inflated and setupViews rebinds every view field, keeping
 * the typed text and the suggestion adapter.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.SuggestAdapter;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

import app.media.AppConfig;
import app.media.DataRecord;
import app.media.FragmentNavigator;
import app.media.KeyValue;
import app.media.RequestParams;
import app.params.SearchParams;
import app.request.BaseRequest;
import app.request.ItemRequestTask;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;

/**
 * 検索フラグメント
 */
public class SearchFragment extends BaseFragment implements SuggestAdapter.SuggestSource<String>, BaseFragment.Reloadable {

    static final String TAG = SearchFragment.class.getSimpleName();

    public static final int INITIAL_MODE = 0;

    /**
     * Extra keyword value reported with the search-result analytics event alongside keyword.
     */
    String trackingKeyword;

    /**
     * Parameters of the latest search; performSearch replaces them on each call.
     */
    RequestParams searchRequest;

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // Zero hits: shows the no-result text, tracks a zero-hit event and resets the
                // search button drawable.
                case 0: {
                    // ０件
                    zeroResultText.setVisibility(View.VISIBLE);
                    new AnalyticsEvents().trackZeroHitSearch(getResources().getString(R.string.adobe_search),
                            keyword,
                            getResources().getString(R.string.adobe_zero),
                            getResources().getString(R.string.adobe_search_no_result));
                    searchButton.setBackgroundResource(R.drawable.sp01_header_search);
                }
                break;
                case 1: {
                    // ０件以上
                    zeroResultText.setVisibility(View.GONE);
                    // The message's own Bundle becomes the navigation arguments, with the current
                    // keyword added under "KeyWord" before the result screen is opened.
                    Bundle args = msg.getData();
                    String url = AppConfig.getValue("search_result_list", null);

                    args.putString("KeyWord", keyword);
                    navigator.showBaseFragment(responsiveActivity, url, args);
                    if (searchButton != null) {
                        searchButton.setBackgroundResource(R.drawable.sp01_header_search);
                    }
                    new AnalyticsEvents().trackSearchResult(getResources().getString(R.string.adobe_search),
                            keyword,
                            trackingKeyword,
                            getResources().getString(R.string.adobe_search_result));
                }
                break;
                default:
                    break;
            }
        }
    };

    FragmentNavigator navigator;
    /**
     * Set from the box's text by the search button or the keyboard search action; performSearch
     * reads it from here.
     */
    private String keyword;

    private AutoCompleteTextView searchInput;
    private ImageButton searchButton;

    private TextView zeroResultText;

    private Button categoryGenreButton;
    private Button releaseNewestButton;
    private Button rankingButton;
    private Button brandButton;
    private Button likeFirstButton;
    private Button trailerButton;
    private Button releaseSoonButton;

    private View shadowInner;
    private View shadowOuter;

    private LinearLayout baseContentLayout;
    private ConstraintLayout searchLayout;

    /**
     * View whose bottom-to-parent constraint is released while the overlay is visible and restored
     * when it hides.
     */
    private View anchorView;

    /**
     * Destination of the last shortcut click; it is a field, so a click that sets nothing reuses
     * the previous value.
     */
    private String targetUrl;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    @Override
    public void onClick(View button) {

        super.onClick(button);

        if (button.getId() == R.id.search) {

            new AnalyticsEvents().trackChannelView(getResources().getString(R.string.adobe_search),
                    getResources().getString(R.string.adobe_search));
            // keyword must be set before performSearch, which reads the field rather than the box.
            keyword = searchInput.getText().toString();

            performSearch();

        } else if (button.getId() == R.id.shadow_inner || button.getId() == R.id.shadow_outer) {

            hideOverlay();

        } else if (button.getId() == R.id.inputContent) {

            showOverlay();

        } else {

            // Stays null except for the genre and newest buttons, so the other screens open with
            // no arguments.
            Bundle extra = null;

            switch (button.getId()) {
                case (R.id.button_category_genre): {

                    // ジャンル選択
                    targetUrl = AppConfig.getValue("SEARCH_CHOOSE", null);

                    extra = new Bundle();
                    extra.putString("BUNDLE_KEY_FRAGMENT_FLAG", getTag());
                    // フィルタ部分の値渡し
                    extra.putSerializable("BUNDLE_KEY_FILTER_GENRE", new KeyValue());
                    extra.putSerializable("BUNDLE_KEY_FILTER_OTHER", new DataRecord());

                    // The genre chooser's listener is set statically before navigating, so it is
                    // in place when that screen reports back.
                    SearchChooseFragment.setSearchListener(new ForeignGenreListener(SearchFragment.this));

                }
                break;
                case (R.id.button_release_newest): {

                    // 新作・準新作
                    targetUrl = AppConfig.getValue("release_newest", null);
                    extra = new Bundle();

                }
                break;
                case (R.id.button_ranking): {

                    // ランキング
                    targetUrl = AppConfig.getValue("ranking_list", null);

                }
                break;
                case (R.id.button_freewatch): {

                    // FREE視聴
                    targetUrl = AppConfig.getValue("anim_free_watch", null);

                }
                break;
                case (R.id.button_status_brand): {

                    targetUrl = AppConfig.getValue("brand", null);

                }
                break;

                case (R.id.button_status_likefirst): {

                    targetUrl = AppConfig.getValue("searchFeature", null);

                }
                break;
                case (R.id.button_status_trailer): {

                    //予告編
                    targetUrl = AppConfig.getValue("trailer_content_list", null);

                }
                break;
                case (R.id.button_status_release_soon): {

                    //近日公開
                    targetUrl = AppConfig.getValue("release_soon_list", null);

                }
                break;
                // An unmatched id leaves targetUrl at its previous value, and navigation below
                // still runs with it.
                default: {
                }
                break;
            }

            navigator.showBaseFragment(responsiveActivity, targetUrl, extra);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so keyword and adapter survive
        // while onConfigurationChanged rebuilds the views.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ResponsiveUIActivity currentActivity = (ResponsiveUIActivity) getActivity();
        navigator = FragmentNavigator.getInstance();

        // The base view is cast to RelativeLayout; the search layout goes into its
        // base_content_layout child.
        RelativeLayout view = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);

        baseContentLayout = (LinearLayout) view.findViewById(R.id.base_content_layout);

        // 検索フラグメントのレイアウトをベースレイアウトに設置
        searchLayout = (ConstraintLayout) inflater.inflate(R.layout.searchfragment, null);
        baseContentLayout.addView(searchLayout);

        // 表示切替ボタンと戻るボタンを非表示にする
        getActionBar().getViewStyleButton().setVisibility(View.GONE);

        getActionBar().getBackButton().setEnabled(false);
        getActionBar().getBackButton().setVisibility(View.GONE);

        // Null query and adapter give an empty box and a fresh SuggestAdapter.
        setupViews(null, null);

        Activity activity = getActivity();
        // Pan mode lets the keyboard shift the window; showOverlay switches to resize and is
        // undone here, in onResume and in reload.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        // ソフトキーボード表示時に画面をパンする
        Activity activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Hides any overlay left visible when the fragment returns to the foreground.
        hideOverlay();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The overlay is hidden on the old views before they are replaced.
        hideOverlay();

        // 再描画のために必要な情報を保存しておく
        ListAdapter adapter = searchInput.getAdapter();
        Editable query = searchInput.getText();
        // Detaching the adapter from the old input lets setupViews attach the same instance to the
        // new one.
        searchInput.setAdapter(null);
        baseContentLayout.removeView(searchLayout);

        // レイアウトを再生成
        // 検索フラグメントのレイアウトをベースレイアウトに設置
        searchLayout = (ConstraintLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.searchfragment, null);
        baseContentLayout.addView(searchLayout);

        // The saved text and adapter carry the typed query and the suggestion state into the new
        // layout.
        setupViews(query, adapter);

    }

    /**
     * Looks every view up in the current searchLayout, so it must run after searchLayout is
     * inflated; it rebinds all view fields and listeners each time.
     */
    @SuppressWarnings("unchecked")
    private void setupViews(CharSequence query, ListAdapter searchAdapter) {

        searchInput = (AutoCompleteTextView) searchLayout.findViewById(R.id.inputContent);

        searchButton = (ImageButton) searchLayout.findViewById(R.id.search);
        categoryGenreButton = (Button) searchLayout.findViewById(R.id.button_category_genre);
        releaseNewestButton = (Button) searchLayout.findViewById(R.id.button_release_newest);
        rankingButton = (Button) searchLayout.findViewById(R.id.button_ranking);
        Button freeWatchButton = (Button) searchLayout.findViewById(R.id.button_freewatch);
        Button pointButton = (Button) searchLayout.findViewById(R.id.button_point);

        brandButton = (Button) searchLayout.findViewById(R.id.button_status_brand);
        likeFirstButton = (Button) searchLayout.findViewById(R.id.button_status_likefirst);
        trailerButton = (Button) searchLayout.findViewById(R.id.button_status_trailer);
        releaseSoonButton = (Button) searchLayout.findViewById(R.id.button_status_release_soon);

        zeroResultText = (TextView) searchLayout.findViewById(R.id.zero_result_textview);

        shadowInner = searchLayout.findViewById(R.id.shadow_inner);
        shadowOuter = searchLayout.findViewById(R.id.shadow_outer);

        // オーバレイ表示位置の基準となるView
        anchorView = (releaseNewestButton != null && ((ConstraintLayout.LayoutParams) releaseNewestButton.getLayoutParams()).bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID)
                ? releaseNewestButton : brandButton;

        // 検索に使う文字の初期値をセット
        searchInput.setText(query);

        // 検索ボタンやキーが入力されたときの挙動を指定
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Every editor action is reported as handled; only IME_ACTION_SEARCH starts a
                // search.
                boolean handled = true;

                // IMEから出力された文字列
                String editedString = v.getText().toString();

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    keyword = editedString;

                    performSearch();

                }

                return handled;

            }

        });

        // 検索バーにフォーカスが来たらオーバーレイを表示
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {

                if (focus) {
                    showOverlay();
                }

            }
        });

        // 「←」「→」キーは常に処理済みとして扱う
        searchInput.setMovementMethod(new ArrowKeyMovementMethod() {
            @Override
            protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState,
                                                KeyEvent event) {

                // The superclass still runs first, so left and right keep moving the cursor inside
                // the text.
                boolean handleBasicKeys = super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
                boolean handled;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = true;
                        break;
                    default:
                        handled = handleBasicKeys;
                        break;
                }

                return handled;

            }

        });

        // Suggestions are requested only once the box holds two or more characters.
        searchInput.setThreshold(2);

        SuggestAdapter<String> suggestAdapter = null;

        // サジェストAdapterを再利用可能か判定
        if (searchAdapter instanceof SuggestAdapter) {
            suggestAdapter = (SuggestAdapter<String>) searchAdapter;
        } else {
            // This fragment is the adapter's source, so typing leads to requestSuggestions.
            suggestAdapter = new SuggestAdapter<String>(searchInput.getContext().getApplicationContext(),
                    R.layout.search_suggest_item, R.id.text, this);
        }

        searchInput.setAdapter(suggestAdapter);

        shadowInner.setOnClickListener(this);
        shadowOuter.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        categoryGenreButton.setOnClickListener(this);
        releaseNewestButton.setOnClickListener(this);
        rankingButton.setOnClickListener(this);

        brandButton.setOnClickListener(this);
        likeFirstButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        releaseSoonButton.setOnClickListener(this);

        // The box's own click listener shows the overlay even when it already has focus and the
        // focus listener doesn't fire.
        searchInput.setOnClickListener(this);

    }

    // オーバーレイを表示
    private void showOverlay() {

        // 2重表示を防ぐ
        if (shadowInner.getVisibility() == View.VISIBLE) {
            return;
        }

        // Shortcut buttons are disabled while the overlay covers them.
        categoryGenreButton.setEnabled(false);
        releaseNewestButton.setEnabled(false);
        rankingButton.setEnabled(false);

        brandButton.setEnabled(false);
        likeFirstButton.setEnabled(false);
        trailerButton.setEnabled(false);
        releaseSoonButton.setEnabled(false);

        shadowOuter.setVisibility(View.VISIBLE);
        shadowInner.setVisibility(View.VISIBLE);

        // キーボード表示時にレイアウトをリサイズする
        ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
        // Resize mode stays in effect until onCreateView, onResume or reload sets pan again;
        // hideOverlay doesn't restore it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) anchorView.getLayoutParams();
        // Releases the anchor's bottom constraint; hideOverlay sets it back to PARENT_ID.
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        anchorView.setLayoutParams(params);

    }

    // オーバーレイを非表示
    private void hideOverlay() {

        // すでに非表示なら何もしない
        if (shadowInner.getVisibility() == View.GONE) {
            return;
        }

        categoryGenreButton.setEnabled(true);
        releaseNewestButton.setEnabled(true);
        rankingButton.setEnabled(true);

        brandButton.setEnabled(true);
        likeFirstButton.setEnabled(true);
        trailerButton.setEnabled(true);
        releaseSoonButton.setEnabled(true);

        shadowOuter.setVisibility(View.GONE);
        shadowInner.setVisibility(View.GONE);

        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) anchorView.getLayoutParams();
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        anchorView.setLayoutParams(params);

    }

    public void performSearch() {

        // ソフトキーボードを隠す
        hideOverlay();
        // The keyboard is hidden through the focused view's window token; with no focused view
        // this step is skipped.
        View focus = getActivity().getCurrentFocus();
        if (null != focus) {
            InputMethodManager input = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            try {
                input.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            } catch (NullPointerException e) {
                // 無視する
            }
        }

        // An empty keyword or one over 300 characters sends nothing, though the overlay and
        // keyboard are already hidden.
        if (keyword.length() == 0 || keyword.length() > 300) {
            return;
        }

        // 検索結果なし表示を隠す
        zeroResultText.setVisibility(View.GONE);

        searchRequest = new RequestParams();
        searchRequest.setEndpoint("/searchContentTitleList/");
        searchRequest.setTimeout(2);

        ArrayList<BasicNameValuePair> searchParams = new ArrayList<BasicNameValuePair>();
        searchParams.add(new BasicNameValuePair("adult_flag", "0"));

        searchParams.add(new BasicNameValuePair("offset", "0"));

        TvPlayerApp tvPlayerApp = (TvPlayerApp) getContext().getApplicationContext();
        // The first page only (offset 0), 40 titles on a tablet and 20 otherwise.
        if (tvPlayerApp.isTablet()) {
            searchParams.add(new BasicNameValuePair("limit", "40"));
        } else {
            searchParams.add(new BasicNameValuePair("limit", "20"));
        }

        if (keyword != null) {
            searchParams.add(new BasicNameValuePair("keyword", keyword));
        }
        searchParams.add(new BasicNameValuePair("hide_genre", "1"));
        searchParams.add(new BasicNameValuePair("rating_flag", "1"));

        searchRequest.setParams(searchParams);

        // Loading is shown before the request; nothing in this class dismisses it.
        responsiveActivity.showLoading();

        // The response goes to a SearchResultCallback built with this fragment.
        new PurchaseListRequest(new SearchResultCallback(this), searchRequest).execute();

    }

    @Override
    public void reload() {

        Activity activity = getActivity();
        // Same as onResume: pan mode restored and overlay hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        hideOverlay();

    }

    @Override
    public void requestSuggestions(final String query, final SuggestAdapter.ResultListener<String> listener) {

        // A null or empty query sends no request, and the listener is never called.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        SearchParams paramEx = new SearchParams();
        // Up to 10 suggestions from offset 0; the rating flag is 0 here, unlike 1 in
        // performSearch.
        paramEx.setOffset(Integer.parseInt("0"));
        paramEx.setKeyword(query);
        paramEx.setAdultFlag(0);
        paramEx.setLimit("10");
        paramEx.setHideGenre(Integer.parseInt("1"));
        paramEx.setRatingFlag(Integer.parseInt("0"));
        paramEx.setSearchType(Integer.parseInt("0"));

        new ItemRequestTask(new BaseRequest.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                API001_01_ResultDataBean bean = (API001_01_ResultDataBean) response;
                // Each title name becomes one suggestion in list order; a non-M00000 code, a
                // missing list or an error yields null. The query is passed back with the results
                // in every case.
                if ("M00000".equals(bean.getResponse_code()) && bean.getContent_title_list() != null) {
                    ArrayList<String> suggestions = new ArrayList<>();
                    for (ContentTitleList title : bean.getContent_title_list()) {
                        suggestions.add(title.getContent_title_name());
                    }
                    listener.onResults(query, suggestions);
                } else {
                    listener.onResults(query, null);
                }
            }

            @Override
            public void onError() {
                listener.onResults(query, null);
            }
        }, paramEx).execute();

    }

}
