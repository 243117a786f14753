/*
 * Applies the filter choices returned from the search chooser to a SearchResultFragment. It copies
 * the filter values out of the bundle, reapplies them to the fragment and its search request, then
 * refills the result list from a bundled response or clears it. Bookmark state is fetched from the
 * server when logged in; otherwise it is loaded locally and the result view redrawn.
 * resetResultList runs last in every case.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.DataRecord;
import app.media.KeyValue;
import app.search.SearchChooseFragment;

class FilterBundleListener implements SearchChooseFragment.SearchListener {

    final SearchResultFragment fragment;
    
    @Override
    public void accept(final Bundle bundle) {

    
        fragment.artistFilter = bundle
                .getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        fragment.keywordFilter = bundle
                .getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");

        // Genre and other filters are replaced only when the bundle carries them, so an absent key
        // keeps the previous selection; the two strings above are always overwritten, possibly
        // with null.
        if (bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE") != null) {
            fragment.genreFilter = (KeyValue) bundle
                    .getSerializable("BUNDLE_KEY_FILTER_GENRE");
        }

        if (bundle.getSerializable("BUNDLE_KEY_FILTER_OTHER") != null) {
            fragment.sortFilter = (DataRecord) bundle
                    .getSerializable("BUNDLE_KEY_FILTER_OTHER");
        }

        fragment.setGenreFilter(fragment.genreFilter);
        fragment.setOtherFilter(fragment.sortFilter);
       
        fragment.searchRequest.setParams(fragment.buildSearchParams());
        
        final String artist = fragment.artistFilter;
        final String keyword = fragment.keywordFilter;
        final DataRecord sort = fragment.sortFilter;
        // The keyword filter takes precedence over the artist filter; when both are null the
        // keyword is left unchanged.
        if (keyword != null) {
            fragment.setKeyWord(keyword);
        } else if (artist != null) {
            fragment.setKeyWord(artist);
        }
        fragment.updateFilterOtherShown();
        
        if (bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {

            final API001_01_ResultDataBean response = (API001_01_ResultDataBean) bundle
                    .getSerializable("BUNDLE_KEY_FILTER_DATA");

            // A null count is read as 0; a non-numeric count makes Integer.valueOf throw
            // NumberFormatException.
            fragment.setLimit(Integer.valueOf(response.getCount() == null ? "0"
                    : response.getCount()));
            
            if (fragment.resultList != null) {
                // Removing the list from itself empties it, so the contents are replaced in place
                // rather than appended.
                fragment.resultList.removeAll(fragment.resultList);
                fragment.latestContentTitles = response
                        .getContent_title_list();
                fragment.resultList.addAll(response
                        .getContent_title_list());

                final int listCount = fragment.resultList
                        .size();
            }

            if (TvPlayerApp.isLoggedIn()) {
                    fragment.fetchBookmarkStatus();
            } else {
                fragment.loadBookmarkStatus(fragment.latestContentTitles);
                fragment.updateResultView();                        
            }
            
        } else {
            // 検索結果０件
            fragment.resultList.clear();
        }
        SearchResultFragment.resetResultList(fragment);
        return;
    }

    FilterBundleListener(final SearchResultFragment fragment) {
       this.fragment = fragment;
    }
}
