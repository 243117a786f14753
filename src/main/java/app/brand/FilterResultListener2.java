/*
 * Applies a filter result to GenreContentFragment. The other-filter record is always written to
 * the host, even when the bundle lacks it and the value is null, and its display is refreshed.
 * Search data, when present, replaces the current titles and bookmarks through handleSearchResult.
 */
package app.brand;

import android.os.Bundle;

import app.media.DataRecord;
import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class FilterResultListener2 implements SearchInputFragment.ResultCallback {
    final GenreContentFragment listFragment;

    FilterResultListener2(GenreContentFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        final GenreContentFragment host = this.listFragment;
        final DataRecord preFilter = (DataRecord) resultData.getSerializable(
                "BUNDLE_KEY_FILTER_OTHER");
        host.setOtherFilter(preFilter);
        host.updateFilterOtherShown();
        if (resultData.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            // Both lists are emptied first so the handed-over result starts from empty lists;
            // either list may still be null and is then skipped.
            if (host.contentTitles != null) {
                host.contentTitles.clear();
            }
            if (host.bookmarkedTitles != null) {
                host.bookmarkedTitles.clear();
            }
            GenreContentFragment.handleSearchResult(host, (API001_01_ResultDataBean) resultData
                    .getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
        }
    }
}
