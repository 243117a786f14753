/*
 * Handles the search pack response for TopListAdapter2. When the code is "M00000" and the item
 * list is not empty, it passes the first item and the fallback callback to checkAuthorityAndPlay.
 * In every other case it dismisses loading and runs the callback. An error only dismisses loading
 * and does not run the callback.
 */
package adapter;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.SearchPackContentTitleResult;

import app.util.ContentUtils;

class SearchPackCallback implements BaseRequest.ResultListener {
    final TopListAdapter2 owner;
    final Runnable callback;

    @Override
    public void onSuccess(Object data) {
        SearchPackContentTitleResult searchPackContentData = (SearchPackContentTitleResult) data;
        // Null data, a code other than "M00000", or an empty item list all take the else branch.
        if (searchPackContentData != null
                && "M00000".equals(searchPackContentData.getResponse_code())
                && !ContentUtils.isNullOrEmpty(searchPackContentData.getContent_item_list())) {
            // Loading is not dismissed on this path; only the first item is passed, together with
            // the fallback.
            TopListAdapter2.checkAuthorityAndPlay(owner,
                    searchPackContentData.getContent_item_list().get(0),
                    callback);
        } else {
            owner.responsiveActivity.dismissLoading();
            callback.run();
        }
    }

    @Override
    public void onError() {
        owner.responsiveActivity.dismissLoading();
    }

    SearchPackCallback(TopListAdapter2 owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
