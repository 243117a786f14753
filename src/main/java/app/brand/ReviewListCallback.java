/*
 * Handles the guest first-page review response for ReviewDetailFragment. It writes into the
 * fragment's shared result, lists, total count and list view, much like the listener inside
 * loadReviews.
 */
package app.brand;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import adapter.ResponseCodeChecker;
import app.request.BaseRequest;
import app.util.ContentUtils;

class ReviewListCallback
  implements BaseRequest.ResultListener
{
  final ReviewDetailFragment fragment;

  ReviewListCallback(ReviewDetailFragment reviewDetailFragment)
  {
    fragment = reviewDetailFragment;
  }
  
  @Override
  public void onSuccess(Object response)
  {
    fragment.dismissLoading();
    fragment.result = ((API001_01_ResultDataBean)response);
    if ("M00000".equals(fragment.result.getResponse_code()))
    {
      fragment.reviewLists.addAll(fragment.result.getReview_list());
      fragment.totalCount = ContentUtils.parseIntOrDefault(fragment.result.getCount(), 0);
    }
    else if (!ResponseCodeChecker.matchesResponseCode(fragment.result, 15))
    {
      // Unlike the listener in loadReviews, this handler shows the error page and still goes on to
      // showReviews and the paging check.
      ReviewDetailFragment.showError(fragment, fragment.result.getResponse_msg(), fragment.result.getResponse_code(), fragment.result.getResponse_note(), "/searchReviewList/");
    }
    ReviewDetailFragment.showReviews(fragment);
    fragment.listView.onRefreshComplete();
    fragment.adapter.notifyDataSetChanged();
    // After an error the total stays at 0, so any list size meets it and paging is disabled.
    if (fragment.reviewLists.size() >= fragment.totalCount) {
      fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
  }
  
  @Override
  public void onError()
  {
    // Cancels tracked requests and hides the loading indicator; showReviews is not called, so the
    // list stays hidden.
    ReviewDetailFragment.cancelRequests(fragment);
    fragment.dismissLoading();
  }
}
