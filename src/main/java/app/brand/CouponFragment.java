/*
 * Shows a paged list of the content titles tied to one coupon, whose id and display title come
 * from the fragment arguments. onCreateView fixes the search parameters and, when no titles are
 * held yet, calls requestCoupons(false). The search callback passes the response to applyResult,
 * which appends the titles and moves the offset forward. If the user is logged in, applyResult
 * then asks for bookmark status for the new titles. Otherwise it gives their ids to BookmarkMerger
 * and lays out the grids. loadNextPage runs the same path with append set, and each started
 * request's message is kept in taskIds so onDestroy can cancel it.
 */
package app.brand;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.BookmarkMerger;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment2;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import org.apache.http.message.BasicNameValuePair;

import adapter.ContentTitleAdapter;
import adapter.ResponseCodeChecker;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;

/**
 * このクラスは、クーポン対象のコンテンツ一覧クラスです。
 */
public class CouponFragment<T> extends ContentListFragment2<T> {

	/** アクティビティ */
	private Activity activity;

	/** TV視聴アプリクラスインスタンス */
	private TvPlayerApp app;

	/** クーポン画面表記名 */
	private String couponTitle;

	/** クーポン検索パラメータ */
	private List<BasicNameValuePair> couponParams;

	/** クーポンID */
	private BasicNameValuePair couponIdParam;

	/** 成人向けコンテンツフラグ */
	private BasicNameValuePair adultFlagParam;

	/** レーティングフラグ */
	private BasicNameValuePair ratingFlagParam;

	/** 取得開始位置 */
	private BasicNameValuePair offsetParam;

	/** 取得上限コンテンツ件数 */
	private BasicNameValuePair limitParam;

	/** 検索結果コンテンツ一覧 */
	private ArrayList<ContentTitleList> contentTitles = new ArrayList<ContentTitleList>();

	/** お気に入り状態付きコンテンツ一覧 */
	private ArrayList<ContentTitleList> bookmarkedTitles = new ArrayList<ContentTitleList>();

	/** クーポン対象コンテンツ一覧取得APIパラメータ */
	private RequestParams searchRequest = null;

	/** ログイン中ユーザのお気に入り状態取得APIパラメータ */
	private RequestParams bookmarkRequest = null;

	/** クーポン対象コンテンツ一覧取得APIリクエストタスク */
	private PurchaseListRequest searchTask = null;

	/** ログイン中ユーザのお気に入り状態取得APIリクエストタスク */
	private PurchaseListRequest bookmarkTask = null;

	/** APIリクエストタスクIDリスト */
	private List<String> taskIds;

