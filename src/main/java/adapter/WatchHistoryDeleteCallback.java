/*
 * Receives the result of deleting the watch-history entry at position in a WatchHistoryAdapter.
 * Both callbacks first hide the adapter's loading indicator, and a null result ends there. On
 * response code 1 the entry is removed, the list is redrawn, a toast is shown and the adapter's
 * listener is notified according to how many entries remain. Any other code opens the configured
 * error page with the response message, code, note and the endpoint of the adapter's
 * pendingRequest.
 */
package adapter;

import android.os.Bundle;
import android.widget.Toast;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.WatchHistoryList;

class WatchHistoryDeleteCallback implements BaseRequest.ResultListener {
    final int position;
    final WatchHistoryAdapter adapter;

    WatchHistoryDeleteCallback(WatchHistoryAdapter adapter, int position2) {
        this.adapter = adapter;
        this.position = position2;
    }

    @Override // app.request.BaseRequest.ResultListener
    public void onError() {
        WatchHistoryAdapter.hideLoading(this.adapter);
    }

    @Override // app.request.BaseRequest.ResultListener
    public void onSuccess(Object result) {
        WatchHistoryAdapter.hideLoading(this.adapter);
        if (result != null) {
            API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) result;
            // Response code 1 is the only outcome treated as a completed deletion.
            if (ResponseCodeChecker.matchesResponseCode(resultData, 1)) {
                if (this.adapter.items.size() > 0) {
                    // Removes the object that getItem(position) returns, by equality rather than
                    // by index, and only when the list is not already empty.
                    this.adapter.items.remove((WatchHistoryList) this.adapter.getItem(this.position));
                }
                this.adapter.notifyDataSetChanged();
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.watch_history_delete_success_msg), 0).show();
                this.adapter.listener.onSelectionChanged(true, -1);
                // For example, one entry before the delete leaves 0, which triggers
                // onPlay("最近観た"); two entries leave 1, which triggers onRefresh; three or more
                // leave the listener with only the selection change.
                if (this.adapter.items.size() <= 0) {
                    this.adapter.listener.onPlay("最近観た");
                } else if (this.adapter.items.size() <= 1) {
                    this.adapter.listener.onRefresh();
                }
            } else {
                FragmentNavigator navigator = FragmentNavigator.getInstance();
                String page = AppConfig.getPage("error_page", null);
                Bundle bundle = new Bundle();
                bundle.putString("ERROR_MESSAGE", resultData.getResponse_msg());
                bundle.putString("ERROR_CODE", resultData.getResponse_code());
                bundle.putString("ERROR_NOTE", resultData.getResponse_note());
                bundle.putString("ERROR_URL", this.adapter.pendingRequest.getEndpoint());
                // The adapter's context is cast to ResponsiveUIActivity, so any other context type
                // throws ClassCastException.
                navigator.showBaseFragment((ResponsiveUIActivity) this.adapter.context, page, bundle);
            }
        }
    }
}
