/*
 * Applies a genre choice from the search chooser to a RankingListFragment. It stores the genre key
 * pair and display label. When the bundle carries prefetched data, it clears the held title and
 * bookmark lists and passes the data to handleRankingResult as a first page.
 */
package app.brand;

import android.os.Bundle;

import app.media.KeyValue;
import app.search.SearchChooseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ContentGenreFilterListener implements SearchChooseFragment.SearchListener {
    final RankingListFragment fragment;
    ContentGenreFilterListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void accept(Bundle extras) {
        KeyValue keyValue = (KeyValue) extras.getSerializable("BUNDLE_KEY_FILTER_GENRE");
        String filterBigGenre = extras.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        String midGenre = extras.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
        // filterBigGenre is reused as the display label, and the literal "null" counts as absent;
        // the mid genre wins when present, so mid "B" shows "B", and both absent shows nothing.
        if (midGenre == null || "null".equals(midGenre)) {
            if (filterBigGenre == null || "null".equals(filterBigGenre)) {
                filterBigGenre = null;
            }
        } else {
            filterBigGenre = midGenre;
        }

        this.fragment.setGenreFilter(keyValue);
        this.fragment.setGenreShownContent(filterBigGenre);
        if (extras.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            // Both lists are emptied so the prefetched result starts the list anew.
            if (this.fragment.contentTitles != null) {
                this.fragment.contentTitles.clear();
            }
            if (this.fragment.bookmarkedTitles != null) {
                this.fragment.bookmarkedTitles.clear();
            }
            this.fragment.handleRankingResult(
                    (API001_01_ResultDataBean) extras.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
        }
    }
}
