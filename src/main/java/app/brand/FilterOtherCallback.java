/*
 * Applies the "other" filter returned from the search input screen to GenreSearchFragment and
 * refreshes the fragment's shown filter text.
 */
package app.brand;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.DataRecord;
import app.search.SearchInputFragment;

class FilterOtherCallback
  implements SearchInputFragment.ResultCallback
{
  final GenreSearchFragment fragment;

  FilterOtherCallback(GenreSearchFragment genreSearchFragment)
  {
    fragment = genreSearchFragment;
  }
  
  @Override
  public void onResult(Bundle bundle)
  {
    DataRecord otherFilter = (DataRecord)bundle.getSerializable("BUNDLE_KEY_FILTER_OTHER");
    fragment.setOtherFilter(otherFilter);
    fragment.updateFilterOtherShown();
    // Without result data only the filter changes; with it, both title lists are emptied before
    // applyResult loads the new result.
    if (bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") == null) {
      return;
    }
    if (fragment.contentTitles != null) {
      fragment.contentTitles.clear();
    }
    if (fragment.bookmarkedTitles != null) {
      fragment.bookmarkedTitles.clear();
    }
    GenreSearchFragment.applyResult(fragment, (API001_01_ResultDataBean)bundle.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
  }
}
