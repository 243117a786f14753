package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import config.AppConstants;

/**
 * On click, ends all tasks through the detail fragment's appController. The clicked view is
 * ignored.
 */
class DetailClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    @Override
    public void onClick(View view) {
        final int level = AppConstants.logLevel;
        detailFragment.app.finishAllTasks();
    }

    DetailClickListener(DetailFragment fragment) {
        detailFragment = fragment;
    }
}
