/*
 * Result callback for a content-detail request that, on a success code, opens the first returned
 * content item through an item click handler, and otherwise routes to an error page. Every path,
 * including onError, first calls the pack's showLoading. On a failure code the error page name is
 * read from the AppConfig key "error_page". The response code, message and note, plus the request
 * path, travel to that page in a Bundle. Kids mode opens the page through the kids activity, and
 * other modes through the network manager's base fragment.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import java.util.ArrayList;

import app.media.AppConfig;
import app.playback2.ItemClickHandler;
import app.request.BaseRequest;
import app.bundle.BundleFactory;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

class GoodsDetailsResponseHandler implements BaseRequest.ResultListener {
    final GoodsDetailsFragmentPack pack;

    @Override
    public void onSuccess(Object object) {
        String tag = GoodsDetailsFragmentPack.TAG;

        pack.showLoading();

        API001_01_ResultDataBean bean = (API001_01_ResultDataBean)object;

        String code = bean.getResponse_code();
        String message = bean.getResponse_msg();
        String note = bean.getResponse_note();

        // Only the exact code "M00000" counts as success; a null code goes to the error branch
        // because equals is called on the literal.
        if ("M00000".equals(code)) {

            // An empty list or a null first element leaves only the showLoading call; no error
            // page is opened.
            if (bean.getContent_item_list() != null && !bean.getContent_item_list().isEmpty()
                    && bean.getContent_item_list().get(0) != null) {

                ContentItemList contentItem = (ContentItemList) bean.getContent_item_list().get(0);

                ArrayList<ContentItemList> items = new ArrayList<>();

                items.add(contentItem);

                ItemClickHandler handler = new ItemClickHandler(pack.activity,
                        items, pack.contentItemIdText, contentItem.getVod_watch_period_div(),
                        contentItem.getContent_title_image_m(),

                        pack.networkManager,
                        "1".equals(pack.adultFlag));
                // The click is fired directly with a null view, so the handler's onClick must
                // accept a null argument.
                handler.onClick(null);
            } else {
                pack.showLoading();
            }
        } else {
            pack.showLoading();

            String value = AppConfig.getValue("error_page", null);
            Bundle result = BundleFactory.create("ERROR_MESSAGE", message, "ERROR_CODE", code);

            result.putString("ERROR_NOTE", note);
            result.putString("ERROR_URL", "/searchContentItemDetailList/");

            if (pack.isKidsMode()) {
                pack.kidsActivity.openScreen(value, result);
            } else {
                pack.networkManager.showBaseFragment(pack.responsiveActivity, value, result);
            }
        }
    }

    @Override
    public void onError() {
        String tag = GoodsDetailsFragmentPack.TAG;

        pack.showLoading();
    }

    GoodsDetailsResponseHandler(GoodsDetailsFragmentPack pack) {
        this.pack = pack;
    }
}
