/*
 * Acts as the reply handler for one TokenStep in a chain of steps. On code M00000 with play type
 * "1", the item goes to the next step, if one is set, and this step does not complete. Any other
 * play type or code, or a request error, calls complete on the TokenStep instead.
 */
package jp.co.beldavia.android.valrovex_tv.player.dl;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.AuthorityDownloadResult;
import app.request.BaseRequest;

class PlayTypeCallback implements BaseRequest.ResultListener {

    final DownloadManager.TokenStep owner;
    final DownloadItem item;

    PlayTypeCallback(DownloadManager.TokenStep owner, DownloadItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess(Object apiResponse) {
        AuthorityDownloadResult result = (AuthorityDownloadResult) apiResponse;
        if (result.getResponse_code().equals("M00000")){
            if (result.getPlay_type().equals("1")) {
                if (owner.getNext() != null) {
                    owner.getNext().process(item);
                }
                // This return skips complete even when getNext is null, so in that case the item
                // is neither passed on nor completed.
                return;
            } else {
                result.getPlay_type();
            }
        } else {
            result.getResponse_code();
        }
        owner.complete(item);

    }

    @Override
    public void onError() {
        owner.complete(item);
    }


}
