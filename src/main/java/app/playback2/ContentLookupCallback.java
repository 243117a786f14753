/*
 * Handles the reply to a content lookup request. If an activity was given, its loading indicator
 * is dismissed on both error and success. On success, the first content item of the reply is
 * passed to ContentDetailLauncher.openFromContentItem when that item has an id.
 */
package app.playback2;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

class ContentLookupCallback implements BaseRequest.ResultListener {

    final BaseFragmentActivity activity;

    ContentLookupCallback(BaseFragmentActivity baseFragmentActivity) {
        this.activity = baseFragmentActivity;
    }

    @Override
    public void onError() {
        BaseFragmentActivity baseFragmentActivity = this.activity;
        if (baseFragmentActivity != null) {
            baseFragmentActivity.dismissLoading();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        BaseFragmentActivity baseFragmentActivity = this.activity;
        if (baseFragmentActivity != null) {
            baseFragmentActivity.dismissLoading();
        }
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) obj;
        // Every guard must hold: a non-null bean, a non-empty item list, and a first item with an
        // id. Otherwise the reply is dropped after the indicator is gone.
        if (bean != null && bean.getContent_item_list() != null && bean.getContent_item_list().size() > 0 && ((ContentItemList) bean.getContent_item_list().get(0)).getContent_item_id() != null) {
            ContentDetailLauncher.openFromContentItem((ContentItemList) bean.getContent_item_list().get(0));
        }
    }
}