	/**
	 * Static helper that receives the fragment explicitly and reads and writes its private fields
	 * directly. On a first load it appends to contentTitles without clearing it, so it relies on
	 * onCreateView having emptied the list before the first request. With append set, it relies on
	 * contentTitles still existing; the list is only nulled in onDestroy.
	 */
	static void applyResult(CouponFragment<?> fragment, API001_01_ResultDataBean results, boolean append) {
		List<ContentTitleList> newList = results.getContent_title_list();
		// The response count becomes the list limit, and a null count is read as "0". For example,
		// a count of "57" gives limit 57, while a missing count on a first load takes the no-data
		// branch. A count that is not numeric makes Integer.valueOf throw.
		fragment.setLimit(Integer
				.valueOf(results.getCount() ==  null ? "0" : results.getCount()));
		AnalyticsEvents events;
		if (!append) {
			if (fragment.getLimit() != 0) {
				if (fragment.contentTitles == null) {
					fragment.contentTitles = new ArrayList<ContentTitleList>();
				}
				fragment.contentTitles.addAll(newList);
				// The next offset is the number of titles now held, so the next page starts right
				// after them. For example, with 24 titles held the offset becomes "24". Here
				// newList is assumed non-null, because addAll would throw on null.
				fragment.offsetParam = new BasicNameValuePair("offset",
						String.valueOf(fragment.contentTitles
								.size()));
				// ちゃんとしたログイントークンが有れば
				if (TvPlayerApp.isLoggedIn()) {
					// お気に入り状態判定リクエスト実行
					fragment.requestBookmarkStatus(false, newList);
				} else {
					// When not logged in there is no bookmark request, so ids are merged here
					// before applyLayout builds the adapters. A logged-in load instead defers the
					// layout to the bookmark callback.
					fragment.prefetchImages(newList);
					fragment.applyLayout();
					fragment.refreshListView();
				}
				// The list-view analytics event fires only on a first load that returned at least
				// one title. Its last value joins the coupon label and the coupon title argument
				// with ":".
				events = new AnalyticsEvents();
				events
						.trackListView(
								fragment.getResources().getString(R.string.adobe_coupon),
								null,
								null,
								fragment.getResources().getString(
										R.string.adobe_catagory),
								null,
								fragment.getResources().getString(R.string.adobe_coupon)
										+ ":"
										+ fragment.getArguments().getString(
												"BUNDLE_KEY_COUPON_TITLE"));

			} else {
				// With zero results, the coupon title stays in the action bar and the no-data
				// message is shown instead of a grid.
				fragment.getActionBar().settitle(fragment.couponTitle);
				fragment.showNoDataMessage(fragment.couponTitle);
			}
		} else {
			fragment.contentTitles.addAll(newList);
			fragment.offsetParam = new BasicNameValuePair("offset",
					String.valueOf(fragment.contentTitles.size()));
			// ちゃんとしたログイントークンが有れば
			if (TvPlayerApp.isLoggedIn()) {
				// お気に入り状態判定リクエスト実行
				fragment.requestBookmarkStatus(true, newList);
				// Returning here skips updateAdapterState, because each bookmark callback path
				// refreshes the adapters itself once its response arrives.
				return;
			} else {
				fragment.prefetchImages(newList);
			}
			fragment.updateAdapterState();
		}

	}

