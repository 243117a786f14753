/*
 * Handles the result of the authority-watch request made by a DetailFragment. On success it
 * removes the fragment's authTask from pendingRequests; response code M00000 stores the est and
 * vod flags and refreshes the purchase buttons, and any other code opens the error page tagged
 * with the endpoint. On failure it hides the loading indicator, removes the task and cancels the
 * fragment's remaining requests.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

class AuthorityWatchCallback implements BaseRequest.ResultListener {

    final DetailFragment fragment;
    
    AuthorityWatchCallback(final DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object result) {
        
         this.fragment.pendingRequests.remove(this.fragment.authTask);

         final API001_01_ResultDataBean response = (API001_01_ResultDataBean) result;

         if ("M00000".equals(response.getResponse_code())) {

             // estフラグを取り出します
             this.fragment.estInfo = response.getEst();

             // vodフラグを取り出します
             this.fragment.vod = response.getVod();

             this.fragment.updatePurchaseButtons();

         } else {
          DetailFragment.showErrorPage(this.fragment, response.getResponse_code(), response.getResponse_msg(),
                  response.getResponse_note(), "/getAuthorityWatch/");
         }

    }

    @Override
    public void onError() {
        this.fragment.dismissLoading();
        this.fragment.pendingRequests.remove(this.fragment.authTask);
        this.fragment.cancelRequests();
    }

    
}
