package app.search;

import android.app.AlertDialog;
import android.os.Bundle;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Shared body of the result handlers for the searches started by SearchInputFragment.loadResults
 * (ErrorCodes, OrderItemListener, PlanAdapter), built like the SearchChooseFragment callbacks: hits
 * go to the static result callback with the chosen filters, then the input screen closes. The
 * handlers differ only in the loader they drop from the fragment's requests and the page path they
 * report errors for.
 */
abstract class SearchResultListener implements BaseRequest.ResultListener {
    final SearchInputFragment fragment;
    private final String errorPath;

    SearchResultListener(SearchInputFragment fragment, String errorPath) {
        this.fragment = fragment;
        this.errorPath = errorPath;
    }

    /** The fragment's loader of this search, read when the result arrives. */
    abstract Object loader();

    @Override
    public void onSuccess(Object result) {
        // Loading is hidden first, so it is dismissed on every path.
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.dismissLoading();
        } else {
            fragment.responsiveActivity.dismissLoading();
        }
        fragment.requests.remove(loader());
        API001_01_ResultDataBean searchResult = ((API001_01_ResultDataBean) result);

        // A true result means showErrorPage dealt with the response, and nothing further runs.
        if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                searchResult.getResponse_code(),
                searchResult.getResponse_note(),
                errorPath,
                fragment.appSession,
                fragment.isKidsMode() ? fragment.kidsActivity : fragment.responsiveActivity)) {
            return;
        }

        // A missing or non-numeric count becomes 0 and shows the no-data dialog.
        int hitCount = ContentUtils.parseIntOrDefault(searchResult.getCount(), 0);
        if (hitCount > 0) {
            deliver(searchResult);
        } else {
            DialogTracker.createTracked(new AlertDialog.Builder(fragment.activity)
                    .setMessage(R.string.search_no_data)
                    .setPositiveButton(R.string.ok_button_msg, null)).show();
        }
    }

    @Override
    public void onError() {
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.dismissLoading();
        } else {
            fragment.responsiveActivity.dismissLoading();
        }
        fragment.requests.remove(loader());
        // The filters are still handed back, without result data.
        deliver(null);
    }

    private void deliver(API001_01_ResultDataBean searchResult) {
        Bundle data = new Bundle();
        data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
        data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
        data.putSerializable("BUNDLE_KEY_FILTER_DATA", searchResult);
        // The static callback may be unset. The screen still closes without it.
        if (SearchInputFragment.resultCallback != null) {
            SearchInputFragment.resultCallback.onResult(data);
        }
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.refresh();
        } else {
            fragment.appSession.popBackStack(fragment.responsiveActivity);
        }
    }
}
