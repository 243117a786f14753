/*
 * Hands the stored recommended title to ContentDetailLauncher.openRecommendTitle when its view is
 * clicked. Nothing happens when the fragment's activity is not a BaseFragmentActivity, which
 * includes a detached fragment whose getActivity returns null.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.playback2.ContentDetailLauncher;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;

/**
 * Recommend title click listener.
 */
class RecommendClickListener implements View.OnClickListener {
    final DetailFragment fragment;
    final RecommendTitle title;

    RecommendClickListener(DetailFragment fragment, RecommendTitle title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ContentDetailLauncher.openRecommendTitle(this.title, (BaseFragmentActivity) activity);
        }
    }
}
