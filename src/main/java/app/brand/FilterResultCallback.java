/*
 * Applies a SearchInputFragment result to OrderedItemListFragment. It always stores the "other"
 * filter record and updates its shown state. Only when filter data is present does it empty both
 * item lists and pass that response to applyResponse, with the adult filter flag inverted as the
 * last argument.
 */
package app.brand;

import android.os.Bundle;

import app.media.DataRecord;
import app.search.SearchInputFragment;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class FilterResultCallback implements SearchInputFragment.ResultCallback {
    final OrderedItemListFragment fragment;

    FilterResultCallback(OrderedItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // app.search.SearchInputFragment$ResultCallback
    public void onResult(Bundle bundle) {
        this.fragment.setOtherFilter((DataRecord)bundle.getSerializable("BUNDLE_KEY_FILTER_OTHER"));
        this.fragment.updateFilterOtherShown();
        if(bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            // Each list is emptied before the new data is applied, and skipped if null.
            if(this.fragment.normalItems != null) {
                this.fragment.normalItems.clear();
            }

            if(this.fragment.otherItems != null) {
                this.fragment.otherItems.clear();
            }

            OrderedItemListFragment.applyResponse(this.fragment, ((API001_01_ResultDataBean)bundle.getSerializable("BUNDLE_KEY_FILTER_DATA")), false, true, !this.fragment.isAdultFilter());
        }
    }
}
