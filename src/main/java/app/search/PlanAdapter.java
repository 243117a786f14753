package app.search;

import android.app.AlertDialog;
import android.os.Bundle;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Result handler for the title search started by SearchInputFragment.loadResults, built like the
 * SearchChooseFragment callbacks: hits go to the static result callback with the chosen filters,
 * then the input screen closes.
 */
class PlanAdapter implements BaseRequest.ResultListener {
    final SearchInputFragment fragment;

    PlanAdapter(SearchInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading is hidden first, so it is dismissed on every path.
        if (fragment.isKidsMode()) {
            fragment.kidsActivity.dismissLoading();
        } else {
            fragment.responsiveActivity.dismissLoading();
        }
        fragment.requests.remove(fragment.programSearchLoader);
        API001_01_ResultDataBean searchResult = ((API001_01_ResultDataBean) result);

        // A true result means showErrorPage dealt with the response, and nothing further runs.
        if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                searchResult.getResponse_code(),
                searchResult.getResponse_note(),
                "/searchContentTitleList/",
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
        fragment.requests.remove(fragment.programSearchLoader);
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
