/*
 * Shows newest content titles, narrowed by a genre filter and by other filter values, in pages.
 * onCreate reads the isTop, Classification and Plan arguments. onCreateView fills in default
 * filter values, registers filter callbacks with SearchChooseFragment and SearchInputFragment, and
 * requests the first page unless titles are already retained. requestSearch builds its parameters
 * from the current filters, using the number of titles held as the offset, and the success path
 * hands the response to applyResult. applyResult replaces the titles (first page) or appends them
 * (next page), then fetches bookmark status when the user is logged in. Every request object is
 * kept in tasks so onDestroy can cancel it.
 */
package app.brand;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

import adapter.GenreItemAdapter;
import adapter.ResponseCodeChecker;
import app.media.DataRecord;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import app.search.SearchChooseFragment;
import app.search.SearchInputFragment;

/**
 * <PRE>
 *
 * ジャンル別の新着コンテンツ一覧クラス。
 *
 *
 * </PRE>
 *
 *
 */
public class GenreSearchFragment<T> extends ContentListFragment2<T> {

	/** アクティビティ */
	Activity activity;

	/** TV視聴アプリクラスインスタンス */
	private TvPlayerApp app;

	/** 画面表記名 */
	private String title;

	/** 検索パラメータ */
	private List<BasicNameValuePair> searchParams;

	/** 成人向けコンテンツ表示フラグ */
	private BasicNameValuePair adultFlagParam;

	/** 取得上限コンテンツ件数 */
	private BasicNameValuePair limitParam;

	/** [ジャンル指定]パラメータ検索非表示フラグ */
	boolean hideGenre = false;

	/** 検索結果コンテンツ一覧 */
	ArrayList<ContentTitleList> contentTitles = new ArrayList<>();

	/** お気に入り状態付きコンテンツ一覧 */
	ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<>();

	/** ジャンルコンテンツ一覧取得APIパラメータ */
	private RequestParams searchRequest = null;

	/** ログイン中ユーザのお気に入り状態取得APIパラメータ */
	private RequestParams bookmarkRequest = null;

	/** ジャンルコンテンツ一覧取得APIリクエストタスク */
	private PurchaseListRequest searchTask = null;

	/** ログイン中ユーザのお気に入り状態取得APIリクエストタスク */
	private PurchaseListRequest bookmarkTask = null;

	/** APIリクエストタスク一覧 */
	private List<PurchaseListRequest> tasks = null;

	/**
	 * tagText and tagName are not read or written by any method in this class.
	 */
	String tagText = null;

	String tagName = null;

	/** プラン */
	private int plan;

	/** トップ指定フラグ */
	private boolean isTop = false;

	/** 分類 */
	private String classification = null;

