/*
 * Handles the reply to a sequel lookup and, on success, chains straight into a content item detail
 * request. A success code with a first item that has an id stores that item in the activity's
 * static selectedContentItem and starts the detail request. The loading indicator stays shown in
 * that case, for the next request to use. Any other outcome hides it, and a non-success code also
 * opens the configured error page.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.os.Bundle;

import app.media.AppConfig;
import app.request.BaseRequest;
import app.bundle.BundleFactory;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class SequelCallback implements BaseRequest.ResultListener {
	final ResponsiveUIActivity activity;
	 
	SequelCallback(ResponsiveUIActivity activity) {
	     this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object object) {
		API001_01_ResultDataBean sequelBean = (API001_01_ResultDataBean) object;
		
		String response_code = sequelBean.getResponse_code();
        String response_msg = sequelBean.getResponse_msg();
        String response_note = sequelBean.getResponse_note();
        if ("M00000".equals(response_code)) {
            // The size check keeps get(0) in range; an empty or null list only hides the loading
            // indicator.
            if (sequelBean.getContent_item_list() != null
                    && sequelBean.getContent_item_list().size() > 0
                    && sequelBean.getContent_item_list().get(0).getContent_item_id() != null) {
            	// selectedContentItem must be set before requestContentItemDetail, which is called
            	// right after it.
            	ResponsiveUIActivity.selectedContentItem = sequelBean.getContent_item_list().get(0);
            	ResponsiveUIActivity.requestContentItemDetail(activity);
            } else {
            	activity.dismissLoading();  // プログレスダイアログ非表示
            }
        } else {
        	activity.dismissLoading();  // プログレスダイアログ非表示
            // The error page is the fragment named by the "error_page" config entry; its bundle
            // carries message, code, note and the "/getSequel/" endpoint.
            String err_page = AppConfig.getString("error_page", null);
            Bundle bd = BundleFactory.create("ERROR_MESSAGE", response_msg, "ERROR_CODE", response_code);
            bd.putString("ERROR_NOTE", response_note);
            bd.putString("ERROR_URL", "/getSequel/");
            activity.screenNavigator.showBaseFragment(
            		activity, err_page, bd);
        }
	}
	
    @Override
    public void onError() {
    	// Outstanding requests are cancelled first, so no later reply acts on a screen that has
    	// given up.
    	ResponsiveUIActivity.cancelPendingRequests(activity);
    	
    	activity.dismissLoading();  // プログレスダイアログ非表示
    }
	
}
