/*
 * Processes the authority reply for one ordered item while the adapter walks its contentItems
 * list. A reply whose code is "M00000" and whose play type is "1" ends the walk: loading is
 * dismissed, requests are cancelled, and then either the goods pack detail page opens or a
 * download starts, depending on ResponseCodeUtil.matches(1, viewIndex). Any other reply moves on
 * to the next content request until nextContentIndex reaches the size of contentItems. At that
 * point the walk stops with the play-type-disabled error, which is also shown on a request
 * failure.
 */
package adapter;

import android.os.Bundle;

import app.media.AppConfig;
import app.request.BaseRequest;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;

class PlayAuthorityCallback implements BaseRequest.ResultListener {
    final OrderedItemList item;
    final int viewIndex;
    final OrderedItemAdapter adapter;

    PlayAuthorityCallback(OrderedItemAdapter orderedItemAdapter, int i, OrderedItemList orderedItemList) {
        this.adapter = orderedItemAdapter;
        this.viewIndex = i;
        this.item = orderedItemList;
    }

    @Override
    public void onSuccess(Object obj) {
        AuthorityDownloadResult authorityDownloadResult = (AuthorityDownloadResult) obj;
        if (authorityDownloadResult.getResponse_code().equals("M00000")) {
            if (authorityDownloadResult.getPlay_type().equals("1")) {
                this.adapter.responsiveActivity.dismissLoading();
                OrderedItemAdapter.cancelRequests(this.adapter);
                if (ResponseCodeUtil.matches(1, this.viewIndex)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ContentItemId", this.item.getContent_item_id());
                    bundle.putString("ContentItemName", this.item.getContent_item_name());
                    // Same flag mapping as GoodsPackClickListener: reverseState true gives "0",
                    // false gives "1".
                    bundle.putString("AdultFlag", this.adapter.reverseState ? "0" : "1");
                    String pageName = AppConfig.getConfigValue("goods_pack_detials", null);
                    this.adapter.sessionManager.showFragment(this.adapter.responsiveActivity, pageName, bundle);
                    return;
                } else {
                    OrderedItemAdapter.startDownload(this.adapter, this.item);
                    return;
                }
            } else if (this.adapter.contentItems.size() <= this.adapter.nextContentIndex.get()) {
                this.adapter.responsiveActivity.dismissLoading();
                this.adapter.responsiveActivity.showError(this.adapter.responsiveActivity.getString(R.string.error_play_type_disable));
                OrderedItemAdapter.cancelRequests(this.adapter);
                return;
            }
        } else if (this.adapter.contentItems.size() <= this.adapter.nextContentIndex.get()) {
            this.adapter.responsiveActivity.dismissLoading();
            this.adapter.responsiveActivity.showError(this.adapter.responsiveActivity.getString(R.string.error_play_type_disable));
            OrderedItemAdapter.cancelRequests(this.adapter);
            return;
        }
        // Reached only when content items remain, so the chain tries the next one.
        OrderedItemAdapter.startContentRequest(this.adapter, this.item);
    }

    @Override
    public void onError() {
        this.adapter.responsiveActivity.dismissLoading();
        this.adapter.responsiveActivity.showError(this.adapter.responsiveActivity.getString(R.string.error_play_type_disable));
        OrderedItemAdapter.cancelRequests(this.adapter);
    }
}
