/*
 * Takes the filter choices that the search-choose screen posts as a Bundle and applies them to the
 * owning genre list fragment. It stores the genre filter, sets the hide-genre flag, and updates
 * the title and the shown genre text. If the bundle also carries a result bean, it empties the
 * fragment's title and bookmark lists and passes the bean to the fragment's static result handler
 * as a first page. Because it writes the fragment's package-private fields directly, it has to
 * stay in the same package.
 */
package app.brand;

import android.os.Bundle;

import java.io.Serializable;

import app.media.KeyValue;
import app.search.SearchChooseFragment;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class FilterResultListener implements SearchChooseFragment.SearchListener {

    private final GenreContentFragment fragment;

    FilterResultListener(GenreContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Bundle bundle) {

        KeyValue filterGenre = (KeyValue) bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE");
        String stringBigGe = bundle.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        String stringMidGe = bundle.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
        fragment.setGenreFilter(filterGenre);

        // hideGenre is true only when the middle-genre text equals the hide-genre resource string
        // and the big genre equals the JAPANGENRE resource string. The activity must be attached
        // to read those resources; otherwise the flag is false.
        if (stringMidGe != null &&fragment.activity!= null && stringMidGe.equals(fragment.activity.getString(R.string.param_hide_genre))&&stringBigGe.equals(fragment.activity.getString(R.string.JAPANGENRE))) {
            fragment.hideGenre = true;
        } else {
            fragment.hideGenre = false;
        }
        // A non-empty middle genre wins for the shown text, and the big genre is still used as the
        // title. If only the big genre is present, it is both title and shown text. With neither,
        // both keep their previous values.
        if (stringMidGe != null && !stringMidGe.isEmpty()) {//when sub genre is available
            fragment.genreTitle = stringBigGe;
            fragment.setGenreShownContent(stringMidGe);

        } else if (stringBigGe != null) {//only big genre has been selected
            fragment.genreTitle = stringBigGe;
            fragment.setGenreShownContent(fragment.genreTitle);
        }

        fragment.getActionBar().settitle(fragment.genreTitle);

        Serializable content = bundle.getSerializable("BUNDLE_KEY_FILTER_DATA");
        if (content != null) {
            if (fragment.contentTitles != null) {
                fragment.contentTitles.clear();
            }
            if (fragment.bookmarkedTitles != null) {
                fragment.bookmarkedTitles.clear();
            }
            // append is false, so handleSearchResult resets the title list and treats this bean as
            // a fresh first page rather than adding it.
            GenreContentFragment.handleSearchResult(fragment, (API001_01_ResultDataBean) content, false);

        }
    }
}
