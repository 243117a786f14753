/*
 * Handles the reply to a content-title search started from a detail screen. On success it hides
 * the activity's loading indicator and stores the response in the fragment's searchData. With code
 * "M00000" it opens the results for the captured title and category when the count is above zero,
 * and otherwise shows a no-data alert. Any other code opens the error page for the search
 * endpoint. On a transport error it hides both the fragment's and the activity's loading
 * indicators.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.AlertDialog;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class SearchResultCallback2 implements BaseRequest.ResultListener {

    final DetailFragment fragment;

    final String searchTitle;

    final String searchCategory;

    SearchResultCallback2(DetailFragment fragment, String searchTitle, String searchCategory) {
        this.fragment = fragment;
        this.searchTitle = searchTitle;
        this.searchCategory = searchCategory;
    }

    @Override
    public void onSuccess(Object data) {
        ((ResponsiveUIActivity)fragment.activity).dismissLoading();
        fragment.searchData = (API001_01_ResultDataBean) data;
        if ("M00000".equals(fragment.searchData.getResponse_code())) {
            // Example: a count of "5" opens the results; a count that parses to 0 or below shows
            // the alert.
            if (ContentUtils.parseIntOrDefault(fragment.searchData.getCount(), 0) > 0) {
                DetailFragment.openSearchResults(fragment, searchTitle, searchCategory);
            } else {
                DialogTracker.createTracked(new AlertDialog.Builder(fragment.activity)
                        .setMessage(R.string.search_no_data)
                        .setPositiveButton(R.string.ok_button_msg, null)).show();
            }
        } else {
            DetailFragment.showErrorPage(fragment, fragment.searchData.getResponse_code(),
                    fragment.searchData.getResponse_msg(), fragment.searchData.getResponse_note(),
                    "/searchContentTitleList/");
        }
    }

    @Override
    public void onError() {
        fragment.dismissLoading();
        ((ResponsiveUIActivity)fragment.activity).dismissLoading();
    }
}
