/*
 * Decides from a watch-authority response whether playback may start. If it may, it fills the
 * shared CastPlayerController from activity.contentsUrlBean and then loads the media. The VOD
 * files are checked before the EST files, SD before HD in each, and any right of 1 sets screenTag.
 * Codes other than M00000 open the configured error page.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.os.Bundle;
import android.util.StateSet;

import app.cast.CastPlayerController;
import app.request.BaseRequest;
import app.media.AppConfig;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Hd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Sd;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;
import app.bundle.BundleFactory;

/**
 * Callback for the watch-authority request.
 * Checks the watch rights of the VOD and EST files, then hands the stream
 * to the cast player, or opens the error page.
 */
class PlaybackAuthorityCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    PlaybackAuthorityCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading is hidden and cancelPendingRequests runs before anything else, so the play path
        // and the error path both start from that state.
        activity.dismissLoading();
        ResponsiveUIActivity.cancelPendingRequests(activity);
        API001_01_ResultDataBean pResultDataBean = (API001_01_ResultDataBean) result;
        final String str_response_code = pResultDataBean.getResponse_code();
        String str_response_msg = pResultDataBean.getResponse_msg();
        String str_response_note = pResultDataBean.getResponse_note();

        if ("M00000".equals(str_response_code)) {
            // screenTag stays null unless a file below has watch right "1", and it then holds
            // that "1".
            activity.screenTag = null;
            Vod playableResult = pResultDataBean.getVod();
            Sd sdContentFiles = null;
            Hd hdContentFiles = null;
            if (playableResult != null){
                hdContentFiles = playableResult.getHd();
                sdContentFiles = playableResult.getSd();
            }
            // HD is looked at only when SD has no non-empty watch right, so SD 0 with HD 1 leaves
            // screenTag unset for VOD.
            if (sdContentFiles != null && sdContentFiles.getWatch_right() != null && !"".equals(sdContentFiles.getWatch_right())){
                if ("1".equals(sdContentFiles.getWatch_right())){
                    activity.screenTag = sdContentFiles.getWatch_right();
                }
            } else if (hdContentFiles != null &&
                    hdContentFiles.getWatch_right() != null &&
                    !StateSet.NOTHING.equals(hdContentFiles.getWatch_right())) {
                if ("1".equals(hdContentFiles.getWatch_right())){
                    activity.screenTag = hdContentFiles.getWatch_right();
                }
            }
            Est playableResultEST = pResultDataBean.getEst();
            Sd estSdContentFiles = null;
            Hd estHdContentFiles = null;
            if (playableResultEST != null){
                estHdContentFiles = playableResultEST.getHd();
                estSdContentFiles = playableResultEST.getSd();
            }
            // The EST files follow the same SD-first rule after VOD, so they can set screenTag
            // when the VOD files did not.
            if (estSdContentFiles != null && estSdContentFiles.getWatch_right() != null &&!"".equals(estSdContentFiles.getWatch_right())){
                if ("1".equals(estSdContentFiles.getWatch_right())){
                    estSdContentFiles.getStarted_flag();
                    activity.screenTag = estSdContentFiles.getWatch_right();
                }
            } else if (estHdContentFiles != null &&
                    estHdContentFiles.getWatch_right() != null &&
                    !StateSet.NOTHING.equals(estHdContentFiles.getWatch_right())) {
                if ("1".equals(estHdContentFiles.getWatch_right())){
                    estHdContentFiles.getStarted_flag();
                    activity.screenTag = estHdContentFiles.getWatch_right();
                }
            }
            // When no file grants a right, a message is shown and the player is left untouched.
            if (activity.screenTag == null) {
                activity.showError(activity.getString(R.string.dl_no_canwatch_warring));
            } else {
                final CastPlayerController playerController = CastPlayerController.getInstance(false);

                // contentsUrlBean must already be filled here, and a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                playerController.setPollingInterval(
                        Integer.parseInt(activity.contentsUrlBean.getPolling_interval()));

                // The resume point is multiplied by 1000, so a value of 90 becomes a position of
                // 90000.
                playerController.setPlayPosition(
                        Integer.parseInt(activity.contentsUrlBean.getResume_point()) * 1000);

                // Boolean.TRUE when an HD file of EST or VOD carries the watch right
                playerController.setRemoveSdLimit(
                        !(estHdContentFiles != null && "1".equals(estHdContentFiles.getWatch_right()))
                                && !(hdContentFiles != null && "1".equals(hdContentFiles.getWatch_right()))
                                ? Boolean.FALSE : Boolean.TRUE);

                // The SD limit above reads the HD rights no matter which file set screenTag, so
                // VOD SD 1 with VOD HD 1 still gives TRUE. The remaining values are set before
                // loadMedia is called.
                playerController.setStreamUrl(activity.contentsUrlBean.getContent_url());
                playerController.setNotifyPlayStatusId(activity.contentsUrlBean.getNotify_play_status_id());
                playerController.setLicenseCustomData(activity.contentsUrlBean.getLicense_token());
                CastPlayerController.getInstance(false).loadMedia(activity);
            }
        } else {
            // The error fragment's name is read from AppConfig, with null passed as the default.
            final String errorPageName = AppConfig.getString("error_page", null);
            Bundle bundle = BundleFactory.of(
                    "ERROR_MESSAGE", str_response_msg,
                    "ERROR_CODE", str_response_code);
            bundle.putString("ERROR_NOTE", str_response_note);
            bundle.putString("ERROR_URL", "/getAuthorityWatch/");
            activity.screenNavigator.showFragment(activity, errorPageName, bundle);
        }
    }

    @Override
    public void onError() {
        // A failure hides loading and cancels pending requests without showing any error.
        activity.dismissLoading();
        ResponsiveUIActivity.cancelPendingRequests(activity);
    }
}
