/*
 * Handles the reply to a search-pack request for ContentDetailLauncher. A null, non-M00000 or
 * empty reply only dismisses the loading indicator. A count of exactly "1" stores the single
 * item's id in the bundle under ContentItemId and opens the detail with the saved bean. Any other
 * count opens the goods pack with the bundle.
 */
package app.playback2;

import android.os.Bundle;

import app.request.BaseRequest;
import app.util.ContentUtils;


import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;

class SearchPackCallback implements BaseRequest.ResultListener {

    /**
     * Result from the earlier request, held only to pass through to openDetailWithBean.
     */
    final API001_01_ResultDataBean bean;

    /**
     * Shared bundle that may gain ContentItemId before being handed on.
     */
    final Bundle bundle;

    final ContentDetailLauncher launcher;

    SearchPackCallback(ContentDetailLauncher contentDetailLauncher, Bundle bundle, API001_01_ResultDataBean bean) {
        this.launcher = contentDetailLauncher;
        this.bundle = bundle;
        this.bean = bean;
    }

    @Override
    public void onError() {
        this.launcher.responsiveActivity.dismissLoading();
    }

    @Override
    public void onSuccess(Object obj) {
        SearchPackContentTitleResult searchPackContentTitleResult = (SearchPackContentTitleResult) obj;
        if (searchPackContentTitleResult == null || !"M00000".equals(searchPackContentTitleResult.getResponse_code()) || ContentUtils.isNullOrEmpty(searchPackContentTitleResult.getContent_item_list())) {
            String tag = ContentDetailLauncher.TAG;
            this.launcher.responsiveActivity.dismissLoading();
            return;
        }
        String tag = ContentDetailLauncher.TAG;
        // count is compared as a string, so "01", "2" or a null count all go to openGoodsPack.
        if ("1".equals(searchPackContentTitleResult.getCount())) {
            this.bundle.putString("ContentItemId", ((ContentItemList) searchPackContentTitleResult.getContent_item_list().get(0)).getContent_item_id());
            ContentDetailLauncher.openDetailWithBean(this.launcher, this.bundle, this.bean);
            return;
        }
        ContentDetailLauncher.openGoodsPack(this.launcher, this.bundle);
    }
}
