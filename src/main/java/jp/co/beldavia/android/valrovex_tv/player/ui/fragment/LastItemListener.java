/*
 * Loads the next page of a ContentListFragment2 when its last row shows, only if the list is idle
 * and in manual-refresh mode; setRefreshing runs first so repeat events during loading are
 * ignored.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ContentListFragment2 fragment;
    
    LastItemListener(final ContentListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        
        if (!fragment.listView.isRefreshing() && fragment.listView.getMode().equals(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY)) {
            // ロード中
            fragment.listView.setRefreshing();
            // 次ページ読み込み処理
            fragment.loadNextPage();
        }
    }
}
