/*
 * Shows a paged list of reviews for one content title. onCreate reads the title id and name from
 * the arguments. onCreateView builds the list and starts the first page: logged-in users go
 * through loadReviews, and guests go through a SeriesRequest with ReviewListCallback. Each
 * successful page is appended to reviewLists, turned into Review rows by showReviews from offset
 * onward, and shown through the adapter. Reaching the last item asks for the next page until the
 * total count is met, and the recorded request ids let onDestroy cancel pending requests.
 */
package app.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Review;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ReviewList;

import adapter.ReviewAdapter;
import adapter.ResponseCodeChecker;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.ContentDetailRequest;
import app.request.SeriesRequest;
import app.util.ContentUtils;
import app.util.RatingUtils;
import app.bundle.BundleFactory;

public class ReviewDetailFragment
  extends BaseFragment
  implements PullToRefreshBase.OnLastItemVisibleListener
{
  /**
   * Holds the raw review entries from every page loaded so far, in order. The field stays null
   * until the first onCreateView, which relies on that to start loading only once.
   */
  List<ReviewList> reviewLists = null;
  private String contentTitle;
  PullToRefreshListView listView;
  /**
   * Row objects backing the adapter; showReviews appends one row per entry of reviewLists from
   * offset to the end.
   */
  private ArrayList<Review> reviews = new ArrayList<>();
  ReviewAdapter adapter = null;
  private ActionBar actionBar = null;
  private String title = null;
  private ContentDetailRequest reviewRequest = null;
  private SeriesRequest guestReviewRequest = null;
  private String contentTitleId = null;
  private TvPlayerApp app = null;
  private FragmentActivity activity = null;
  /**
   * Index in reviewLists where the latest page begins, so that showReviews converts only new
   * entries and adds no row twice.
   */
  private int offset = 0;
  /**
   * Total review count reported by the server; paging is disabled once reviewLists reaches it.
   */
  int totalCount;
  API001_01_ResultDataBean result = null;
  private FragmentNavigator navigator = null;
  private int pageSize;
  private List<BaseRequest> requests = new ArrayList<>();
  /**
   * Message ids of started requests, cancelled in onDestroy; the list is created lazily by
   * whichever method adds an id first.
   */
  private List<String> requestIds;
  
  static void cancelRequests(ReviewDetailFragment fragment)
  {
    ApiClient apiClient = ApiClient.peekInstance();
    int index = 0;
    while (index < fragment.requests.size())
    {
      if (fragment.requests.get(index).getMessage() != null) {
        apiClient.cancelRequest(fragment.requests.get(index).getMessage());
      }
      index++;
    }
    fragment.requests.clear();
  }
  
  private void loadReviews(int start, int count)
  {
    reviewRequest = new ContentDetailRequest(new BaseRequest.ResultListener()
    {
      @Override
      public void onSuccess(Object response)
      {
        ReviewDetailFragment.this.dismissLoading();
        result = ((API001_01_ResultDataBean)response);
        // The code M00000 appends the page and updates the total. A code for which
        // matchesResponseCode(result, 15) holds still refreshes the list with no new data. Any
        // other code ends the refresh and opens the error page instead.
        if ("M00000".equals(result.getResponse_code()))
        {
          reviewLists.addAll(result.getReview_list());
          totalCount = ContentUtils.parseIntOrDefault(result.getCount(), 0);
        }
        else if (!ResponseCodeChecker.matchesResponseCode(result, 15))
        {
          listView.onRefreshComplete();
          showError(ReviewDetailFragment.this, result.getResponse_msg(), result.getResponse_code(), result.getResponse_note(), "/searchReviewList/");
          return;
        }
        showReviews(ReviewDetailFragment.this);
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        // Once every review is loaded, for example 40 of 40, paging is disabled so that
        // onLastItemVisible stops asking for more.
        if (reviewLists.size() >= totalCount) {
          listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
      }
      
      @Override
      public void onError()
      {
        cancelRequests(ReviewDetailFragment.this);
        ReviewDetailFragment.this.dismissLoading();
        listView.onRefreshComplete();
      }
    }, TvPlayerApp.getLoginToken(), contentTitleId, start + "", count + "");
    reviewRequest.execute();
    if (requestIds == null) {
      requestIds = new ArrayList<>();
    }
    requestIds.add(reviewRequest.getMessage());
  }
  
  static void showError(ReviewDetailFragment fragment, String message, String code, String note, String url)
  {
    // The error page name is read from AppConfig, and the message, code, note and URL travel to it
    // in the bundle.
    String page = AppConfig.getString("error_page", null);
    Bundle bundle = BundleFactory.create("ERROR_MESSAGE", message, "ERROR_CODE", code);
    bundle.putString("ERROR_NOTE", note);
    bundle.putString("ERROR_URL", url);
    fragment.navigator.showFragment(fragment.activity, page, bundle);
  }
  
  static void showReviews(ReviewDetailFragment fragment)
  {
    fragment.listView.setVisibility(View.VISIBLE);
    fragment.dismissLoading();
    // The title is built only once, by replacing every "x" in review_more_title with the total
    // count; later pages keep that first title.
    if (fragment.title == null)
    {
      fragment.title = fragment.getResources().getString(R.string.review_more_title);
      fragment.title = fragment.title.replaceAll("x", String.valueOf(fragment.totalCount));
      fragment.actionBar.gettitle().setText(fragment.title);
    }
    // On the first page offset is 0; before each further request, onLastItemVisible moves offset
    // to the previous size of reviewLists.
    for (int index = fragment.offset; index < fragment.reviewLists.size(); index++)
    {
      ReviewList reviewList = fragment.reviewLists.get(index);
      Review review;
      // A spoiler flag of "1" marks the review as a spoiler; any other value, including null, does
      // not.
      if ("1".equals(reviewList.getSpoiler_flag()))
      {
        review = new Review(true);
        review.setSpoilerFlag(true);
      }
      else
      {
        review = new Review(false);
      }
      review.setTitle(reviewList.getReview_title());
      review.setInfo(reviewList.getReview_text());
      review.setRating(RatingUtils.parseRatingClamped(reviewList.getMyrating_total()));
      review.setTime(DetailFragment.formatDate(reviewList.getEntry_date()));
      review.setHide(fragment.getResources().getDrawable(R.drawable.icon_spoiler_media));
      review.setname(reviewList.getReviewer_name());
      fragment.reviews.add(review);
    }
    fragment.adapter.notifyDataSetChanged();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    RelativeLayout rootLayout = (RelativeLayout)super.onCreateView(inflater, container, savedInstanceState);
    activity = getActivity();
    LinearLayout contentLayout = (LinearLayout)inflater.inflate(R.layout.reviewdetail, (LinearLayout)rootLayout.findViewById(R.id.base_content_layout));
    navigator = FragmentNavigator.getInstance();
    listView = ((PullToRefreshListView)contentLayout.findViewById(R.id.ReviewDetailList));
    // The list stays hidden behind the loading indicator until showReviews makes it visible.
    listView.setVisibility(View.INVISIBLE);
    showLoading();
    if (requestIds == null) {
      requestIds = new ArrayList<>();
    }
    if (adapter == null) {
      adapter = new ReviewAdapter(activity, reviews);
    }
    // Because the instance is retained, a rebuilt view finds reviewLists already set and does not
    // reload.
    if (reviewLists == null)
    {
      reviewLists = new ArrayList<>();
      // tablets load a larger page
      pageSize = app.getTablet() ? 40 : 20;
      // Guests start at offset 0 through SeriesRequest with ReviewListCallback; logged-in users go
      // through loadReviews, which sends the token.
      if (!TvPlayerApp.isLoggedIn())
      {
        int limit = pageSize;
        guestReviewRequest = new SeriesRequest(new ReviewListCallback(this), contentTitleId, "0", limit + "");
        guestReviewRequest.execute();
        if (requestIds == null) {
          requestIds = new ArrayList<>();
        }
        requestIds.add(guestReviewRequest.getMessage());
      }
      else
      {
        loadReviews(0, pageSize);
      }
    }
    // MANUAL_REFRESH_ONLY is the mode that onLastItemVisible checks before it loads another page.
    listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    listView.setAdapter(adapter);
    listView.setOnLastItemVisibleListener(this);
    actionBar = getActionBar();
    actionBar.getViewStyleButton().setVisibility(View.GONE);
    new AnalyticsEvents().trackChannelView(getResources().getString(R.string.review_detail), getResources().getString(R.string.review_detail) + ":" + contentTitle);
    return rootLayout;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps loaded reviews, the adapter and request ids across
    // configuration changes; the arguments must hold contenttitleid and contenttitle.
    setRetainInstance(true);
    contentTitleId = getArguments().getString("contenttitleid");
    contentTitle = getArguments().getString("contenttitle");
    app = ((TvPlayerApp)getActivity().getApplication());
    activity = getActivity();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancels every recorded request id through ApiClient, then clears the list and sets it to
    // null.
    List<String> ids = requestIds;
    if (ids != null)
    {
      for (String id : ids) {
        ApiClient.peekInstance().cancelRequest(id);
      }
      requestIds.clear();
      requestIds = null;
    }
  }
  
  @Override
  public void onLastItemVisible()
  {
    // A next page is loaded only while no refresh is running and paging has not been set to
    // DISABLED.
    if ((!listView.isRefreshing()) && (PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY.equals(listView.getMode())))
    {
      listView.setRefreshing();
      int count;
      if (app.getTablet())
      {
        // The next page starts after all loaded entries. For example, 20 loaded on a phone
        // requests 20 more starting at offset 20.
        offset = reviewLists.size();
        count = 40;
      }
      else
      {
        offset = reviewLists.size();
        count = 20;
      }
      loadReviews(offset, count);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
}
