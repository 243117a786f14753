/*
 * Handles clicks on the section check box. When the box becomes checked, it clears every genre
 * selection, replaces the filter with a fresh KeyValue, sets the genre to the filter_genre label
 * with no sub-genre, shows the section image and searches. Unchecking only hides the image.
 */
package app.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.media.KeyValue;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

class FilterCheckListener implements View.OnClickListener {
    final SearchChooseFragment fragment;

    FilterCheckListener(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
                // The state is read after the click has toggled it, so true means the box was just
                // checked.
                boolean ischecked = ((CheckBox) view).isChecked();

                if (ischecked) {
                    // Clear any existing selections
                    fragment.groupAdapter.clearSelection();

                    fragment.sectionImage.setVisibility(ImageView.VISIBLE);

                    fragment.genreFilter = new KeyValue();
                    fragment.selectedGenre = fragment.getString(R.string.filter_genre);
                    LayoutVariant.selectedGenre = fragment.getString(R.string.filter_genre);
                    // The fragment stores null for "no sub-genre" while LayoutVariant stores an
                    // empty string.
                    fragment.selectedSubGenre = null;
                    LayoutVariant.selectedSubGenre = "";

                    SearchChooseFragment.performSearch(fragment);
                } else {
                    fragment.sectionImage.setVisibility(ImageView.GONE);
                }
    }
}
