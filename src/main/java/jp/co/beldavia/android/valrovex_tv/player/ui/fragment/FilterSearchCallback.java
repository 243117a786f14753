/*
 * Handles the /searchContentTitleList/ response for a genre chosen in GenreListFragment. After the
 * kids activity's loading indicator is dismissed, TvPlayerApp.showErrorPage gets the response
 * first, and the count is checked only when it returns false. A positive count packs the genre
 * labels, both filters and the whole result into a Bundle for the fragment's filterListener;
 * otherwise a dialog reports no data and asks for another filter. Failure only dismisses the
 * loading indicator.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class FilterSearchCallback implements BaseRequest.ResultListener
{

    public void onSuccess(Object obj)
    {
        String tag = GenreListFragment.TAG;
        fragment.kidsActivity.dismissLoading();
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean)obj;
        TvPlayerApp app = fragment.app;
        String responseMsg = resultData.getResponse_msg();
        String responseCode = resultData.getResponse_code();
        String responseNote = resultData.getResponse_note();
        if (!app.showErrorPage(responseMsg, responseCode, responseNote, "/searchContentTitleList/", fragment.navigator, fragment.kidsActivity))
        {
            if (ContentUtils.parseIntOrDefault(resultData.getCount(), 0) > 0)
            {
                Bundle bundle = new Bundle();
                // The chosen genre is stored on the fragment before the label below is derived
                // from it.
                fragment.midGenre = genre;
                bundle.putString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE", fragment.genreTitle);
                String midGenreTitle;
                // One combination is relabelled: when the big genre is the JAPANGENRE string and
                // the mid genre is the drama string, the NATIONALGENRE string is sent instead, and
                // other mid genres pass through unchanged.
                if (fragment.app.getString(R.string.JAPANGENRE).equals(fragment.genreTitle) && fragment.app.getString(R.string.drama).equals(fragment.midGenre))
                {
                    midGenreTitle = fragment.app.getString(R.string.NATIONALGENRE);
                } else
                {
                    midGenreTitle = fragment.midGenre;
                }
                bundle.putString("BUNDLE_KEY_FILTER_STRING_MID_GENRE", midGenreTitle);
                // The genre filter takes the medium-genre parameter's value before it is
                // serialized into the Bundle.
                fragment.getGenreFilter().setValue(fragment.mediumGenreParam.getValue());
                bundle.putSerializable("BUNDLE_KEY_FILTER_GENRE", fragment.getGenreFilter());
                bundle.putSerializable("BUNDLE_KEY_FILTER_OTHER", fragment.getOtherFilter());
                bundle.putSerializable("BUNDLE_KEY_FILTER_DATA", resultData);
                fragment.filterListener.accept(bundle);
            } else
            {
                // The no-data text and the change-filter text are joined by an ideographic full
                // stop and a line break.
                String message = fragment.getString(R.string.search_no_data) + "\u3002\n" + fragment.getString(R.string.kidsmode_dialog_error_change_filter);
                PopupDialogFragment confirmDialogFragment = new PopupDialogFragment();
                confirmDialogFragment.setIconRes(R.drawable.sp01_icon_caution);
                confirmDialogFragment.setTitleRes(R.string.kidsmode_dialog_title_common);
                confirmDialogFragment.setMessage(message);
                confirmDialogFragment.setPrimaryButtonRes(R.string.close_button_msg);
                confirmDialogFragment.show(fragment.kidsActivity.getSupportFragmentManager(), null);
            }
        }
    }

    public void onError()
    {
        String tag = GenreListFragment.TAG;
        fragment.kidsActivity.dismissLoading();
    }

    FilterSearchCallback(GenreListFragment genreListFragment, String s)
    {
        fragment = genreListFragment;
        genre = s;
    }

    final GenreListFragment fragment;
    final String genre;
}
