/*
 * Handles the content detail response for a TopListAdapter2 tap. It always dismisses the loading
 * indicator first. When the response code is "M00000" and the activity reports a watch right for
 * the returned VOD or EST data, it starts playback of the owner's current content item as if the
 * last clicked view were tapped. Otherwise it runs the fallback callback. An error only dismisses
 * loading and does not run the callback.
 */
package adapter;

import app.playback2.PlaybackLauncher;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

class ContentDetailCallback implements BaseRequest.ResultListener {
    final TopListAdapter2 owner;
    final Runnable callback;

    @Override
    public void onSuccess(Object data) {
        owner.responsiveActivity.dismissLoading();
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) data;
        // Assumes data is an API001_01_ResultDataBean; any response code other than "M00000" goes
        // to the fallback callback.
        if ("M00000".equals(resultData.getResponse_code())) {
            Vod videoOnDemand = resultData.getVod();
            Est electronicSellThrough = resultData.getEst();
            if (owner.responsiveActivity.hasAnyWatchRight(videoOnDemand,
                    electronicSellThrough)) {
                PlaybackLauncher launcher = new PlaybackLauncher(
                        owner.responsiveActivity,
                        owner.contentItemList.getContent_item_id(),
                        owner.contentItemList.getContent_item_name(),
                        false,
                        String.valueOf(1),
                        false);
                // The plan list is refreshed before the launcher handles the click on the owner's
                // last clicked view.
                launcher.refreshPlanList();
                launcher.onClick(owner.lastClickedView);
                // Returning here means the fallback runs only when playback was not launched.
                return;
            }
        }
        callback.run();
    }

    @Override
    public void onError() {
        owner.responsiveActivity.dismissLoading();
    }

    ContentDetailCallback(TopListAdapter2 owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
