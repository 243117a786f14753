/*
 * Handles the /getSequel/ reply for a ContentPlayPresenter, choosing which item to prepare next
 * and restarting the detail request for it. Response fields are copied onto the owner. A
 * non-M00000 code goes to showError, and a transport error cancels the owner's tracked requests.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;
import app.request.BaseRequest;

class SequelResponseHandler implements BaseRequest.ResultListener {

    final ContentPlayPresenter owner;

    SequelResponseHandler(ContentPlayPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean sequelBean = (API001_01_ResultDataBean) result;

        owner.responseCode = sequelBean.getResponse_code();
        owner.responseMsg = sequelBean.getResponse_msg();
        owner.responseNote = sequelBean.getResponse_note();

        if ("M00000".equals(owner.responseCode)) {
            int state = ContentPlayPresenter.DEFAULT_STATE;
            if (sequelBean.getContent_item_list() != null &&
                    !sequelBean.getContent_item_list().isEmpty()) {
                // When items are returned, the first one replaces contentItemId before the rental
                // check, so the check and the detail request both use the sequel's id.
                ContentItemList itemList = sequelBean.getContent_item_list().get(0);
                owner.contentItemId = itemList.getContent_item_id();
                if (!owner.checkRentalStatus()) {
                    return;
                }
            } else {
                // With no items, the rental check runs on the id that was sent to /getSequel/, and
                // only if it passes is contentItemId reset to firstContentItemId for the detail
                // request.
                if (!owner.checkRentalStatus()) {
                    return;
                }
                owner.contentItemId = owner.firstContentItemId;
            }
            owner.requestContentDetail();
        } else {
            ContentPlayPresenter.showError(owner, owner.responseCode, owner.responseMsg, owner.responseNote, "/getSequel/");
        }
    }

    @Override
    public void onError() {
        owner.cancelRequests();
        int state = ContentPlayPresenter.DEFAULT_STATE;
    }
}
