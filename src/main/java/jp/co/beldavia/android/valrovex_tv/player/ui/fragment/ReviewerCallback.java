/*
 * Handles the reviewer-entry response for DetailFragment. On code M00000 it parses the reviewer
 * flag into useNativeMenu and opens the rating page. Any other code shows the error page for the
 * getReviewerEntry endpoint.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;
import app.util.GeneralUtils;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

final class ReviewerCallback implements BaseRequest.ResultListener {
    final DetailFragment fragment;

    ReviewerCallback(final DetailFragment permutator) {
        this.fragment = permutator;
    }


    @Override
    public void onSuccess(final Object result) {
        // showLoading runs first on success and also in onError, before any page is opened.
        fragment.showLoading();

        // Store the reviewer flag and open the rating page on success
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) result;
        if ("M00000".equals(resultData.getResponse_code())) {
            String option_field1 = resultData.getReviewer_flag();
            // The flag is stored before openRatingPage runs, which may read it.
            fragment.useNativeMenu = GeneralUtils.parseFlag(option_field1);
            DetailFragment.openRatingPage(fragment);
        } else {
            String errorUrl = "/getReviewerEntry/";
            DetailFragment.showErrorPage(fragment, resultData.getResponse_code(),
                    resultData.getResponse_msg(), resultData.getResponse_note(), errorUrl);
        }
    }

    @Override
    public void onError() {
        fragment.showLoading();
    }
}
