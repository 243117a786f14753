/*
 * Click listener that behaves like the other detail listener: any click calls finishAllTasks on
 * the detail fragment's app object.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;


class DetailClickListenerAlt implements View.OnClickListener {
    final DetailFragment detailFragment;

    @Override
    public void onClick(View view) {
        detailFragment.app.finishAllTasks();
    }

    DetailClickListenerAlt(DetailFragment fragment) {
        detailFragment = fragment;
    }
}
