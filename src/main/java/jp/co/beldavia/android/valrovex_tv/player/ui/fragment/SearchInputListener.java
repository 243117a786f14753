/*
 * Starts a search from the detail screen's search field when the keyboard's Search action is
 * pressed, by giving the typed text to detailFragment.actionBar2 and calling its performSearch.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 検索キーを押下したときのリスナー処理
 */

class SearchInputListener implements TextView.OnEditorActionListener {
    final DetailFragment detailFragment;

    SearchInputListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId ==  EditorInfo.IME_ACTION_SEARCH){
            // 編集していた文字を取得してセット
            detailFragment.actionBar2.setmInput(v.getText().toString());
            // 検索を開始する
            detailFragment.actionBar2.performSearch();
        }
        // Returns true for every action, so other editor actions are consumed without effect.
        return true;
    }
}