	/**
	 * Unlike the coupon screen, a first load clears contentTitles here, so a new filter result
	 * replaces the old list instead of adding to it. The response count becomes the limit, with a
	 * null count read as "0".
	 */
	static void applyResult(GenreSearchFragment<?> fragment, API001_01_ResultDataBean results, boolean append) {
		List<ContentTitleList> newList = results.getContent_title_list();
		fragment.setLimit(Integer.valueOf(results.getCount() ==  null ? "0" : results.getCount()));

		if (!append) {
			if (fragment.contentTitles == null) {
				fragment.contentTitles = new ArrayList<ContentTitleList>();
			} else {
				fragment.contentTitles.clear();
			}
			// 通常検索
			if (fragment.getLimit() != 0) {
				// The logged-in path defers the layout to the bookmark callback. The logged-out
				// path merges ids and then builds the layout, the filter bar and the list in that
				// order.
				fragment.contentTitles.addAll(newList);
				// ちゃんとしたログイントークンが有れば
				if (TvPlayerApp.isLoggedIn()) {
					// ブックマーク状態判定リクエスト実行
					fragment.requestBookmarkStatus(false, newList);
				} else {
					fragment.prefetchImages(newList);
					fragment.applyLayout();
					fragment.refreshFilter();
					fragment.refreshListView();
				}
			}
			// 該当件数なし
			else {
				// With zero results, the action bar keeps the screen title and the no-data message
				// is shown.
				fragment.getActionBar().settitle(fragment.title);
				fragment.showNoDataMessage(fragment.title);
			}

			// Analytics are sent on every first load, including empty ones. The page name is the
			// big genre name, or the adobe_type string when that is empty, followed by ":" and the
			// medium genre name when there is one. For example, big genre "X" with medium genre
			// "Y" gives "X:Y". The tag is only set when isTop is true, as the screen title, "_"
			// and the classification.
			String gname_b = GenreContentFragment.getBigGenreName(fragment.responsiveActivity, fragment.getGenreFilter().getKey());
			String gid_t = GenreContentFragment.findMediumGenreName(fragment.getGenreFilter().getKey(), fragment.getGenreFilter().getValue());
			String title = (TextUtils.isEmpty(gname_b) ? fragment.getString(R.string.adobe_type) : gname_b);
			String page_name = (TextUtils.isEmpty(gid_t) ? title : (title + ":" + gid_t));
			String tag = null;
			if (fragment.isTop) {
				tag = fragment.title + "_" + fragment.classification;
			}
			String subTitle = (gid_t != null ? gid_t : title);
			AnalyticsEvents events = new AnalyticsEvents();
			events.trackListView(fragment.getString(R.string.adobe_newest), title, subTitle,
					fragment.getString(R.string.adobe_newest),
					tag, fragment.getString(R.string.adobe_newestpagename, page_name));
		} else {
			// Unlike the first-load path, a null page is tolerated here. updateAdapterState still
			// runs, but the offset does not change.
			if (newList != null) {
				fragment.contentTitles.addAll(newList);
				// ちゃんとしたログイントークンが有れば
				if (TvPlayerApp.isLoggedIn()) {
					// ブックマーク状態判定リクエスト実行
					fragment.requestBookmarkStatus(true, newList);
					// The bookmark callback updates the adapters itself, so the shared update
					// below is skipped.
					return;
				} else {
					fragment.prefetchImages(newList);
				}
			}
			fragment.updateAdapterState();
		}

	}

