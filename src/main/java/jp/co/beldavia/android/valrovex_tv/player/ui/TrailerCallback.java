/*
 * Handles the trailer detail reply and decides whether playback has reached its end section. On
 * success it finds the main trailer entry, "main_trailer_div" equal to "1", and turns its "h:m:s"
 * play time into milliseconds. If that length minus the watch-complete seconds is less than
 * activity.lastPosition, it requests authority for the selected item and keeps the loading
 * indicator shown. Otherwise the loading indicator is hidden, and a non-success code opens the
 * error page.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.os.Bundle;

import app.media.AppConfig;
import app.request.BaseRequest;
import app.bundle.BundleFactory;
import app.util.ContentUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class TrailerCallback implements BaseRequest.ResultListener {
	final ResponsiveUIActivity activity;
	TrailerCallback(ResponsiveUIActivity activity) {
	      this.activity = activity;
    }
	@Override
	public void onSuccess(Object object) {
        API001_01_ResultDataBean trailerBean = (API001_01_ResultDataBean) object;

        String response_code = trailerBean.getResponse_code();
        String response_msg = trailerBean.getResponse_msg();
        String response_note = trailerBean.getResponse_note();
        // lastScreenName is cleared first, so a play time left from an earlier reply cannot
        // trigger the check below.
        activity.lastScreenName = null;

        if ("M00000".equals(response_code)) {
            if (trailerBean.getContent_item_list() != null && !trailerBean.getContent_item_list().isEmpty() && trailerBean.getContent_item_list().get(0) != null && trailerBean.getContent_item_list().get(0).getContent_item_video_info() != null) {
                // Only the first item's video info is searched, and the loop stops at the first
                // main trailer entry; null entries are skipped.
                for (int i = 0; i < trailerBean.getContent_item_list().get(0).getContent_item_video_info().size();i++) {
                    
                
                    if (trailerBean.getContent_item_list().get(0).getContent_item_video_info().get(i) != null && "1".equals(trailerBean.getContent_item_list().get(0).getContent_item_video_info().get(i).getMain_trailer_div())) {
                        activity.lastScreenName = trailerBean.getContent_item_list().get(0).getContent_item_video_info().get(i).getPlay_time();
                
                        break;
                    }
                }
            }

            if (activity.lastScreenName != null) {
                // 再生時間 "時:分:秒" をミリ秒に変換
                String[] playTiemArr = activity.lastScreenName.split(":");
                int iPlayTime = 0;
                // A play time with fewer than three parts leaves iPlayTime at 0. For example,
                // "01:30:15" gives 3600000 + 1800000 + 15000 = 5415000.
                if ((playTiemArr != null) && (playTiemArr.length >= 3)) {
                    int paInt0 = ContentUtils.parseIntOrDefault(playTiemArr[0], 0);
                    int paInt1 = ContentUtils.parseIntOrDefault(playTiemArr[1], 0);
                    int paInt2 = ContentUtils.parseIntOrDefault(playTiemArr[2], 0);
                    iPlayTime = (paInt0 * 1000 * 60 * 60)
                            + (paInt1 * 1000 * 60)
                            + (paInt2 * 1000);
                }
                // The watch-complete time is read as seconds and scaled to milliseconds, with 0
                // passed as the fallback.
                int nTime = ContentUtils.parseIntOrDefault(trailerBean.getContent_item_list().get(0).getWatch_complete_time_item(), 0) * 1000;
                // For example, a play time of 5415000 with 120 seconds (120000) gives 5295000, so
                // any lastPosition above that starts the authority request.
                if (((iPlayTime - nTime) < activity.lastPosition)) {
                    ResponsiveUIActivity.requestSelectedItemAuthority(activity);
                    // Returning here skips dismissLoading and leaves the indicator shown for the
                    // authority request.
                    return;
                } 
            }
            activity.dismissLoading();
        } else {
            activity.dismissLoading();  // プログレスダイアログ非表示
            String err_page = AppConfig.getString("error_page", null);
            Bundle bd = BundleFactory.create("ERROR_MESSAGE", response_msg, "ERROR_CODE", response_code);
            bd.putString("ERROR_NOTE", response_note);
            bd.putString("ERROR_URL", "/searchContentItemDetailList/");
            activity.screenNavigator.showBaseFragment(activity,err_page, bd );
        }

    }
	
    @Override
    public void onError() {
    	// Outstanding requests are cancelled before the loading indicator is hidden.
    	ResponsiveUIActivity.cancelPendingRequests(activity);
    	
    	activity.dismissLoading();  // プログレスダイアログ非表示
    }
	
}
