/*
 * Applies a genre choice returned from the search chooser to GenreSearchFragment. It stores the
 * big and middle genre names, sets the genre filter and the shown label, and decides hideGenre.
 * When the bundle carries result data, it also clears both title lists and loads that result into
 * the fragment.
 */
package app.brand;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.KeyValue;
import app.search.SearchChooseFragment;

class FilterGenreCallback
  implements SearchChooseFragment.SearchListener
{
  final GenreSearchFragment fragment;

  FilterGenreCallback(GenreSearchFragment genreSearchFragment)
  {
    fragment = genreSearchFragment;
  }
  
  @Override
  public void accept(Bundle bundle)
  {
    KeyValue genre = (KeyValue)bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE");
    fragment.tagText = bundle.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
    fragment.tagName = bundle.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
    // prefer the middle genre, fall back to the big genre
    String str = (fragment.tagName != null) && (!"null".equals(fragment.tagName)) ? fragment.tagName
        : (fragment.tagText != null) && (!"null".equals(fragment.tagText)) ? fragment.tagText : null;
    // A name equal to the text "null" counts as missing, so when both names are null or "null" the
    // shown content is set to null.
    fragment.setGenreFilter(genre);
    fragment.setGenreShownContent(str);
    // hideGenre becomes true only when the middle genre equals param_hide_genre and the big genre
    // equals JAPANGENRE; a null activity or null middle genre leaves it false.
    if ((fragment.tagName != null) && (fragment.activity != null) && (fragment.tagName.equals(fragment.activity.getString(R.string.param_hide_genre))) && (fragment.activity.getString(R.string.JAPANGENRE).equals(fragment.tagText)))
    {
      fragment.hideGenre = true;
    }
    else
    {
      fragment.hideGenre = false;
    }
    // The title lists are cleared before applyResult so that earlier titles do not mix with the
    // new result.
    if (bundle.getSerializable("BUNDLE_KEY_FILTER_DATA") != null)
    {
      if (fragment.contentTitles != null) {
        fragment.contentTitles.clear();
      }
      if (fragment.bookmarkedTitles != null) {
        fragment.bookmarkedTitles.clear();
      }
      GenreSearchFragment.applyResult(fragment, (API001_01_ResultDataBean)bundle.getSerializable("BUNDLE_KEY_FILTER_DATA"), false);
    }
  }
}