	/**
	 * <PRE>
	 * コンテンツ取得APIリクエスト
	 * </PRE>
	 */
	private void requestSearch(final boolean append) {
		searchRequest = new RequestParams();
		searchRequest
				.setEndpoint("/searchContentTitleList/");
		searchRequest.setTimeout(2);

		// パラメータ設定
		if (searchParams == null) {
			searchParams = new ArrayList<BasicNameValuePair>();
		}
		// The parameter list is reused and cleared on every call. Only filter values that are
		// non-null are sent.
		searchParams.clear();

		if (getGenreFilter().getKey() != null) {
			searchParams.add(new BasicNameValuePair("big_genre_id", getGenreFilter().getKey()));
		}
		if (getGenreFilter().getValue() != null) {
			searchParams.add(new BasicNameValuePair("medium_genre_id", getGenreFilter().getValue()));
		}

		// Each DataRecord getter feeds a differently named parameter: director becomes
		// sort_content_title, title becomes release, subtitle becomes plan, genre becomes trailer,
		// and rating becomes free_content. onCreateView defaults title and director to "1", so
		// release and sort_content_title are normally "1".
		if (getOtherFilter().getDirector() != null) {
			searchParams.add(new BasicNameValuePair("sort_content_title", getOtherFilter().getDirector()));
		}
		if (getOtherFilter().getTitle() != null) {
			searchParams.add(new BasicNameValuePair("release", getOtherFilter().getTitle()));
		}
		if (getOtherFilter().getSubtitle() != null) {
			searchParams.add(new BasicNameValuePair("plan", getOtherFilter().getSubtitle()));
		}
		// トレーラーありコンテンツ表示フラグを追加
		if (getOtherFilter().getGenre() != null) {
			searchParams.add(new BasicNameValuePair("trailer", getOtherFilter().getGenre()));
		}
		// 無料見放題コンテンツ表示フラグを追加
		if (getOtherFilter().getRating() != null) {
			searchParams.add(new BasicNameValuePair("free_content", getOtherFilter().getRating()));
		}
		if (adultFlagParam != null) {
			searchParams.add(adultFlagParam);
		}
		BasicNameValuePair param = null;
		// hide_genre is always sent, as "1" or "0" depending on the package-private hideGenre
		// field.
		if (hideGenre) {
			param =  new BasicNameValuePair("hide_genre", "1");
		} else {
			param =  new BasicNameValuePair("hide_genre", "0");
		}
		searchParams.add(param);
		// The offset is always the number of titles currently held, so after a first page of 24
		// the next request asks from "24". If there is no list, "0" is added through
		// FormParams.addParam.
		if (contentTitles != null) {
			searchParams.add(new BasicNameValuePair("offset", new StringBuilder()
					.append(contentTitles.size()).toString()));
		} else {
			FormParams.addParam("offset", "0", searchParams);
		}
		if (limitParam != null) {
			searchParams.add(limitParam);
		}
		searchRequest.setParams(searchParams);
		searchTask = new PurchaseListRequest(
				new BaseRequest.ResultListener() {

					@Override
					public void onError() {
						dismissLoading();
						resetLoadingMore();
					}

					@Override
					public void onSuccess(Object o) {
						API001_01_ResultDataBean result = (API001_01_ResultDataBean) o;
						// Only response code 1 reaches applyResult. Any other code clears the
						// loading-more state and shows the error page for this endpoint.
						if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
							applyResult(
									GenreSearchFragment.this,
									result, append);
						} else {
							resetLoadingMore();
							showErrorPage(result.getResponse_msg(),
									result.getResponse_code(),
									result.getResponse_note(),
									"/searchContentTitleList/");
						}
					}

				}, searchRequest);
		searchTask.execute();
		if (tasks ==  null) {
			tasks =  new ArrayList<PurchaseListRequest>();
		}
		// The request object itself is stored so that onDestroy can cancel it by its message.
		tasks.add(searchTask);
	}

	/**
	 * <PRE>
	 * レイヤー表示処理
	 * </PRE>
	 */
	private void applyLayout() {
		// Both adapters share the fragment's two lists, so later appends become visible after
		// updateAdapterState.
		GenreItemAdapter genreBigItemAdapter = new GenreItemAdapter(activity,
				contentTitles, bookmarkedTitles, true);
		GenreItemAdapter genreSmallItemAdapter = new GenreItemAdapter(activity,
				contentTitles, bookmarkedTitles, false);
		// Premium members get 4 grid columns when getScreenOrientation() returns 1 and 6
		// otherwise, plus a 2-column list. Other members get 3 columns.
		if (isPremiumMember()) {
			int col = 0;
			if (responsiveActivity.getScreenOrientation() == 1) {
				col = 4;
			} else {
				col = 6;
			}
			setGridColumnCount(col);
			setListColumnCount(2);
			setGridAdapter(genreBigItemAdapter);
			setListAdapter(genreSmallItemAdapter);
		} else {
			setNumColumns(3);
			setGridAdapter(genreBigItemAdapter);
			setListAdapter(genreSmallItemAdapter);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isPremiumMember()) {
			int col = 0;
			if (responsiveActivity.getScreenOrientation() == 1) {
				col = 4;
			} else {
				col = 6;
			}
			setGridColumnCount(col);
			// The list is only refreshed when titles are held. A NullPointerException from
			// refreshListView is caught and ignored.
			if (contentTitles != null && !contentTitles.isEmpty()) {
				try {
					refreshListView();
				} catch (NullPointerException e) {
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		app = (TvPlayerApp) activity.getApplicationContext();

		setViewStyleVisible(true);
		resetLoadingMore();
		title = activity
				.getString(jp.co.beldavia.android.valrovex_tv.R.string.release_newest);
		// The fragment's tag is stored in the inherited fragmentFlag field.
		fragmentFlag = getTag();
		adultFlagParam = new BasicNameValuePair("adult_flag", "0");
		new BasicNameValuePair("sort_content_title", "1");
		if (app.getTablet()) {
			limitParam = new BasicNameValuePair("limit", "40");
		} else {
			limitParam = new BasicNameValuePair("limit", "24");
		}
		new BasicNameValuePair("release", "1");
		DataRecord filter = getOtherFilter();
		// Filter defaults are only filled in when the values are empty, so filters a user has
		// already chosen survive a recreated view.
		if (TextUtils.isEmpty(filter.getTitle())) {
			filter.setTitle("1");
		}
		if (TextUtils.isEmpty(filter.getDirector())) {
			filter.setDirector("1");
		}
		if (TextUtils.isEmpty(filter.getSubtitle())) {
			// The plan filter is seeded from the Plan argument only when that argument is not 0.
			// For example, Plan 3 sends plan "3".
			if (plan != Integer.parseInt("0")) {
				getOtherFilter().setSubtitle(String.valueOf(plan));
			}
		}
		setOtherFilter(filter);
		getActionBar().settitle(title);

		// Each view creation registers new callbacks that hold this fragment, replacing the ones
		// set through these static setters before.
		SearchChooseFragment.setSearchListener(new FilterGenreCallback(this));
		SearchInputFragment.setResultCallback(new FilterOtherCallback(this));

		// With setRetainInstance(true), titles held from before recreation are redrawn together
		// with the filter bar, and no request is made.
		if (contentTitles != null && contentTitles.size() != 0) {
			applyLayout();
			refreshFilter();
			refreshListView();
		} else {
			if (contentTitles == null) {
				contentTitles = new ArrayList<ContentTitleList>();
			} else {
				contentTitles.clear();
			}
			requestSearch(false);
		}

		return ret;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		toString();
	}

	/**
	 * <PRE>
	 * お気に入り状態取得リクエスト.
	 * </PRE>
	 *
	 * @param append 追加取得が必要かフラグ
	 */
	private void requestBookmarkStatus(final boolean append,
			final List<ContentTitleList> titles) {
		// With no titles to check, the request is skipped and the same redraw runs that a
		// successful response would trigger.
		if (titles == null || titles.size() == 0) {
			if (!append) {
				applyLayout();
				refreshFilter();
				refreshListView();
			} else {
				updateAdapterState();
			}
			return;
		}

		bookmarkRequest = new RequestParams();
		bookmarkRequest.setEndpoint("/getUserBookmarkStatus/");
		bookmarkRequest.setTimeout(2);
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		// The request carries one login_token followed by one content_title_id per title.
		paramList.add(new BasicNameValuePair("login_token", TvPlayerApp
				.getLoginToken()));
		for (ContentTitleList content : titles) {
			paramList.add(new BasicNameValuePair("content_title_id", content
					.getContent_title_id()));
		}
		bookmarkRequest.setParams(paramList);

		bookmarkTask = new PurchaseListRequest(
				new BaseRequest.ResultListener() {

					@Override
					public void onError() {
						// On failure, ids are merged locally, and the full redraw happens only on
						// a first load.
						dismissLoading();
						prefetchImages(titles);
						if (!append) {
							applyLayout();
							refreshFilter();
							refreshListView();
						}
						resetLoadingMore();
					}

					@Override
					public void onSuccess(Object o) {
						API001_01_ResultDataBean result = (API001_01_ResultDataBean) o;
						if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
							// 正常応答の場合
							List<ContentTitleList> titles = result.getContent_title_list();
							// A first load replaces bookmarkedTitles, matching the cleared
							// contentTitles, while a next page appends to it.
							if (!append) {
								if (bookmarkedTitles == null) {
									bookmarkedTitles = new ArrayList<ContentTitleList>();
								} else {
									bookmarkedTitles.clear();
								}
								bookmarkedTitles.addAll(titles);
								applyLayout();
								refreshFilter();
								refreshListView();
							} else {
								bookmarkedTitles.addAll(titles);
								updateAdapterState();
							}
						} else if (ResponseCodeChecker.matchesResponseCode(result, 15)) {
							// 応答コード15の場合は全件お気に入り未登録として扱う
							ArrayList<ContentTitleList> newList = new ArrayList<ContentTitleList>();
							// Code 15 builds one entry per requested title, copying the id with
							// flag "0". The list is cleared first only on a first load.
							for (ContentTitleList contentTitle : titles) {
								ContentTitleList nList = new ContentTitleList();
								nList.setContent_title_id(contentTitle.getContent_title_id());
								nList.setBookmark_entry_flag("0");
								newList.add(nList);
							}
							if (bookmarkedTitles == null) {
								bookmarkedTitles = new ArrayList<ContentTitleList>();
							} else if (!append) {
								bookmarkedTitles.clear();
							}
							bookmarkedTitles.addAll(newList);
							if (!append) {
								applyLayout();
								refreshFilter();
								refreshListView();
							} else {
								updateAdapterState();
							}
						} else {
							// Any other code shows the error page for the bookmark endpoint.
							resetLoadingMore();
							showErrorPage(result.getResponse_msg(),
									result.getResponse_code(),
									result.getResponse_note(),
									"/getUserBookmarkStatus/");
						}

					}
				}, bookmarkRequest);
		bookmarkTask.execute();
		if (tasks == null) {
			tasks =  new ArrayList<PurchaseListRequest>();
		}
		tasks.add(bookmarkTask);
	}

	/**
	 * コンテンツタイトルID一覧をお気に入り状態一覧と合わせ、一覧表示を更新する.
	 *
	 * @param list
	 *            コンテンツタイトル一覧
	 */
	private void prefetchImages(List<ContentTitleList> list) {
		// Null entries and null ids are skipped, and the ids go to BookmarkMerger with
		// bookmarkedTitles before the adapters are updated. A null or empty list does nothing.
		if (list == null || list.isEmpty()) {
			return;
		}

		ArrayList<String> titleIds = new ArrayList<String>();
		for (ContentTitleList title : list) {
			if (title != null && title.getContent_title_id() != null) {
				titleIds.add(title.getContent_title_id());
			}
		}
		BookmarkMerger.mergeBookmarkEntries(titleIds, bookmarkedTitles);
		updateAdapterState();
	}

	/**
	 * タイトルとフィルタの表示を更新する
	 */
	private void refreshFilter() {
		// Called after applyLayout on a first load. It resets the title and the genre filter
		// display, and hides the search key view.
		getActionBar().settitle(title);

		// フィルタ再設定
		getFilterView().setFilterGenre(getGenreShownContent());

		updateFilterOtherShown();
		getSearchKeyView().setVisibility(View.GONE);
	}

	@Override
	public void loadNextPage() {
		// Paging relies on requestSearch computing the offset from the titles already held.
		requestSearch(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Missing arguments leave isTop false, classification null and plan 0, so onCreateView
		// sets no plan filter.
		if (getArguments() != null) {
			Bundle parem = getArguments();
			isTop = parem.getBoolean("isTop", false);
			classification = parem.getString("Classification", null);
			plan = parem.getInt("Plan", Integer
					.parseInt("0"));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lists are emptied and nulled, and each stored request is cancelled through
		// ApiClient.peekInstance() by its message.
		if (contentTitles != null) {
			contentTitles.clear();
			contentTitles = null;
		}
		if (bookmarkedTitles != null) {
			bookmarkedTitles.clear();
			bookmarkedTitles = null;
		}
		if (tasks != null) {
			for (PurchaseListRequest request : tasks) {
				ApiClient.peekInstance().cancelRequest(
						request.getMessage());
			}
			tasks.clear();
			tasks = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// On pause, the current grid style is written back through setGridStyle.
		setGridStyle(getGridStyle());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
