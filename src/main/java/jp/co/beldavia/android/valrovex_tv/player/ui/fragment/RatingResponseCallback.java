/*
 * Handles the rating API result for a DetailPageFragment. In rating mode the response code is
 * replaced before the error check. The rating is updated when showErrorPage returns false, the
 * count parses above zero and an adapter exists. The update shows the average rating to two
 * decimals, the rating count and the bar value, then clears ratingMode so it happens once. Kids
 * mode uses kidsActivity for the error page and loading, and otherwise responsiveActivity is used.
 * Loading is dismissed on both paths and on error.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.request.BaseRequest;
import app.util.ContentUtils;
import app.util.RatingUtils;

class RatingResponseCallback implements BaseRequest.ResultListener {
    final DetailPageFragment searchFragment;

    RatingResponseCallback(DetailPageFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean apiResult = (API001_01_ResultDataBean) result;
        // This is done before both branches, so the error check below sees "M" instead of the
        // server's own code.
        if (searchFragment.ratingMode) apiResult.setResponse_code("M");
        if (searchFragment.isKidsMode()) {
            if (!searchFragment.app.showErrorPage(apiResult.getResponse_msg(), apiResult.getResponse_code(), apiResult.getResponse_note(), "/searchContentItemList/", searchFragment.apiHelper, searchFragment.kidsActivity) &&
                    ContentUtils.parseIntOrDefault(apiResult.getCount(), 0) > 0 &&
                    searchFragment.adapter != null) {
                if (searchFragment.ratingMode) {
                    float rate = RatingUtils.parseRating(apiResult.getMyrating_total());
                    searchFragment.ratingMode = false;
                    // Example: a parsed total of 3.456 shows as "3.46". String.format uses the
                    // default locale, so the decimal separator can differ.
                    String message = String.format("%.2f", rate);
                    searchFragment.averageRatingText.setText("平均評価：   " + message);
                    String count = "総評価件数：" + apiResult.getMyrating_count();
                    searchFragment.ratingCountText.setText(count);
                    searchFragment.ratingBar.setRating(rate);
                }
            }
            // Runs whether or not the rating was updated.
            searchFragment.kidsActivity.dismissLoading();
        } else {
            if (!searchFragment.app.showErrorPage(apiResult.getResponse_msg(), apiResult.getResponse_code(), apiResult.getResponse_note(), "/searchContentItemList/", searchFragment.apiHelper, searchFragment.responsiveActivity) &&
                    ContentUtils.parseIntOrDefault(apiResult.getCount(), 0) > 0 &&
                    searchFragment.adapter != null) {
                if (searchFragment.ratingMode) {
                    float rate = RatingUtils.parseRating(apiResult.getMyrating_total());
                    searchFragment.ratingMode = false;
                    String message = String.format("%.2f", rate);
                    searchFragment.averageRatingText.setText("平均評価：   " + message);
                    String count = "総評価件数：" + apiResult.getMyrating_count();
                    searchFragment.ratingCountText.setText(count);
                    searchFragment.ratingBar.setRating(rate);
                }
            }
            searchFragment.responsiveActivity.dismissLoading();
        }
    }

    @Override
    public void onError() {
        if (searchFragment.isKidsMode()) {
            searchFragment.kidsActivity.dismissLoading();
        } else {
            searchFragment.responsiveActivity.dismissLoading();
        }
    }
}
