/*
 * A named callback shared by both PlaylistRequest constructors. It reports to the owner's
 * listener: a failure calls onError, and delivered data goes to onSuccess as an
 * API001_01_ResultDataBean.
 */
package app.request;

import app.network.TypedRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class PlaylistAdapter implements TypedRequest.ResultCallback {
    final PlaylistRequest owner;

    PlaylistAdapter(PlaylistRequest request) {
        this.owner = request;
    }

    public void onFinished(String result, boolean isSuccess) {
        if (!isSuccess) {
            // Reads owner.listener when the callback fires, not when the adapter is built.
            owner.listener.onError();
        }
    }

    public void deliver(String result, Object data) {
        owner.listener.onSuccess((API001_01_ResultDataBean) data);
    }
}
