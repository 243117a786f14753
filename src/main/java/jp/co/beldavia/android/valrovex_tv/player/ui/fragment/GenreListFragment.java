/*
 * Shows a kids-mode list of content titles for one genre, paging results from the
 * "/searchContentTitleList/" endpoint. onCreateView resolves the big and medium genre IDs from the
 * arguments, from saved state or from the app's genre cache, and stores them in the genre filter.
 * It then calls searchContentTitles, whose callback passes the response to handleSearchResult.
 * That method appends the titles, moves the offset parameter forward and builds or refreshes the
 * list. The filter callbacks and the two kids buttons change the filters and reload the list, and
 * the IDs of search requests are kept so that onDestroy can cancel them.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.media.AppConfig;
import app.media.DataRecord;
import app.media.KeyValue;
import app.media.RequestParams;
import app.media.RoundedBitmapDrawable;
import app.brand.GenreContentFragment;
import app.network.ApiClient;
import app.params.SearchParams;
import app.request.BaseRequest;
import app.request.ItemRequestTask;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;
import app.util.ContentUtils;
import adapter.KidsModeItemAdapter;
import adapter.ResponseCodeChecker;
import contentmodel.GenreInfo;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

public class GenreListFragment<T> extends ContentListFragment2<T> {

  /**
   * Offset used for the first page when contentTitles is null.
   */
  public static final int INITIAL_OFFSET = 0;
  static final String TAG = GenreListFragment.class.getSimpleName();
  TvPlayerApp app;
  /**
   * Sent as hide_genre "1" when true and "0" when false; the genre filter listener resets it to
   * false.
   */
  private boolean hideGenre = false;
  String genreTitle;
  private String bigGenreId;
  String midGenre;
  private String mediumGenreId;
  private Activity activity;
  /**
   * Titles loaded so far across all pages; its size becomes the next offset, and the same list is
   * passed to both adapters in setupListLayout. onDestroy sets it to null.
   */
  private ArrayList<ContentTitleList> contentTitles = new ArrayList<>();
  private RequestParams searchRequest = null;
  private PurchaseListRequest searchTask = null;

  /**
   * Request parameters; offsetParam and limitParam are sent as they stand, while bigGenreParam and
   * mediumGenreParam are rebuilt from the genre filter on each search.
   */
  private BasicNameValuePair bigGenreParam;
  BasicNameValuePair mediumGenreParam;
  private BasicNameValuePair adultFlagParam;
  private BasicNameValuePair offsetParam;
  private BasicNameValuePair limitParam;

  private List<BasicNameValuePair> params;
  /**
   * IDs returned by searchTask.getMessage(), used by onDestroy to cancel requests that are still
   * pending.
   */
  private List<String> requestIds;

  SearchChooseFragment.SearchListener filterListener;
  private ImageView kidsHeroBtn;
  private ImageView kidsAnimeBtn;

  private SearchParams request;
  private ItemRequestTask task;

  // キッズモード・東映アニメクリックイベント対応
  private String bigGenreName = null;
  private String midGenreName = null;
  /**
   * Analytics labels sent when the hero or anime button is clicked.
   */
  private String kidsHeroLabel = "キッズモード_ヒーロー";
  private String kidsAnimeLabel = "キッズモード_アニメ";

  /**
   * Looks up the medium genre by name under the anime big genre. If nothing matches,
   * mediumGenreParam keeps its earlier value; when it is null, no medium genre ID is set.
   */
  static void selectKidsGenre(GenreListFragment fragment, String genreName) {

    TvPlayerApp app = fragment.app;
    Map<String, String> genreNames = app.getGenreNames();
    // findBigGenreCode turns the anime genre's display name into its "00"-prefixed code, and the
    // first cached medium genre with the given name under it is used.
    ArrayList<GenreInfo> list = (ArrayList<GenreInfo>) app.cacheHandler
      .findGenres(fragment.findBigGenreCode(fragment.activity.getString(R.string.ANIMGENRE), genreNames), genreName);
    if (list.size() > 0) {
      GenreInfo genreInfo = list.get(0);
      fragment.mediumGenreParam = new BasicNameValuePair("medium_genre_id", genreInfo.getMidGenreId());
    }
    fragment.request = new SearchParams();
    if (TvPlayerApp.getLoginToken() != null) {
      TvPlayerApp.getLoginToken();
    }
    fragment.request.setPageIndex(0);
    // The big genre ID comes from the genre filter key, not from the anime code looked up above.
    fragment.request.setBigGenreId(fragment.getGenreFilter().getKey());
    fragment.request.setMidGenreId(fragment.mediumGenreParam != null ? fragment.mediumGenreParam.getValue() : null);
    // The second argument is the default passed in: 0 for release, trailer and free content, and 1
    // for sort.
    fragment.request.setRelease(ContentUtils.parseIntOrDefault(fragment.getOtherFilter().getTitle(), 0));
    fragment.request.setPlan(ContentUtils.parseIntOrDefault("1", 1));
    fragment.request.setTrailer(ContentUtils.parseIntOrDefault(fragment.getOtherFilter().getGenre(), 0));
    fragment.request.setFreeContent(ContentUtils.parseIntOrDefault(fragment.getOtherFilter().getRating(), 0));
    fragment.request.setSort(ContentUtils.parseIntOrDefault(fragment.getOtherFilter().getDirector(), 1));
    fragment.request.setHideGenre(0);
    fragment.request.setSortOrder(1);
    fragment.request.setAdultFlag(0);

    // Page size is 40 on tablets and 24 otherwise, matching limitParam in onCreateView.
    if (fragment.app.getTablet()) {
      fragment.request.setLimit("40");
    } else {
      fragment.request.setLimit("24");
    }

    // The task is added to the inherited requests list, not to requestIds.
    fragment.task = new ItemRequestTask(new FilterSearchCallback(fragment, genreName), fragment.request);
    fragment.task.execute();
    fragment.requests.add(fragment.task);
  }

  /**
   * Applies one search response. With reload false (first page), it appends the titles, rebuilds
   * the adapters and refreshes the view, or shows the no-data message when the count is 0 or the
   * list is null. With reload true (next page), it appends the titles and only calls
   * updateAdapterState. In both cases the offset becomes the list size: after 24 titles it is
   * "24", so the next page starts at the 25th title.
   */
  static void handleSearchResult(GenreListFragment fragment, API001_01_ResultDataBean resultBean, boolean reload) {
    List<ContentTitleList> results = resultBean.getContent_title_list();

    String total_count = resultBean.getCount();
    if (total_count == null) total_count = "0";
    // A null count is read as 0; a count that is not a number makes Integer.valueOf throw
    // NumberFormatException.
    fragment.setLimit(Integer.valueOf(total_count));

    // Add list items.
    if (!reload) {
      //Update view.
      if (fragment.getLimit() != 0 && results != null) {
        fragment.contentTitles.addAll(results);
        fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.contentTitles.size()));

        fragment.setupListLayout();

        fragment.refreshFilterGenre();
        fragment.refreshListView();
      } else {
        fragment.showNoDataMessage(fragment.genreTitle);
      }

      /* アドビ */
      String big_genre_id = fragment.getGenreFilter().getKey();
      String big_genre_name = GenreContentFragment.getBigGenreName(fragment.kidsActivity, big_genre_id);

      String mid_genre_id = fragment.getGenreFilter().getValue();

      String bigGenreName = big_genre_name;
      String midGenreName = GenreContentFragment.findMediumGenreName(big_genre_id, mid_genre_id);
      if (!TextUtils.isEmpty(midGenreName)) {
        bigGenreName += ":" + midGenreName;
      }
      if (TextUtils.isEmpty(bigGenreName)) {
        fragment.getString(R.string.adobe_type);
      }
    } else {
      //Update view.
      if (results != null) fragment.contentTitles.addAll(results);
      fragment.offsetParam = new BasicNameValuePair("offset", String.valueOf(fragment.contentTitles.size()));

      fragment.updateAdapterState();
    }
  }

  /**
   * Passes reload=true, so the next page is appended through updateAdapterState instead of
   * rebuilding the layout.
   */
  @Override
  public void loadNextPage() {
    searchContentTitles(true);
  }

  /**
   * For premium members, the grid has 4 columns when updateOrientation returns 1 and 6 otherwise;
   * the list is refreshed unless the limit is -1.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (isPremiumMember()) {
      setGridColumnCount(kidsActivity.updateOrientation() == 1 ? 4 : 6);

      if (getLimit() != -1) {
        try {
          refreshListView();
        } catch (NullPointerException e) {
          // ignored
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps this instance across configuration changes, so contentTitles survives and onCreateView
    // can show it again without a new search.
    setRetainInstance(true);

    if (getArguments() != null) {
      Bundle arguments = getArguments();
      arguments.getBoolean("isTop", false);
      arguments.getString("Classification", null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);

    root.findViewById(R.id.imageview_bg_kidsmode).setVisibility(View.VISIBLE);

    root.findViewById(R.id.kidsmode_button_layout).setVisibility(View.VISIBLE);

    // The list fills the parent, with a bottom margin of kidsmode_menubar_margin.
    LinearLayout baselistLayout = (LinearLayout) root.findViewById(R.id.baselist_layout);
    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.kidsmode_menubar_margin));
    baselistLayout.setLayoutParams(params);

    kidsHeroBtn = (ImageView) root.findViewById(R.id.kidsmode_hero_button_bg);
    kidsAnimeBtn = (ImageView) root.findViewById(R.id.kidsmode_anime_button_bg);

    //ボタン画像セット
    RoundedBitmapDrawable btnBgImage = new RoundedBitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.btn_bg_kidsmode_grass), getResources().getDimension(R.dimen.kidsmode_button_corner_radius));
    kidsHeroBtn.setImageDrawable(btnBgImage);
    kidsAnimeBtn.setImageDrawable(btnBgImage);

    // selectKidsGenre, setupListLayout and the lookups below need activity and app, which are set
    // only here.
    activity = getActivity();
    app = (TvPlayerApp) activity.getApplicationContext();

    getActionBar().getBackButton().setEnabled(false);//ホームボタン無効
    getActionBar().getBackButton().setVisibility(View.GONE);//ホームボタン非表示
    getActionBar().getBackToNormalLayout().setVisibility(View.VISIBLE);//HOMEに戻る表示

    fragmentFlag = getTag();
    getActionBar().setVisibility(View.VISIBLE);
    getFilterView().setVisibility(View.VISIBLE);
    getSearchButton().setVisibility(View.GONE);

    // requestIds is null after onDestroy and is created again here.
    if (requestIds == null) requestIds = new ArrayList<>();

    // Get parameters from arguments.
    genreTitle = getArguments().getString("GenreTitle");
    bigGenreId = getArguments().getString("biggenreid");
    mediumGenreId = getArguments().getString("mediumgenreid");
    midGenre = getArguments().getString("MidGenre");

    //Check if already have saved data.
    if (savedInstanceState != null) {
      genreTitle = savedInstanceState.getString("GenreTitle");
      bigGenreId = savedInstanceState.getString("biggenreid");
      mediumGenreId = savedInstanceState.getString("mediumgenreid");
      midGenre = savedInstanceState.getString("MidGenre");
    }

    // Initialize parameters.
    adultFlagParam = new BasicNameValuePair("adult_flag", "0");
    new BasicNameValuePair("sort_content_title", "1");
    new BasicNameValuePair("plan", "1");
    // A retained instance that already holds titles continues from their count; a null list starts
    // at INITIAL_OFFSET.
    offsetParam = new BasicNameValuePair("offset", String.valueOf(contentTitles == null ? INITIAL_OFFSET : contentTitles.size()));
    if (app.getTablet()) {
      limitParam = new BasicNameValuePair("limit", "40");
    } else {
      limitParam = new BasicNameValuePair("limit", "24");
    }

    Map<String, String> genreNames = app.getGenreNames();
    // With no GenreTitle, the IDs are used as given and the title is looked up by big genre ID.
    // The medium genre name comes from the cache, and drama under the Japan genre is shown as
    // NATIONALGENRE.
    if (genreTitle == null) {
      if (bigGenreId != null) {
        bigGenreParam = new BasicNameValuePair("big_genre_id", bigGenreId);
        genreTitle = genreNames.get(bigGenreId);
      }
      if (mediumGenreId != null) {
        mediumGenreParam = new BasicNameValuePair("medium_genre_id", mediumGenreId);

        ArrayList<GenreInfo> list = (ArrayList<GenreInfo>) app.cacheHandler.findMidGenres(bigGenreId, mediumGenreId);
        if (list.size() > 0) {
          GenreInfo item = list.get(0);
          midGenre = item.getMidGenreName();
        }

        String strJpGenre = activity.getString(R.string.JAPANGENRE);
        if (strJpGenre.equals(genreTitle)) {
          String strDrama = activity.getString(R.string.drama);
        if (strDrama.equals(midGenre)) {
            midGenre = activity.getString(R.string.NATIONALGENRE);
        }
        }
      }
    } else if (AppConfig.settings.get("national_genre").equals(genreTitle)) {

      bigGenreParam = new BasicNameValuePair("big_genre_id", findBigGenreCode(activity.getString(R.string.JAPANGENRE), genreNames));

      ArrayList<GenreInfo> list = (ArrayList<GenreInfo>) app.cacheHandler.findGenres(findBigGenreCode(activity.getString(R.string.JAPANGENRE), genreNames), activity.getResources().getString(R.string.drama));
      if (list.size() > 0) {
        GenreInfo genreInfo = list.get(0);
        mediumGenreParam = new BasicNameValuePair("medium_genre_id", genreInfo.getMidGenreId());
        midGenre = AppConfig.settings.get("national_genre");
      }
      genreTitle = activity.getString(R.string.JAPANGENRE);
    } else {

      // Otherwise the title is taken as a big genre name; an unknown name gives a null code, and
      // no big genre parameter is set.
      String genreCode = findBigGenreCode(genreTitle, genreNames);
      if (genreCode != null) {
        bigGenreParam = new BasicNameValuePair("big_genre_id", genreCode);
        getGenreFilter().setKey(genreCode);
      }

      // kids mode: the hero genre is the default medium genre
      if (isKidsMode()) {
        if (midGenre == null) {
          midGenre = getString(R.string.kidsmode_genre_hero);
        }
        ArrayList<GenreInfo> list = (ArrayList<GenreInfo>) app.cacheHandler
          .findGenres(findBigGenreCode(activity.getString(R.string.ANIMGENRE), genreNames), midGenre);
        if (list.size() > 0) {
          GenreInfo genreInfo = list.get(0);
          mediumGenreParam = new BasicNameValuePair("medium_genre_id", genreInfo.getMidGenreId());
        }
      }
    }
    // A key or value already in the filter, for example on a retained instance, is kept; only
    // empty ones are filled from the parameters.
    KeyValue genreFilter = getGenreFilter();
    if (TextUtils.isEmpty(genreFilter.getKey()) && bigGenreParam != null) {
      genreFilter.setKey(bigGenreParam.getValue());
    }
    if (TextUtils.isEmpty(genreFilter.getValue()) && mediumGenreParam != null) {
      genreFilter.setValue(mediumGenreParam.getValue());
    }
    setGenreFilter(genreFilter);

    DataRecord otherFilter = getOtherFilter();

    // The director value is sent as sort_content_title and the subtitle as plan, so both default
    // to "1".
    if (TextUtils.isEmpty(otherFilter.getDirector())) {
      otherFilter.setDirector("1");
    }

    if (TextUtils.isEmpty(otherFilter.getSubtitle())) {
      otherFilter.setSubtitle("1");
    }

    setOtherFilter(otherFilter);

    getFilterView().highlightBackground();
    // The genre area of the filter bar does not respond to clicks on this screen.
    getFilterView().getFilterGenreLayout().setOnClickListener(null);
    getFilterView().clearGenreIcon();

    String genreNameText;
    // The action bar shows the medium genre name when one is known, and otherwise the big genre
    // title.
    if (midGenre == null) {
        genreNameText = this.genreTitle;
    } else {
        getFilterView().setFilterGenre(midGenre);
        genreNameText = midGenre;
    }
    getActionBar().settitle(genreNameText);

    registerListeners();

    // A retained instance with titles only rebuilds the layout; otherwise the list is emptied and
    // the first page is requested.
    if (contentTitles == null || contentTitles.size() == 0) {
      if (contentTitles == null) {
        contentTitles = new ArrayList<>();
      } else {
        contentTitles.clear();
      }

      searchContentTitles(false);
    } else {
      // Setup Layout.
      setupListLayout();

      refreshFilterGenre();
      refreshListView();
    }

    new AnalyticsEvents().trackAccess(getResources().getString(R.string.adobe_on), getResources().getString(R.string.adobe_kidsmode));
    return root;
  }

  /**
   * Builds two adapters over the same contentTitles list, with true and false flags. Premium
   * members get a grid of 4 or 6 columns (as in onConfigurationChanged) and a 2-column list;
   * others get 3 columns. It needs activity, which onCreateView sets.
   */
  private void setupListLayout() {

    KidsModeItemAdapter mainAdapter = new KidsModeItemAdapter(activity, contentTitles, true);
    KidsModeItemAdapter subAdapter = new KidsModeItemAdapter(activity, contentTitles, false);

    if (isPremiumMember()) {
      setGridColumnCount(kidsActivity.updateOrientation() == 1 ? 4 : 6);
      setListColumnCount(2);
      setListAdapterToGrid(mainAdapter);
      setGridAdapter(subAdapter);
    } else {
      setNumColumns(3);
      setListAdapter(mainAdapter);
      setGridAdapter(subAdapter);
    }
  }

  private void refreshFilterGenre() {
    // Display chosen genre.
    getFilterView().setFilterGenre(getGenreShownContent());
    updateFilterOtherShown();

    getSearchKeyView().setVisibility(View.GONE);
  }

  /**
   * Rebuilds every parameter from the current filters on each call, so filter changes take effect.
   * The genre key and value map to big_genre_id and medium_genre_id; director, title, subtitle,
   * genre and rating map to sort_content_title, release, plan, trailer and free_content. Null
   * values are left out.
   */
  private void searchContentTitles(final boolean reload) {

    searchRequest = new RequestParams();
    searchRequest.setEndpoint("/searchContentTitleList/");
    searchRequest.setTimeout(2);

    if (params == null) {
      params = new ArrayList<>();
    }
    // The list is reused, so it is cleared to drop parameters from the previous search.
    params.clear();

    if (adultFlagParam != null) {
      params.add(adultFlagParam);
    }
    
    if(getGenreFilter().getKey() != null){
    	// The genre parameter fields follow the filter and become null when it has no key or
    	// value, which getDialogKey depends on.
    	bigGenreParam = new BasicNameValuePair("big_genre_id", getGenreFilter().getKey());
        params.add(bigGenreParam);
    }else{
        bigGenreParam = null;
    }
    if(getGenreFilter().getValue() != null){
    	mediumGenreParam = new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue());
        params.add(mediumGenreParam);
    }else{
    	mediumGenreParam = null;
    }
    
    
    if (getOtherFilter().getDirector() != null) {
      BasicNameValuePair param0 = new BasicNameValuePair("sort_content_title", getOtherFilter().getDirector());
      params.add(param0);
    }
    if (getOtherFilter().getTitle() != null) {
      BasicNameValuePair param1 = new BasicNameValuePair("release", getOtherFilter().getTitle());
      params.add(param1);
    }

    if (getOtherFilter().getSubtitle() != null) {
      BasicNameValuePair param2 = new BasicNameValuePair("plan", getOtherFilter().getSubtitle());
      params.add(param2);
    }

    if (getOtherFilter().getGenre() != null) {
      BasicNameValuePair param3 = new BasicNameValuePair("trailer", getOtherFilter().getGenre());
      params.add(param3);
    }

    if (getOtherFilter().getRating() != null) {
      BasicNameValuePair param4 = new BasicNameValuePair("free_content", getOtherFilter().getRating());
      params.add(param4);
    }

     BasicNameValuePair hideGenresearch;
      if(hideGenre){
          hideGenresearch = new BasicNameValuePair("hide_genre", "1");
      }else{
          hideGenresearch = new BasicNameValuePair("hide_genre", "0");
      }

    params.add(hideGenresearch);

    // offsetParam holds the number of titles already loaded, so a reload asks for the following
    // page.
    if (offsetParam != null) params.add(offsetParam);
    if (limitParam != null) params.add(limitParam);

    searchRequest.setParams(params);

    BaseRequest.ResultListener resultListener = new BaseRequest.ResultListener() {
      @Override
      public void onSuccess(Object data) {
        API001_01_ResultDataBean resultBean = (API001_01_ResultDataBean) data;
        // Only response code 1 counts as success; any other code resets load-more and shows the
        // error page for this endpoint.
        if (ResponseCodeChecker.matchesResponseCode(resultBean, 1)) {
          handleSearchResult(GenreListFragment.this, resultBean, reload);
          kidsActivity.dismissLoading();
        } else {
          // 共通処理（レスポンスコードによるエラーハンドリング）に準じる
          resetLoadingMore();
          showErrorPage(resultBean.getResponse_msg(), resultBean.getResponse_code(), resultBean.getResponse_note(), "/searchContentTitleList/");
        }
      }

      @Override
      public void onError() {
        dismissLoading();
        resetLoadingMore();
      }
    };

    searchTask = new PurchaseListRequest(resultListener, searchRequest);
    searchTask.execute();

    if (requestIds == null) requestIds = new ArrayList<>();
    requestIds.add(searchTask.getMessage());
  }

  /**
   * Sets three listeners: the genre filter choice, the other filter choice and the two kids
   * buttons. Both filter callbacks clear the list and apply result data carried in the bundle as a
   * first page, without sending a request here. onCreateView calls this once the buttons exist,
   * and onResume calls it again.
   */
  private void registerListeners() {

    filterListener = new SearchChooseFragment.SearchListener() {
      @Override
      public void accept(Bundle bundle) {
        KeyValue genreChosen = (KeyValue) bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE");

        String bigGenreNameChosen = bundle.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        String midGenreNameChosen = bundle.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");

        bigGenreName = bigGenreNameChosen;
        midGenreName = midGenreNameChosen;
        if (hideGenre){
            hideGenre = false;
        }

        String genreName = null;
        // The string "null" counts as a missing name; the medium name wins over the big name, and
        // the title is null when neither is usable.
        if (midGenreName != null && !"null".equals(midGenreName)) {
          genreName = midGenreName;
        } else if (bigGenreName != null && !"null".equals(bigGenreName)) {
          genreName = bigGenreName;
        }
        setGenreFilter(genreChosen);
        getActionBar().settitle(genreName);

        Serializable parcelableExtra = bundle.getSerializable("BUNDLE_KEY_FILTER_DATA");
        if (parcelableExtra != null) {
          if (contentTitles != null) contentTitles.clear();

          handleSearchResult(GenreListFragment.this, (API001_01_ResultDataBean) parcelableExtra, false);
        }

      }

    };
    SearchChooseFragment.setSearchListener(filterListener);

    SearchInputFragment.ResultCallback otherCallback = new SearchInputFragment.ResultCallback() {
      @Override
      public void onResult(Bundle bundle) {
        DataRecord chosen = (DataRecord) bundle.getSerializable("BUNDLE_KEY_FILTER_OTHER");
        setOtherFilter(chosen);
        updateFilterOtherShown();
        Serializable parcelableExtra = bundle.getSerializable("BUNDLE_KEY_FILTER_DATA");
        if (parcelableExtra != null) {
          if (contentTitles != null) contentTitles.clear();
          handleSearchResult(GenreListFragment.this, (API001_01_ResultDataBean) parcelableExtra, false);
        }
      }
    };

    SearchInputFragment.setResultCallback(otherCallback);

    View.OnClickListener kidsmodeGenreClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        String genreTitleName = "";

        int id = v.getId();
        if (id == R.id.kidsmode_anime_button_bg) {
          // Each button sends its analytics label and picks the genre name that selectKidsGenre
          // searches for.
          AnalyticsEvents.addVariables("キッズモード画面", kidsAnimeLabel);

          genreTitleName = getString(R.string.kidsmode_genre_kidsvideo);
        } else if (id == R.id.kidsmode_hero_button_bg) {
          AnalyticsEvents.addVariables("キッズモード画面", kidsHeroLabel);

          genreTitleName = getString(R.string.kidsmode_genre_hero);
        }

        // フィルタ初期化
        setOtherFilter(null);

        selectKidsGenre(GenreListFragment.this, genreTitleName);

        dismissDialog();
      }
    };

    // kidsHeroBtn and kidsAnimeBtn are set in onCreateView, which runs before onResume calls this
    // again.
    kidsHeroBtn.setOnClickListener(kidsmodeGenreClick);
    kidsAnimeBtn.setOnClickListener(kidsmodeGenreClick);


  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The list is set to null, and each request ID is cancelled through ApiClient before the list
    // of IDs is dropped.
    if (contentTitles != null) {
      contentTitles.clear();
      contentTitles = null;
    }
    if (requestIds != null) {
      for (String id : requestIds) {
        ApiClient.peekInstance().cancelRequest(id);
      }
      requestIds.clear();
      requestIds = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The choose and input fragments keep their listeners through static setters, so they are
    // cleared while paused and set again in onResume.
    SearchChooseFragment.setSearchListener(null);
    SearchInputFragment.setResultCallback(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    registerListeners();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same keys that onCreateView reads back.
    outState.putString("GenreTitle", genreTitle);
    outState.putString("biggenreid", bigGenreId);
    outState.putString("mediumgenreid", mediumGenreId);
    outState.putString("MidGenre", midGenre);
  }

  // Returns the key of the entry whose name matches; big genre codes start with "00".
  private String findBigGenreCode(String genreTitle, Map<String, String> genreNames) {
    String genreCode = null;
    // Returns null for a null title, a null or empty map, or no match. With several matches, the
    // first found in the map's iteration order wins: {"0012":"Anime","1203":"Anime"} gives "0012",
    // since "1203" does not start with "00".
    if (genreTitle != null && genreNames != null && !genreNames.isEmpty()) {
      Iterator<Map.Entry<String, String>> iterator = genreNames.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> itemMap = iterator.next();
        if (itemMap != null && genreTitle.equals(itemMap.getValue()) && itemMap.getKey().startsWith("00")) {
          genreCode = itemMap.getKey();
          break;
        }
      }
    }
    return genreCode;
  }

    /**
     * Both bigGenreParam and mediumGenreParam must be non-null here; searchContentTitles sets them
     * to null when the filter lacks a key or value.
     */
    @Override
    protected ContentTracker.ScreenType getDialogKey() {
        return ContentTracker.getInstance().getKidsModeType(bigGenreParam.getValue(), mediumGenreParam.getValue());
    }
}
