/*
 * Receives the result of the genre search that the fragment started. Both outcomes dismiss the
 * loading view for the current mode and remove searchLoader from the fragment's pending requests.
 * On success, unless showErrorPage handles the response, a positive count sends a Bundle with the
 * genre, sub-genre, both filters and the result to the static listener, then leaves the screen. A
 * count of zero shows a no-data dialog and stays on the screen. On error the same Bundle is sent
 * with null data and the screen is left. Kids mode uses kidsActivity2 and refresh; the other mode
 * uses responsiveActivity3 and popBackStack.
 */
package app.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class GenreSearchCallback implements BaseRequest.ResultListener {
    final SearchChooseFragment fragment;

    GenreSearchCallback(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.isKidsMode()) {
            fragment.kidsActivity2.dismissLoading();
        } else {
            fragment.responsiveActivity3.dismissLoading();
        }

        // result must be an API001_01_ResultDataBean; any other type throws at this cast.
        API001_01_ResultDataBean searchResult = ((API001_01_ResultDataBean) result);
        fragment.requests.remove(fragment.searchLoader);

        int hitCount = 0;
        if (fragment.isKidsMode()) {
            // A true result means handleError dealt with the response. Removal from requests comes
            // before this check, so an early return does not leave searchLoader in requests.
            if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                    searchResult.getResponse_code(),
                    searchResult.getResponse_note(),
                    "/searchContentTitleList/",
                    fragment.helper, fragment.kidsActivity2)) {
                return;
            }

            // The count arrives as a string and is parsed with 0 as the default passed here.
            String countStr = searchResult.getCount();
            hitCount = ContentUtils.parseIntOrDefault(countStr, 0);
            ((FragmentActivity) fragment.activity).getSupportFragmentManager();

            fragment.requests.remove(fragment.searchLoader);
            // Only a positive count forwards the results. Zero or less shows the dialog and leaves
            // the current selection in place, so the user can change it and search again.
            if (hitCount > 0) {
                Bundle data = new Bundle();
                data.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.selectedGenre);

                // The MID_GENRE value is the selected sub-genre, except for one pair. If the genre
                // equals JAPANGENRE and the sub-genre equals drama, NATIONALGENRE is sent instead.
                // With JAPANGENRE and a null sub-genre, null is sent.
                String midGenre = fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.selectedGenre) && fragment.activity.getString(R.string.drama).equals(fragment.selectedSubGenre) ? fragment.activity.getString(R.string.NATIONALGENRE) : fragment.selectedSubGenre;
                data.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenre);

                data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
                data.putSerializable("BUNDLE_KEY_FILTER_DATA", searchResult);
                // listener is static on SearchChooseFragment. If it is null, the results are
                // dropped, but the screen is still refreshed.
                if (SearchChooseFragment.listener != null) {
                    SearchChooseFragment.listener.accept(data);
                }
                // In kids mode the activity is refreshed instead of popping the back stack.
                fragment.kidsActivity2.refresh();
            } else {
                DialogTracker.createTracked(new AlertDialog.Builder(fragment.activity)
                        .setMessage(fragment.activity.getString(R.string.search_no_data))
                        .setPositiveButton(fragment.activity.getString(R.string.ok_button_msg), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog's button only closes it; no new search is made.
                                dialog.dismiss();
                            }
                        })).show();
            }
        } else {
            // Performs the same error check as the kids branch, with responsiveActivity3 as the
            // host.
            if (fragment.app.showErrorPage(searchResult.getResponse_msg(),
                    searchResult.getResponse_code(),
                    searchResult.getResponse_note(),
                    "/searchContentTitleList/",
                    fragment.helper, fragment.responsiveActivity3)) {
                return;
            }

            String countStr = searchResult.getCount();
            hitCount = ContentUtils.parseIntOrDefault(countStr, 0);
            ((FragmentActivity) fragment.activity).getSupportFragmentManager();

            fragment.requests.remove(fragment.searchLoader);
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
                // Leaves the screen through helper only after the listener has taken the data.
                fragment.helper.popBackStack(fragment.responsiveActivity3);
            } else {
                DialogTracker.createTracked(new AlertDialog.Builder(fragment.activity)
                        .setMessage(fragment.activity.getString(R.string.search_no_data))
                        .setPositiveButton(fragment.activity.getString(R.string.ok_button_msg), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })).show();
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

        // Removes searchLoader here too, so a failed request does not stay among the pending
        // requests.
        fragment.requests.remove(fragment.searchLoader);
        Bundle data = new Bundle();
        data.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.selectedGenre);

        String midGenre = fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.selectedGenre) && fragment.activity.getString(R.string.drama).equals(fragment.selectedSubGenre) ? fragment.activity.getString(R.string.NATIONALGENRE) : fragment.selectedSubGenre;
        data.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenre);

        data.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.genreFilter);
        data.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.otherFilter);
        // The cast selects the Serializable overload. After a failure the receiver gets a Bundle
        // with null data, whereas a zero-hit success sends no Bundle at all.
        data.putSerializable("BUNDLE_KEY_FILTER_DATA", (API001_01_ResultDataBean) null);
        if (SearchChooseFragment.listener != null) {
            SearchChooseFragment.listener.accept(data);
        }
        // Unlike a zero-hit success, an error always leaves the screen.
        if (fragment.isKidsMode()) {
            fragment.kidsActivity2.refresh();
        } else {
            fragment.helper.popBackStack(fragment.responsiveActivity3);
        }
    }
}
