/*
 * Reports a PurchaseListRequest's outcome to its ResultListener. When that listener is also a
 * MessageListener, it additionally receives the result text of a successful finish.
 */
package app.request;

import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class PurchaseListAdapter implements TypedRequest.ResultCallback {
    final PurchaseListRequest owner;

    PurchaseListAdapter(PurchaseListRequest request) {
        this.owner = request;
    }

    public void onFinished(String result, boolean isSuccess) {
        if (!isSuccess) {
            // Failure calls only onError.
            owner.listener.onError();
        }
        // On success, listeners that accept messages also get the result text
        if (isSuccess && (owner.listener instanceof BaseRequest.MessageListener)) {
            ((BaseRequest.MessageListener) owner.listener).onMessage(result);
        }
    }

    public void deliver(String result, Object data) {
        // Delivered data reaches onSuccess as an API001_01_ResultDataBean, separately from the
        // onMessage call above.
        owner.listener.onSuccess((API001_01_ResultDataBean) data);
    }
}
