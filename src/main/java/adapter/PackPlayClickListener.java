/*
 * Handles a click on the play/download control of one ordered item, branching on
 * ResponseCodeUtil.matches(1, viewIndex) and on the DownloadItem's state. In the first branch, any
 * state other than 1 builds a PlayRequest and starts a fresh item request with contentItems
 * emptied. In the other branch, state 0 starts a content request, state 2 passes the click to a
 * ContentAccessClickListener, and states 3 and 4 do nothing. Every remaining case falls through to
 * stopping the item in the download repository.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import app.playback2.ContentAccessClickListener;
import app.util.ContentUtils;
import util.ResponseCodeUtil;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;
import app.params.PlayRequest;

class PackPlayClickListener implements View.OnClickListener {
    final OrderedItemList item;
    final DownloadItem state;
    final int viewIndex;
    final OrderedItemAdapter owner;

    PackPlayClickListener(OrderedItemAdapter orderedItemAdapter, int i, DownloadItem contentAccessState, OrderedItemList orderedItemList) {
        this.owner = orderedItemAdapter;
        this.viewIndex = i;
        this.state = contentAccessState;
        this.item = orderedItemList;
    }

    @Override
    public void onClick(final View v) {
        if (ResponseCodeUtil.matches(1, this.viewIndex)) {
            if (this.state.getState() != 1) {
                PlayRequest playRequest = new PlayRequest();
                // Adult flag is 1 unless reverseState is set, matching the "1"/"0" strings the
                // other listeners send.
                int i = 1;
                if (this.owner.reverseState) {
                    i = 0;
                }
                playRequest.setAdultFlag(i);
                playRequest.setLoginToken(TvPlayerApp.getLoginToken());
                // Integer.parseInt throws NumberFormatException on a non-numeric id, whereas the
                // stopItem call below falls back to 0.
                playRequest.setContentItemId(Integer.parseInt(this.item.getContent_item_id()));
                playRequest.setOffset(0);
                // Requests the first page, offset 0, of at most 100 entries.
                playRequest.setLimit(100);
                this.owner.responsiveActivity.showLoading();
                // Clearing here means the addAll in PackContentCallback fills contentItems from
                // this reply alone.
                this.owner.contentItems.clear();
                OrderedItemAdapter.startItemRequest(this.owner, playRequest, this.item);
                return;
            }
        } else {
            if (this.state.getState() == 0) {
                OrderedItemAdapter.startContentRequest(this.owner, this.item);
                return;
            } else if (this.state.getState() == 3) {
                return;
            } else if (this.state.getState() == 2) {
                // The adapter's context is cast to Activity, so a non-Activity context would throw
                // ClassCastException.
                new ContentAccessClickListener((Activity) this.owner.context, this.state).onClick(v);
                return;
            } else if (this.state.getState() == 4) {
                return;
            }
        }
        this.owner.downloadRepository.stopItem(ContentUtils.parseIntOrDefault(this.item.getContent_item_id(), 0));
    }
}
