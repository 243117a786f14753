/*
 * Handles the my-rating response for DetailFragment. On code M00000 it stores the rating and its
 * total. Codes that match 15 are tolerated, and any other code shows the error page and stops.
 * After that it binds the rating, and it starts trailer playback when the fragment was opened from
 * the browser.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.text.TextUtils;

import adapter.ResponseCodeChecker;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

final class MyRatingCallback2 implements BaseRequest.ResultListener {
    final DetailFragment fragment;

    MyRatingCallback2(DetailFragment permutator) {
        this.fragment = permutator;
    }

    @Override
    public void onSuccess(final Object result) {
        // statusTask leaves pendingRequests first, on every success path, including the error
        // page.
        fragment.pendingRequests.remove(fragment.statusTask);

        // Update rating view and score on success
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) result;
        if ("M00000".equals(resultData.getResponse_code())) {
            fragment.sessionRating = resultData.getMyrating();
            fragment.ratingTotal = resultData.getMyrating_total();
        } else if (!ResponseCodeChecker.matchesResponseCode(resultData, 15)) {
            // Any other failure than code 15 shows the error page
            String errorUrl = "/getMyRating/";
            DetailFragment.showErrorPage(fragment, resultData.getResponse_code(),
                    resultData.getResponse_msg(), resultData.getResponse_note(), errorUrl);
            return;
        }
        fragment.bindRating();
        // When opened from the browser, start playback
        if (!TextUtils.isEmpty(fragment.sourceFrom) && fragment.sourceFrom.equals("browser")) {
            DetailFragment.startTrailerPlayback(fragment);
        }
    }

    @Override
    public void onError() {
        // On failure the task is removed from the pending list before the remaining requests are
        // cancelled.
        fragment.showLoading();
        fragment.pendingRequests.remove(fragment.statusTask);
        fragment.cancelRequests();
    }
}
