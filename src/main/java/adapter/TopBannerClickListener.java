/*
 * Starts playback from a top-list banner through PlaybackLauncher. A click sets the application's
 * debugEnabled flag, calls refreshPlanList and lets the superclass handle the click. It then
 * records an analytics variable built from the adapter's genreName and the 1-based position.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import app.playback2.PlaybackLauncher;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

class TopBannerClickListener extends PlaybackLauncher {
    final int position;
    final TopListAdapter adapter;

    TopBannerClickListener(TopListAdapter adapter, Activity context, String contentsID, String userID, boolean isSample, String deviceID, boolean isTrial, int position2) {
        super(context, contentsID, userID, isSample, deviceID, isTrial);
        this.adapter = adapter;
        this.position = position2;
    }

    @Override // app.playback2.PlaybackLauncher
    public void onClick(View v) {
        ((TvPlayerApp) this.adapter.context.getApplicationContext()).debugEnabled = true;
        refreshPlanList();
        super.onClick(v);
        // The index is 1-based, so position 0 is logged as 1.
        AnalyticsEvents.addVariables("TOP", MediaUtils.appendIndex(this.adapter.genreName, this.position + 1));
    }
}
