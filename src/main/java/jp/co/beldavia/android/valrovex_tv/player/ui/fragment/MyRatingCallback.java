/*
 * Receives the result of the rating request and stores it on the rating fragment. Code M00000
 * copies the user's rating and the total rating, E10088 keeps the current scores, and in both
 * cases the rating view is refreshed; any other code hides the loading view and shows the error
 * page for /getMyRating/. A failed request cancels the fragment's pending requests and hides the
 * loading view.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Rating request callback.
 */
class MyRatingCallback implements BaseRequest.ResultListener {
    final RatingFragment fragment;

    MyRatingCallback(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        this.fragment.ratingResult = (API001_01_ResultDataBean) result;
        if ("M00000".equals(this.fragment.ratingResult.getResponse_code())) {
            this.fragment.userScore = this.fragment.ratingResult.getMyrating();
            this.fragment.averageScore = this.fragment.ratingResult.getMyrating_total();
        } else if (!"E10088".equals(this.fragment.ratingResult.getResponse_code())) {
            this.fragment.dismissLoading();
            RatingFragment ratingFragment = this.fragment;
            RatingFragment.showErrorPage(ratingFragment, ratingFragment.ratingResult.getResponse_code(), this.fragment.ratingResult.getResponse_msg(), this.fragment.ratingResult.getResponse_note(), "/getMyRating/");
            return;
        }
        this.fragment.updateRatingView();
    }

    @Override
    public void onError() {
        this.fragment.cancelPendingRequests();
        this.fragment.dismissLoading();
    }
}
