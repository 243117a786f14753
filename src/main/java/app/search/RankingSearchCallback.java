/*
 * Receives the result of the ranking search and handles it the same way GenreSearchCallback
 * handles the genre search, with a few differences. It removes rankingLoader from the pending
 * requests and reports errors under the ranking path. Its no-data dialog uses resource ids with no
 * button handler. A positive count sends the genre, sub-genre, filters and result to the static
 * listener and leaves the screen. An error sends the same Bundle with null data and also leaves
 * the screen.
 */
package app.search;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class RankingSearchCallback implements BaseRequest.ResultListener {
    final SearchChooseFragment fragment;

    RankingSearchCallback(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.isKidsMode()) {
            fragment.kidsActivity2.dismissLoading();
        } else {
            fragment.responsiveActivity3.dismissLoading();
        }

        // Removal happens before the cast and the error-page check, so an early return still
        // leaves rankingLoader out of the requests.
        fragment.requests.remove(fragment.rankingLoader);
        API001_01_ResultDataBean searchResult = ((API001_01_ResultDataBean) result);

        int hitCount = 0;
        AlertDialog.Builder builder;
        if (fragment.isKidsMode()) {
            // When showErrorPage returns true, nothing is sent to the listener and the screen
            // stays as it is.
            if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                    searchResult.getResponse_code(),
                    searchResult.getResponse_note(),
                    "/smt-searchRankingList/",
                    fragment.helper, fragment.kidsActivity2)) {
                return;
            }

            String countStr = searchResult.getCount();
            // Parses the string count with 0 as the default passed in.
            hitCount = ContentUtils.parseIntOrDefault(countStr, 0);
            ((FragmentActivity) fragment.activity).getSupportFragmentManager();

            // Only a positive hit count forwards results; otherwise the selection is kept for
            // another try.
            if (hitCount > 0) {
                Bundle data = new Bundle();
                data.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.selectedGenre);

                // Sends NATIONALGENRE as the mid genre only when the genre equals JAPANGENRE and
                // the sub-genre equals drama. Any other pair, including a null sub-genre, passes
                // the sub-genre through unchanged.
                String midGenre = fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.selectedGenre) && fragment.activity.getString(R.string.drama).equals(fragment.selectedSubGenre) ? fragment.activity.getString(R.string.NATIONALGENRE) : fragment.selectedSubGenre;
                data.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenre);

                data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_DATA", searchResult);
                if (SearchChooseFragment.listener != null) {
                    SearchChooseFragment.listener.accept(data);
                }
                // Kids mode refreshes kidsActivity2 instead of popping the back stack.
                fragment.kidsActivity2.refresh();
            } else {
                // A null positive-button listener still lets the button close the dialog, as
                // AlertDialog buttons dismiss by default.
                builder = new AlertDialog.Builder(fragment.activity);
                DialogTracker.createTracked(builder.setMessage(R.string.search_no_data)
                        .setPositiveButton(R.string.ok_button_msg, null)).show();
            }
        } else {
            // Performs the same check with responsiveActivity3 as the host for any error page.
            if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                    searchResult.getResponse_code(),
                    searchResult.getResponse_note(),
                    "/smt-searchRankingList/",
                    fragment.helper, fragment.responsiveActivity3)) {
                return;
            }

            String countStr = searchResult.getCount();
            hitCount = ContentUtils.parseIntOrDefault(countStr, 0);
            ((FragmentActivity) fragment.activity).getSupportFragmentManager();

            if (hitCount > 0) {
                Bundle data = new Bundle();
                data.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.selectedGenre);

                String midGenre = fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.selectedGenre) && fragment.activity.getString(R.string.drama).equals(fragment.selectedSubGenre) ? fragment.activity.getString(R.string.NATIONALGENRE) : fragment.selectedSubGenre;
                data.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenre);

                data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_DATA", searchResult);
                if (SearchChooseFragment.listener != null) {
                    SearchChooseFragment.listener.accept(data);
                }
                // Pops this screen through helper after the listener has the data.
                fragment.helper.popBackStack(fragment.responsiveActivity3);
            } else {
                builder = new AlertDialog.Builder(fragment.activity);
                DialogTracker.createTracked(builder.setMessage(R.string.search_no_data)
                        .setPositiveButton(R.string.ok_button_msg, null)).show();
            }
        }

    }

    @Override
    public void onError() {
        if (fragment.isKidsMode()) {
            fragment.kidsActivity2.dismissLoading();
        } else {
            fragment.responsiveActivity3.dismissLoading();
        }

        // Removes rankingLoader as onSuccess does, so a failure does not leave it pending.
        fragment.requests.remove(fragment.rankingLoader);
        Bundle data = new Bundle();
        data.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.selectedGenre);

        String midGenre = fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.selectedGenre) && fragment.activity.getString(R.string.drama).equals(fragment.selectedSubGenre) ? fragment.activity.getString(R.string.NATIONALGENRE) : fragment.selectedSubGenre;
        data.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenre);

        data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
        data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
        // The cast picks the Serializable overload, so the receiver gets null data for a failed
        // ranking request.
        data.putSerializable("BUNDLE_KEY_FILTER_DATA", (API001_01_ResultDataBean) null);
        if (SearchChooseFragment.listener != null) {
            SearchChooseFragment.listener.accept(data);
        }
        // An error always leaves the screen in both modes, unlike a zero-hit success.
        if (fragment.isKidsMode()) {
            fragment.kidsActivity2.refresh();
        } else {
            fragment.helper.popBackStack(fragment.responsiveActivity3);
        }
    }
}
