/*
 * Applies the filters returned by the search input screen to a SearchResultFragment and redisplays
 * its results. Filters are stored first so buildSearchParams sees them. Then the keyword, the
 * bundled result data and the bookmark state follow, and resetResultList runs last on every path.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import app.search.SearchInputFragment;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.DataRecord;
import app.media.KeyValue;

/**
 * 絞込条件を受け取り、一覧を再表示するコールバック。
 */
class FilterRestoreCallback implements SearchInputFragment.ResultCallback {
    final SearchResultFragment fragment;
    FilterRestoreCallback(SearchResultFragment f) { this.fragment = f; }

    @Override
    public void onResult(Bundle data) {
        // Artist and keyword filters are overwritten even when absent (getString gives null),
        // while genre and sort keep their old values unless the bundle has new ones.
        fragment.artistFilter = data.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        fragment.keywordFilter = data.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
        if (data.getSerializable("BUNDLE_KEY_FILTER_GENRE") != null) {
            fragment.genreFilter = (KeyValue) data.getSerializable("BUNDLE_KEY_FILTER_GENRE");
        }
        if (data.getSerializable("BUNDLE_KEY_FILTER_OTHER") != null) {
            fragment.sortFilter = (DataRecord) data.getSerializable("BUNDLE_KEY_FILTER_OTHER");
        }
        fragment.setGenreFilter(fragment.genreFilter);
        fragment.setOtherFilter(fragment.sortFilter);
        fragment.searchRequest.setParams(fragment.buildSearchParams());
        String genreVal = fragment.artistFilter;
        String otherVal = fragment.keywordFilter;
        DataRecord sortVal = fragment.sortFilter;
        // The keyword filter wins: with both set, setKeyWord gets the keyword; with neither, the
        // keyword is left unchanged.
        if (otherVal != null) {
            fragment.setKeyWord(otherVal);
        } else if (genreVal != null) {
            fragment.setKeyWord(genreVal);
        }
        fragment.updateFilterOtherShown();
        if (data.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            API001_01_ResultDataBean result = (API001_01_ResultDataBean) data.getSerializable("BUNDLE_KEY_FILTER_DATA");
            // A null count gives a limit of 0; a non-numeric count makes Integer.valueOf throw.
            fragment.setLimit(Integer.valueOf(result.getCount() == null ? "0" : result.getCount()));
            if (fragment.resultList != null) {
                // removeAll of itself empties the list before the new titles are added.
                fragment.resultList.removeAll(fragment.resultList);
                fragment.latestContentTitles = result.getContent_title_list();
                fragment.resultList.addAll(result.getContent_title_list());
                fragment.resultList.size();
            }
            // Logged-in users fetch bookmark state; otherwise it is loaded from the latest titles
            // and the view is updated here.
            if (TvPlayerApp.isLoggedIn()) {
                fragment.fetchBookmarkStatus();
            } else {
                fragment.loadBookmarkStatus(fragment.latestContentTitles);
                fragment.updateResultView();
            }
        } else {
            fragment.resultList.clear();
        }
        SearchResultFragment.resetResultList(fragment);
    }
}
