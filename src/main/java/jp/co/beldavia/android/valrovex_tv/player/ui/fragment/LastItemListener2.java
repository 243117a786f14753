/*
 * Loads the next page when the grid's last item shows, only if no refresh is running and the mode
 * is MANUAL_REFRESH_ONLY; setRefreshing() comes first so later callbacks skip until the refresh
 * ends.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 末尾到達リスナ。追加読み込みでの次ページ取得を制御する。
 */
class LastItemListener2 implements PullToRefreshBase.OnLastItemVisibleListener {
    final ContentListFragment2 fragment;

    LastItemListener2(ContentListFragment2 f) { this.fragment = f; }

    @Override
    public void onLastItemVisible() {
        if (!fragment.gridView.isRefreshing() && fragment.gridView.getMode().equals(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY)) {
            fragment.gridView.setRefreshing();
            fragment.loadNextPage();
        }
    }
}
