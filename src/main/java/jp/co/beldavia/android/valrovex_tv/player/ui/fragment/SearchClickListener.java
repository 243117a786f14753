/*
 * A click listener that copies the text of the given EditText into DetailFragment's actionBar2
 * input and then starts its search, so the search uses the text just entered.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
    final EditText inputText;
    final DetailFragment fragment;

    SearchClickListener(final DetailFragment fragment, final EditText inputText) {
        this.fragment = fragment;
        this.inputText = inputText;
    }

    @Override
    public void onClick(View view) {
        fragment.actionBar2.setmInput(inputText.getText().toString());
        fragment.actionBar2.performSearch();
    }
}
