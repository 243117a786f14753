/*
 * On click, closes the detail screen's search popup and resets the header search button to its
 * sp01_header_search background.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import jp.co.beldavia.android.valrovex_tv.R;

class SearchBarClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    SearchBarClickListener(DetailFragment detailFragment) {
        fragment = detailFragment;
    }

    public void onClick(View view) {
        fragment.searchPopup.dismiss();
        fragment.actionBar2.getsearchImageButton().setBackgroundResource(R.drawable.sp01_header_search);
    }
}
