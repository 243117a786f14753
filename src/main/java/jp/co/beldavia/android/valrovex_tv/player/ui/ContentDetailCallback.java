/*
 * Handles the reply to a content item detail request and picks the screen to open from it. The
 * loading indicator is hidden first, whatever the reply holds. On response code "M00000" the first
 * item's content_item_type decides the route: "1" or "2" opens content detail and "3" opens goods
 * pack detail. Any other code opens the error page. The activity, sourceId and bean given to the
 * constructor are passed on unchanged to whichever screen is opened.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.text.TextUtils;

import app.request.BaseRequest;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class ContentDetailCallback implements BaseRequest.ResultListener {
	
	final API001_01_ResultDataBean bean;
	final String sourceId;
	final ResponsiveUIActivity activity;
	
	ContentDetailCallback(ResponsiveUIActivity activity, String sourceId, API001_01_ResultDataBean bean) {
		this.activity = activity;
		this.sourceId = sourceId;
		this.bean = bean;
	}
	
	@Override
	public void onSuccess(Object object) {
        
        activity.dismissLoading();  // プログレスダイアログ非表示
		API001_01_ResultDataBean contentdetailBean = (API001_01_ResultDataBean) object;
        
        String response_code = contentdetailBean.getResponse_code();  
        String response_msg = contentdetailBean.getResponse_msg();
        
        if ("M00000".equals(response_code)) {
        	// A null or empty item list, or a null first item, leaves the current screen as it is,
        	// with the loading indicator already hidden.
        	if ((contentdetailBean.getContent_item_list() != null)
        			&& !contentdetailBean.getContent_item_list().isEmpty()
        			&& (contentdetailBean.getContent_item_list().get(0) != null)) {
        		String content_item_type = contentdetailBean.getContent_item_list().get(0).getContent_item_type();
        		
        		// An empty type and any value other than "1", "2" or "3" both end here without
        		// navigating.
        		if(TextUtils.isEmpty(content_item_type)){
        		    return;
        		}else if(content_item_type.equals("1")||content_item_type.equals("2")){
        		    ResponsiveUIActivity.openContentDetail(activity, sourceId, bean, contentdetailBean);
        		}else if(content_item_type.equals("3")){
        		    ResponsiveUIActivity.openGoodsPackDetail(activity, sourceId, bean, contentdetailBean);
        		}
        	}
        } else {
            // エラーページへ遷移
        	ResponsiveUIActivity.showErrorPage(activity, response_msg, response_code, "/searchContentItemDetailList/");
        }
    }
	
    @Override
    public void onError() {
    	// A failed request only hides the loading indicator and does not show an error page.
    	activity.dismissLoading();  // プログレスダイアログ非表示
    }
	
}
