/*
 * Applies a genre choice from the search chooser to a BrandListFragment2. It stores the chosen
 * genre key pair and display label, decides whether the brand list must hide a genre, and, when
 * the result bundle carries already fetched search data, rebuilds the list from it as a fresh
 * first page. The fragment's package-private fields are written directly, and hideGenre is read on
 * the fragment's next content request.
 */
package app.brand;

import android.os.Bundle;

import app.media.KeyValue;
import app.search.SearchChooseFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class BrandGenreFilterListener implements SearchChooseFragment.SearchListener {
    final BrandListFragment2 fragment;
    BrandGenreFilterListener(BrandListFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void accept(Bundle defaultFilter) {
        KeyValue keyValue = (KeyValue) defaultFilter.getSerializable("BUNDLE_KEY_FILTER_GENRE");
        String filterBigGenre = defaultFilter.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        String filterMidGenre = defaultFilter.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");

        String midGenre;
        // The literal text "null" counts as absent, and the mid genre label wins over the big one:
        // big "A" with mid "null" shows "A", and both absent shows nothing.
        if (filterMidGenre == null || "null".equals(filterMidGenre)) {
            midGenre = filterBigGenre == null || "null".equals(filterBigGenre)
                    ? null
                    : filterBigGenre;
        } else {
            midGenre = filterMidGenre;
        }

        this.fragment.setGenreFilter(keyValue);
        this.fragment.setGenreShownContent(midGenre);
        // hideGenre becomes true only when both labels match the two resource strings and the
        // activity is attached; every other case resets it to false.
        if (filterMidGenre != null && this.fragment.activity != null &&
                fragment.activity.getString(R.string.param_hide_genre)
                        .equals(filterMidGenre)
                        && fragment.activity.getString(R.string.JAPANGENRE)
                        .equals(filterBigGenre)) {
            this.fragment.hideGenre = true;
        } else {
            this.fragment.hideGenre = false;
        }
        if (defaultFilter.getSerializable("BUNDLE_KEY_FILTER_DATA") != null) {
            // Both lists are emptied first because the first-page path appends to contentTitles
            // and derives the next offset from its size.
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
