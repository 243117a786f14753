package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import config.AppConstants;

/**
 * Every click calls finishAllTasks on the fragment's app.
 */
class DetailActionClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    DetailActionClickListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(View v) {

        int level = AppConstants.value;

        this.detailFragment.app.finishAllTasks();
    }
}
