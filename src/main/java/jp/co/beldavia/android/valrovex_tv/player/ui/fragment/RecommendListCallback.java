/*
 * Forwards the recommended titles from a ContentTracker lookup to
 * StoreTopFragment.bindRecommendList for the fragment given at construction.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.RecommendTitle;

class RecommendListCallback implements ContentTracker.ResultCallback {
    final StoreTopFragment topFragment;

    RecommendListCallback(StoreTopFragment fragment) {
        this.topFragment = fragment;
    }

    @Override
    public void onResult(List<RecommendTitle> recommendTitles) {
        // The list is passed on as received, with no null or empty check here.
        StoreTopFragment.bindRecommendList(topFragment, recommendTitles);
    }
}
