/*
 * Click handler that, for any clicked view, calls finishAllTasks on the app object held by its
 * DetailFragment.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;


class DetailActionClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    DetailActionClickListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.detailFragment.app.finishAllTasks();
    }
}
