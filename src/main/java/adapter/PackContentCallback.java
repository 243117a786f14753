/*
 * Handles the reply to a pack content title search for one ordered item. Pending requests are
 * cancelled first. The callback then stops on a null, error or empty result. Otherwise it appends
 * the returned content items to the adapter's shared contentItems list and restarts the
 * per-content request chain from index zero.
 */
package adapter;

import app.request.BaseRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;

class PackContentCallback implements BaseRequest.ResultListener {
    final OrderedItemList item;
    final OrderedItemAdapter adapter;

    PackContentCallback(OrderedItemAdapter orderedItemAdapter, OrderedItemList orderedItemList) {
        this.adapter = orderedItemAdapter;
        this.item = orderedItemList;
    }

    @Override
    public void onSuccess(Object obj) {
        // Cancelling happens before the result is checked, so it is done on every successful
        // reply, including the early returns below.
        OrderedItemAdapter.cancelRequests(this.adapter);
        SearchPackContentTitleResult searchPackContentTitleResult = (SearchPackContentTitleResult) obj;
        if (searchPackContentTitleResult == null) {
            this.adapter.responsiveActivity.dismissLoading();
            return;
        }
        // Stops when showErrorPage reports that it handled the response, or when the count, read
        // with a default of 0, is not positive.
        if (((TvPlayerApp) this.adapter.responsiveActivity.getApplication()).showErrorPage(searchPackContentTitleResult.getResponse_msg(), searchPackContentTitleResult.getResponse_code(), searchPackContentTitleResult.getResponse_note(), "/searchPackContentTitleList/", this.adapter.sessionManager, this.adapter.responsiveActivity) || ContentUtils.parseIntOrDefault(searchPackContentTitleResult.getCount(), 0) <= 0) {
            this.adapter.responsiveActivity.dismissLoading();
            return;
        }
        if (searchPackContentTitleResult.getContent_item_list() != null) {
            this.adapter.contentItems.addAll(searchPackContentTitleResult.getContent_item_list());
        }
        // Resetting nextContentIndex starts the walk over again; PlayAuthorityCallback compares
        // this index with contentItems.size() to decide when to give up.
        this.adapter.nextContentIndex.set(0);
        OrderedItemAdapter.startContentRequest(this.adapter, this.item);
    }

    @Override
    public void onError() {
        // A failed request only hides the loading indicator and drops pending requests, and
        // contentItems is left as it is.
        this.adapter.responsiveActivity.dismissLoading();
        OrderedItemAdapter.cancelRequests(this.adapter);
    }
}
