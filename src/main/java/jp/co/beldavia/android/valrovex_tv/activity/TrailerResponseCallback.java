/*
 * Processes the content-detail response for the kids mode top screen and uses the main trailer's
 * length to choose between checkAuthority and just ending loading. It takes the play time of the
 * first item's video entry whose main_trailer_div is 1 and keeps it in the activity's playUrl
 * field. It then converts that time to milliseconds, subtracts the watch-complete time and
 * compares the result with lastPosition. Codes other than M00000 open the error page naming
 * /searchContentItemDetailList/.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.os.Bundle;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.request.BaseRequest;
import app.util.ContentUtils;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * キッズモード　元コンテンツトレーラー情報取得のコールバック.
 */
class TrailerResponseCallback implements BaseRequest.ResultListener {
    final KidsModeTopActivity activity;

    /**
     * コンテンツ詳細APIの戻り値を処理.
     *
     * @param result API001_01_ResultDataBean
     */
    @Override
    public void onSuccess(Object result) {
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        API001_01_ResultDataBean bean = (API001_01_ResultDataBean) result;
        String responseCode = bean.getResponse_code();
        String responseMsg = bean.getResponse_msg();
        String responseNote = bean.getResponse_note();
        // Cleared first, so a play time from an earlier response cannot affect this decision.
        this.activity.playUrl = null;

        if ("M00000".equals(responseCode)) {
            // 本予告の再生時間を取得
            if (bean.getContent_item_list() != null
                    && !bean.getContent_item_list().isEmpty()
                    && bean.getContent_item_list().get(0) != null
                    && bean.getContent_item_list().get(0)
                    .getContent_item_video_info() != null) {
                for (int i = 0; i < bean.getContent_item_list().get(0)
                        .getContent_item_video_info().size(); i++) {
                    // The first non-null entry marked 1 wins, and the break stops the scan there.
                    if (bean.getContent_item_list().get(0)
                            .getContent_item_video_info().get(i) != null
                            && "1"
                            .equals(bean.getContent_item_list().get(0)
                                    .getContent_item_video_info().get(i).getMain_trailer_div())) {
                        // 本予告
                        this.activity.playUrl = bean.getContent_item_list().get(0)
                                .getContent_item_video_info().get(i).getPlay_time();
                        break;
                    }
                }
            }

            if (this.activity.playUrl != null) {
                String playTime = this.activity.playUrl;
                // The time is read as H:M:S. Fewer than three parts leaves it at 0, extra parts
                // are ignored, and an unparsable part counts as 0. Example: 0:02:30 gives 150000
                // ms.
                String[] str = playTime.split(":");
                int playTimeMillSecond = 0;
                if (str != null && str.length >= 3) {
                    playTimeMillSecond = ContentUtils.parseIntOrDefault(str[0],
                            0) * 1000 * 60
                            * 60 + ContentUtils.parseIntOrDefault(str[1],
                            0) * 60 * 1000 + ContentUtils.parseIntOrDefault(
                            str[2], 0) * 1000;
                }

                // This value is multiplied by 1000 below, so it is treated as seconds.
                int complete_time_min = ContentUtils.parseIntOrDefault(bean.getContent_item_list().get(
                        0).getWatch_complete_time_item(), 0);

                // A remainder below lastPosition counts as watched to the end; otherwise
                // progress is only hidden.
                if ((playTimeMillSecond - complete_time_min * 1000) < this.activity.lastPosition) {
                    // Example: a 150000 ms trailer with a complete time of 10 leaves 140000. A
                    // lastPosition of 145000 leads here, while 100000 only dismisses loading.
                    this.activity.checkAuthority();
                }else{
                    this.activity.dismissLoading();
                }
            } else {
                this.activity.dismissLoading();
            }
        } else {
            this.activity.dismissLoading();
            String endPoint = AppConfig.getPageUrl("error_page", null);
            Bundle b = BundleFactory.create("ERROR_MESSAGE", responseMsg, "ERROR_CODE", responseCode);
            b.putString("ERROR_NOTE", responseNote);
            b.putString("ERROR_URL", "/searchContentItemDetailList/");
            this.activity.openScreen(endPoint, b);
        }
    }

    @Override
    public void onError() {
        // A failed request takes the same checkAuthority path as a finished trailer, then ends
        // loading.
        ContentItemList currentItem = KidsModeTopActivity.contentItem;
        this.activity.checkAuthority();
        this.activity.dismissLoading();
    }

    TrailerResponseCallback(KidsModeTopActivity activity) {
        this.activity = activity;
    }
}
