/*
 * A click listener that asks the DetailFragment's application object to finish all tasks.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

class DetailButtonClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    DetailButtonClickListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        detailFragment.app.finishAllTasks();
    }
}
