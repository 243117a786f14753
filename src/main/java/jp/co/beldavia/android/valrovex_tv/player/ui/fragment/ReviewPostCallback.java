/*
 * Receives the reply to the review post started by ReviewConfirmationFragment. Every reply closes
 * the activity's loading indicator and is stored in the fragment's response field. Code M00000
 * shows a success toast and runs sendReviewTracking; any other code calls showErrorPage with the
 * /registerReview/ path. A transport error cancels the fragment's remaining requests and closes
 * both loading indicators.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.widget.Toast;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class ReviewPostCallback implements BaseRequest.ResultListener {
    final ReviewConfirmationFragment reviewFragment;

    @Override
    public void onSuccess(Object response) {
        ResponsiveUIActivity activity;
        ReviewConfirmationFragment f1 = this.reviewFragment;
        // The fragment's activity must be a ResponsiveUIActivity, or this cast throws
        // ClassCastException.
        activity = (ResponsiveUIActivity) f1.activity;
        activity.dismissLoading();
        f1.response = (API001_01_ResultDataBean) response;
        if ("M00000".equals(f1.response.getResponse_code())) {
            // The toast length comes from an integer resource rather than a Toast LENGTH constant.
            Toast toast = Toast.makeText(
                    f1.activity,
                    f1.getString(R.string.updata_evaluation_successtext),
                    f1.getResources().getInteger(R.integer.waitTime));
            toast.show();
            ReviewConfirmationFragment.sendReviewTracking(f1);
        } else {
            ReviewConfirmationFragment f2 = this.reviewFragment;
            ReviewConfirmationFragment.showErrorPage(
                    f2,
                    f2.response.getResponse_code(),
                    f2.response.getResponse_msg(),
                    f2.response.getResponse_note(),
                    "/registerReview/");
        }
        // Runs after both branches, closing the fragment's own loading indicator as well as the
        // activity's.
        f1.dismissLoading();
    }

    @Override
    public void onError() {
        // Cancelled first so no other task of this fragment keeps running after the failure.
        this.reviewFragment.clearRequests();
        ResponsiveUIActivity activity;
        ReviewConfirmationFragment f = this.reviewFragment;
        activity = (ResponsiveUIActivity) f.activity;
        activity.dismissLoading();
        f.dismissLoading();
    }

    ReviewPostCallback(ReviewConfirmationFragment reviewConfirmationFragment) {
        this.reviewFragment = reviewConfirmationFragment;
    }
}
