/*
 * Handles the rating reply for DetailFragment and draws the result into the fragment's rating bar
 * and score text. The user's own rating, when it lies from 0 to 500, is shown as is. With no own
 * rating, the average from the reply is shown as an average, or else the one from the fragment's
 * contentItem. The status task is removed from pendingRequests on every reply.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.request.BaseRequest;
import app.util.RatingUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class RatingCallback implements BaseRequest.ResultListener {
    final DetailFragment fragment;

    RatingCallback(final DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The task is removed before the code check, so it leaves pendingRequests on any response.
        fragment.pendingRequests.remove(fragment.statusTask);
        API001_01_ResultDataBean response = (API001_01_ResultDataBean) data;
        if ("M00000".equals(response.getResponse_code())) {
            // 获取评分
            String myRating = response.getMyrating();
            String averageRating = response.getMyrating_total();
            TextView ratingScore = fragment.rootView.findViewById(R.id.ratingscore);
            RatingBar ratingbar = fragment.rootView.findViewById(R.id.ratingbar);

            if (averageRating == null) {
                averageRating = fragment.contentItem.getMyrating_total();
            }
            // 评分在0-500之间（主动评分）
            if (myRating != null && Float.parseFloat(myRating) <= 500 && Float.parseFloat(myRating) >= 0) {
                float ratingValue = RatingUtils.parseRating(myRating);
                fragment.setRatingBar(ratingbar, ratingValue, false);
                ratingbar.setVisibility(View.VISIBLE);
                // The own rating is printed by String.valueOf, while the average below is
                // formatted to one decimal place.
                ratingScore.setText(String.valueOf(ratingValue));
            } else if (myRating == null && averageRating != null) {
                // 系统平均分
                float ratingValue = RatingUtils.parseRating(averageRating);
                // The true flag marks the value passed to setRatingBar as the average rather than
                // the user's own rating.
                fragment.setRatingBar(ratingbar, ratingValue, true);
                ratingbar.setVisibility(View.VISIBLE);
                ratingScore.setText(String.format("%.1f", ratingValue));
            }
        }
    }

    @Override
    public void onError() {
        // On error, loading is dismissed and the task is removed from pendingRequests before the
        // fragment's cancelRequests runs.
        fragment.dismissLoading();
        fragment.pendingRequests.remove(fragment.statusTask);
        fragment.cancelRequests();
    }
}
