/*
 * Applies the other-filter choice from the search input screen to a BrandListFragment2. It stores
 * the new filter record and refreshes its shown text. When the bundle carries prefetched search
 * data, it replaces the list with that data as a fresh first page.
 */
package app.brand;

import android.os.Bundle;

import app.media.DataRecord;
import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class BrandOtherFilterListener implements SearchInputFragment.ResultCallback {
    final BrandListFragment2 fragment;
    BrandOtherFilterListener(BrandListFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Bundle defaultFilter) {
        DataRecord filterOther = (DataRecord) defaultFilter.getSerializable("BUNDLE_KEY_FILTER_OTHER");
        this.fragment.setOtherFilter(filterOther);
        this.fragment.updateFilterOtherShown();
        if (defaultFilter.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            // Cleared first because the first-page path appends and derives the next offset from
            // the title count.
            if (this.fragment.contentTitles != null) {
                this.fragment.contentTitles.clear();
            }
            if (this.fragment.bookmarkedTitles != null) {
                this.fragment.bookmarkedTitles.clear();
            }
            BrandListFragment2.handleBrandResponse(this.fragment,
                    (API001_01_ResultDataBean) defaultFilter.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
        }
    }
}
