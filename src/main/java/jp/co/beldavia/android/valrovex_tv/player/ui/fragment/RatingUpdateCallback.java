/*
 * Handles the /updateMyRating/ response for RatingFragment. Failure cancels the fragment's pending
 * requests and dismisses loading. Success stores the result on the fragment, then calls
 * submitRating on code M00000 and otherwise showErrorPage with the code, message and note.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class RatingUpdateCallback implements BaseRequest.ResultListener {
   final RatingFragment fragment;
   
   RatingUpdateCallback(RatingFragment ratingFragment) {
      fragment = ratingFragment;
      
   }
   
   public void onError() {
      fragment.cancelPendingRequests();
      fragment.dismissLoading();
   }
   
   public void onSuccess(Object obj) {
      fragment.dismissLoading();
      fragment.ratingResult = (API001_01_ResultDataBean)obj;
      if("M00000".equals(fragment.ratingResult.getResponse_code()))
         RatingFragment.submitRating(fragment);
      else
         RatingFragment.showErrorPage(fragment, fragment.ratingResult.getResponse_code(), fragment.ratingResult.getResponse_msg(), fragment.ratingResult.getResponse_note(), "/updateMyRating/");
   }
}
