/*
 * Opens the goods pack detail page for one ordered item when its view is clicked, passing the
 * item's id, its name and an adult flag taken from the adapter.
 */
package adapter;

import android.os.Bundle;
import android.view.View;

import app.media.AppConfig;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.OrderedItemList;

class GoodsPackClickListener implements View.OnClickListener {
    final OrderedItemAdapter adapter;
    final OrderedItemList item;

    GoodsPackClickListener(OrderedItemAdapter orderedItemAdapter, OrderedItemList orderedItemList) {
        this.adapter = orderedItemAdapter;
        this.item = orderedItemList;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("ContentItemId", this.item.getContent_item_id());
        bundle.putString("ContentItemName", this.item.getContent_item_name());
        // reverseState inverts the flag: true sends "0" and false sends "1", the same mapping
        // PlayAuthorityCallback uses.
        bundle.putString("AdultFlag", this.adapter.reverseState ? "0" : "1");
        String str = "goods_pack_detials";
        // The page name is read from AppConfig, so showFragment opens whatever page that key maps
        // to.
        String page_name = AppConfig.getConfigValue(str, null);
        this.adapter.sessionManager.showFragment(this.adapter.responsiveActivity, page_name, bundle);
    }
}
