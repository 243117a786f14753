/*
 * Handles the reply to the goods detail request for its fragment: it ends the loading display,
 * lets the app show an error page for a failing code, stores the first content item, opens the
 * dialog if a load was pending, and refreshes the header views.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import app.network.ApiResponse;
import app.request.BaseRequest;
import app.util.ContentUtils;

class GoodsDetailsLoadCallback implements BaseRequest.ResultListener {
    final GoodsDetailsFragmentPack fragment;

    GoodsDetailsLoadCallback(GoodsDetailsFragmentPack goodsDetailsFragmentPack) {
        this.fragment = goodsDetailsFragmentPack;
    }

    @Override
    public void onSuccess(Object data) {
        this.fragment.dismissLoading();
        ApiResponse response = (API001_01_ResultDataBean) data;
        // When showErrorPage returns true nothing more happens; a null response skips that call
        // and then stops at the check below.
        if (response == null || !this.fragment.app.showErrorPage(response.getResponse_msg(), response.getResponse_code(), response.getResponse_note(), "/searchContentItemDetailList/", this.fragment.networkManager, this.fragment.activity)) {
            // An empty content_item_list stops here too, like a null response.
            if (data == null || ContentUtils.isNullOrEmpty(((API001_01_ResultDataBean) data).getContent_item_list())) {
                return;
            }
            // Only the first item of content_item_list is used.
            this.fragment.contentItemInfo = (ContentItemList) ((API001_01_ResultDataBean) data).getContent_item_list().get(0);
            if (this.fragment.pendingLoad) {
                // pendingLoad is cleared before the dialog opens, so a later reply does not open
                // it again; the session id comes from the fragment arguments.
                this.fragment.pendingLoad = false;
                String contentTitleId = this.fragment.contentItemInfo.getContent_title_id();
                String sessionId = this.fragment.getArguments().getString("SessionId");
                this.fragment.showDialog(contentTitleId, sessionId);
            }
            GoodsDetailsFragmentPack.updateHeaderViews(this.fragment);
        }
    }

    @Override
    public void onError() {
        this.fragment.dismissLoading();
    }
}
