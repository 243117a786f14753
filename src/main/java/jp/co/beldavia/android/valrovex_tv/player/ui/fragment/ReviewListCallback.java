/*
 * Receives the review-list response for a DetailFragment and passes the reviews back to it. Both
 * outcomes remove fragment.reviewTask from pendingRequests. An error also dismisses loading and
 * calls cancelRequests. A success with code M00000 stores reviewList and reviewCount (0 when the
 * count can't be parsed) and calls updateReviews; any other code leaves them unchanged.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ReviewListCallback implements BaseRequest.ResultListener {

    final DetailFragment fragment;

    ReviewListCallback(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        fragment.dismissLoading();

        fragment.pendingRequests.remove(fragment.reviewTask);
        fragment.cancelRequests();

    }

    @Override
    public void onSuccess(Object response) {
        fragment.pendingRequests.remove(fragment.reviewTask);

        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) response;

        if ("M00000".equals(bean.getResponse_code())) {

            fragment.reviewList = bean.getReview_list();
            fragment.reviewCount = ContentUtils.parseIntOrDefault(bean.getCount(), 0);
            fragment.updateReviews();

        }
    }

}
