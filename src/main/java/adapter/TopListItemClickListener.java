/*
 * Opens the detail screen for a top-list poster when it is clicked, but only for the page
 * currently selected in its pager. It records an analytics variable, then launches through
 * ContentDetailLauncher using the activity held weakly by the pager adapter.
 */
package adapter;

import android.view.View;

import app.playback2.ContentDetailLauncher;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;

class TopListItemClickListener implements View.OnClickListener {
    final int listIndex;
    final TtvTopList list;
    final TopListPagerAdapter pagerAdapter;

    TopListItemClickListener(TopListPagerAdapter topListPagerAdapter, int i, TtvTopList ttvTopList) {
        this.pagerAdapter = topListPagerAdapter;
        this.listIndex = i;
        this.list = ttvTopList;
    }

    @Override
    public void onClick(View v) {
        // listIndex is the page this poster was built for, and currentPosition starts at -1, so
        // clicks before any page has been selected are ignored.
        if (this.listIndex != this.pagerAdapter.currentPosition) {
            return;
        }
        TopListPagerAdapter topListPagerAdapter = this.pagerAdapter;
        // The index appended to the label comes from pendingPosition, not from listIndex.
        AnalyticsEvents.addVariables("TOP", MediaUtils.appendIndex("ポスター", topListPagerAdapter.pendingPosition));
        BaseFragmentActivity baseFragmentActivity = this.pagerAdapter.activityRef.get();
        // The weak reference is empty once the activity has been collected, and the launch is
        // skipped in that case.
        if (baseFragmentActivity == null) {
            return;
        }
        // An IllegalArgumentException from the launcher is caught so that the click does not crash
        // the app.
        try {
            ContentDetailLauncher.createFromTopList(baseFragmentActivity, this.list, true).onClick(v);
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