	/**
	 * <PRE>
	 * コンテンツ取得APIリクエスト
	 * </PRE>
	 *
	 * @param append 追加取得処理か
	 */
	private void requestCoupons(final boolean append) {

		// A new RequestParams is built on every call, so searchRequest only ever describes the
		// latest search.
		searchRequest = new RequestParams();
		searchRequest
				.setEndpoint("/searchCouponContentTitleList/");
		searchRequest.setTimeout(2);

		// パラメータ設定
		if (couponParams == null) {
			couponParams = new ArrayList<BasicNameValuePair>();
		}
		// The shared parameter list is cleared so that values from the previous page do not pile
		// up. It is then refilled in a fixed order: coupon id, adult flag, rating flag, offset,
		// limit, and then the login token when one exists.
		couponParams.clear();

		if (couponIdParam != null) {
			couponParams.add(couponIdParam);
		}

		if (adultFlagParam != null) {
			couponParams.add(adultFlagParam);
		}

		if (ratingFlagParam != null) {
			couponParams.add(ratingFlagParam);
		}

		if (offsetParam != null) {
			couponParams.add(offsetParam);
		}

		if (limitParam != null) {
			couponParams.add(limitParam);
		}
		if (TvPlayerApp.getLoginToken() != null) {
			couponParams.add(new BasicNameValuePair("login_token", TvPlayerApp
					.getLoginToken()));
		}
		searchRequest.setParams(couponParams);
		searchTask = new PurchaseListRequest(
				new BaseRequest.ResultListener() {

					@Override
					public void onSuccess(Object o) {
						// The listener dismisses the loading before handling the response, on success
						// and on error alike.
						dismissLoading();
						API001_01_ResultDataBean result = (API001_01_ResultDataBean) o;
						// Only response code 1 counts as success. Any other code clears the
						// loading-more state and shows the error page, naming this endpoint.
						if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
							applyResult(CouponFragment.this, result,
									append);
						} else {
							resetLoadingMore();
							showErrorPage(result.getResponse_msg(),
									result.getResponse_code(),
									result.getResponse_note(),
									"/searchCouponContentTitleList/");
						}
					}

					@Override
					public void onError() {
						dismissLoading();
						// On a transport error the list is left as it was. Only the loading
						// indicators are reset, so the user can trigger another page load.
						resetLoadingMore();
					}

				}, searchRequest);
		// The request's message is recorded after execute and later serves as the key passed to
		// ApiClient's cancelRequest in onDestroy.
		searchTask.execute();
		if (taskIds == null) {
			taskIds = new ArrayList<String>();
		}
		taskIds.add(searchTask.getMessage());
	}

	/**
	 * <PRE>
	 * レイヤー表示処理
	 * </PRE>
	 */
	private void applyLayout() {
		// Both adapters receive the very lists the fragment keeps appending to. The true/false
		// argument is the only difference between the grid adapter and the list adapter.
		ContentTitleAdapter bigPaperAdapter = new ContentTitleAdapter(activity,
				contentTitles, bookmarkedTitles, true);
		ContentTitleAdapter snallPaperAdapter = new ContentTitleAdapter(
				activity, contentTitles, bookmarkedTitles, false);
		// Premium members get 4 grid columns when getScreenOrientation() returns 1 and 6
		// otherwise, plus a 2-column list. Other members get a single setting of 3 columns.
		if (isPremiumMember()) {
			int col = 4;
			if (responsiveActivity.getScreenOrientation() == 1) {
				col = 4;
			} else {
				col = 6;
			}
			setGridColumnCount(col);
			setListColumnCount(2);
			setGridAdapter(bigPaperAdapter);
			setListAdapter(snallPaperAdapter);
		} else {
			setNumColumns(3);
			setGridAdapter(bigPaperAdapter);
			setListAdapter(snallPaperAdapter);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the premium layout depends on orientation, so only it recomputes the grid columns
		// here. A NullPointerException thrown by refreshListView is caught and ignored.
		if (isPremiumMember()) {
			int col = 4;
			if (responsiveActivity.getScreenOrientation() == 1) {
				col = 4;
			} else {
				col = 6;
			}
			setGridColumnCount(col);
			try {
				refreshListView();
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);

		// The activity is cached because applyLayout passes it to the adapters, and the
		// application object is needed for the tablet check.
		activity = getActivity();
		app = (TvPlayerApp) activity.getApplicationContext();
		couponTitle = getArguments().getString(
				"BUNDLE_KEY_COUPON_TITLE");
		getActionBar().settitle(couponTitle);
		setViewStyleVisible(true);
		resetLoadingMore();
		getFilterView().setVisibility(View.GONE);
		getSearchKeyView().setVisibility(View.GONE);
		couponIdParam = new BasicNameValuePair("coupon_id", getArguments()
				.getString("BUNDLE_KEY_COUPON_ID"));
		// The adult flag is always "0" and the rating flag is always "1"; only the coupon id
		// varies with the arguments.
		adultFlagParam = new BasicNameValuePair("adult_flag", "0");
		ratingFlagParam = new BasicNameValuePair("rating_flag", "1");
		// Each view creation sets offsetParam to the number of titles already held.
		offsetParam = new BasicNameValuePair("offset", String.valueOf(
				contentTitles == null ? 0 : contentTitles.size()));
		// The page size depends on the device: 40 titles per request on a tablet and 24 otherwise.
		if (app.getTablet()) {
			limitParam = new BasicNameValuePair("limit", "40");
		} else {
			limitParam = new BasicNameValuePair("limit", "24");
		}
		if (taskIds == null) {
			taskIds = new ArrayList<String>();
		}
		// setRetainInstance(true) in onCreate keeps the fields across activity recreation. So a
		// recreated view can redraw the titles it already holds without a network call.
		if (contentTitles != null && contentTitles.size() != 0) {
			applyLayout();
			refreshListView();
		} else {
			if (contentTitles == null) {
				contentTitles = new ArrayList<ContentTitleList>();
			} else {
				contentTitles.clear();
			}
			// With nothing held, the list is reset and the first page is requested. Here the
			// offset was just computed as "0".
			requestCoupons(false);
		}

		return ret;
	}

	/**
	 * <PRE>
	 * お気に入り状態取得リクエスト.
	 * </PRE>
	 * @param append 追加取得処理か
	 * @param titles コンテンツタイトルリスト
	 */
	private void requestBookmarkStatus(final boolean append,
			final List<ContentTitleList> titles) {
		// When there are no titles to check, the request is skipped and the code goes straight to
		// the same layout or adapter update the callback would do.
		if (titles == null || titles.size() == 0) {
			if (!append) {
				applyLayout();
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
		// The request carries one login_token followed by one content_title_id per title. For
		// example, 3 titles produce 4 parameters.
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
						// If the bookmark lookup fails, ids are merged locally as in the
						// logged-out path. Only a first load builds the layout.
						dismissLoading();
						prefetchImages(titles);
						if (!append) {
							applyLayout();
							refreshListView();
						}
						resetLoadingMore();
					}

					@Override
					public void onSuccess(Object o) {
						dismissLoading();
						API001_01_ResultDataBean result = (API001_01_ResultDataBean) o;
						// With code 1, the returned entries are appended to bookmarkedTitles; this
						// local titles hides the parameter of the same name. The list is not
						// cleared on a first load.
						if (ResponseCodeChecker.matchesResponseCode(result, 1)) {
							// 正常応答の場合
							List<ContentTitleList> titles = result
									.getContent_title_list();
							if (!append) {
								if (bookmarkedTitles == null) {
									bookmarkedTitles = new ArrayList<ContentTitleList>();
								}
								bookmarkedTitles.addAll(titles);
								applyLayout();
								refreshListView();
							} else {
								bookmarkedTitles.addAll(titles);
								updateAdapterState();
							}
						} else if (ResponseCodeChecker.matchesResponseCode(result, 15)) {
							// 応答コード15の場合は全件お気に入り未登録として扱う
							ArrayList<ContentTitleList> newList = new ArrayList<ContentTitleList>();
							// This loop reads the requested titles captured from the method
							// parameter, copying only each id.
							for (ContentTitleList contentTitle : titles) {
								ContentTitleList nList = new ContentTitleList();
								nList.setContent_title_id(contentTitle.getContent_title_id());
								nList.setBookmark_entry_flag("0");
								newList.add(nList);
							}
							if (bookmarkedTitles == null) {
								bookmarkedTitles = new ArrayList<ContentTitleList>();
							}
							bookmarkedTitles.addAll(newList);
							if (!append) {
								applyLayout();
								refreshListView();
							} else {
								updateAdapterState();
							}
						} else {
							// Any other code shows the error page for the bookmark endpoint. The
							// titles added to contentTitles stay in place.
							resetLoadingMore();
							showErrorPage(result.getResponse_msg(),
									result.getResponse_code(),
									result.getResponse_note(),
									"/getUserBookmarkStatus/");
						}

					}
				}, bookmarkRequest);
		bookmarkTask.execute();
		if (taskIds == null) {
			taskIds = new ArrayList<String>();
		}
		taskIds.add(bookmarkTask.getMessage());
	}

	/**
	 * コンテンツタイトルID一覧をお気に入り状態一覧と合わせ、一覧表示を更新する.
	 *
	 * @param list
	 *            コンテンツタイトル一覧
	 */
	private void prefetchImages(List<ContentTitleList> list) {
		// Null entries and null ids are skipped. For example, [A, null, B with a null id] yields
		// ["A"]. An empty or null list returns before updateAdapterState.
		if (list == null || list.isEmpty()) {
			return;
		}
		ArrayList<String> titleIds = new ArrayList<String>();
		Iterator<ContentTitleList> ite = list.iterator();
		while (ite.hasNext()) {
			ContentTitleList title = ite.next();
			if (title != null && title.getContent_title_id() != null) {
				titleIds.add(title.getContent_title_id());
			}
		}
		BookmarkMerger.mergeBookmarkEntries(titleIds,
				bookmarkedTitles);
		updateAdapterState();
	}

	@Override
	public void loadNextPage() {
		// Paging reuses offsetParam as last set by applyResult.
		requestCoupons(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lists are emptied and nulled, and every recorded request is cancelled through
		// ApiClient.peekInstance() by its message.
		if (contentTitles != null) {
			contentTitles.clear();
			contentTitles = null;
		}
		if (bookmarkedTitles != null) {
			bookmarkedTitles.clear();
			bookmarkedTitles = null;
		}
		if (taskIds != null) {
			Iterator<String> ite = taskIds.iterator();
			while (ite.hasNext()) {
				ApiClient.peekInstance().cancelRequest(
						ite.next());
			}
			taskIds.clear();
			taskIds = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
