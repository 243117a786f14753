/*
 * Applies the other-filter choice from the search input screen to a RankingListFragment. It stores
 * the filter record, shows the matching period label and calls refreshRanking. When prefetched
 * data is present, it replaces the held lists with that data as a first page.
 */
package app.brand;

import android.os.Bundle;

import app.media.DataRecord;
import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ContentOtherFilterListener implements SearchInputFragment.ResultCallback {
    final RankingListFragment fragment;
    ContentOtherFilterListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Bundle defaultFilter2) {
        DataRecord filterOther = (DataRecord) defaultFilter2.getSerializable("BUNDLE_KEY_FILTER_OTHER");
        this.fragment.setOtherFilter(filterOther);
        if (this.fragment.getOtherFilter().getCast() != null) {
            // The label is a string resource looked up by name, so cast "3" reads
            // filter_other_period_3; the cast value must match a defined resource for getString to
            // succeed.
            int resId = this.fragment.activity.getResources().getIdentifier(
                    "filter_other_period_" + this.fragment.getOtherFilter().getCast(),
                    "string", this.fragment.activity.getPackageName());
            this.fragment.getFilterView().setFilterOtherText(this.fragment.activity.getString(resId));
        }
        this.fragment.refreshRanking();
        if (defaultFilter2.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            if (this.fragment.contentTitles != null) {
                this.fragment.contentTitles.clear();
            }
            if (this.fragment.bookmarkedTitles != null) {
                this.fragment.bookmarkedTitles.clear();
            }
            this.fragment.handleRankingResult(
                    (API001_01_ResultDataBean) defaultFilter2.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
        }
    }
}
