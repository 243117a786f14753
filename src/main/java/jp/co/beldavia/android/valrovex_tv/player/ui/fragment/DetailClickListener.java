/*
 * Click listener that ignores which view was clicked and calls finishAllTasks on the app object of
 * the detail fragment it was built with.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;


class DetailClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    @Override
    public void onClick(View view) {
        detailFragment.app.finishAllTasks();
    }

    DetailClickListener(DetailFragment fragment) {
        detailFragment = fragment;
    }
}
