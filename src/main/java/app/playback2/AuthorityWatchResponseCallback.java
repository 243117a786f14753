/*
 * Handles the watch-authority reply for ContentDetailLauncher and picks which screen the
 * launcher's bundle opens. After dismissing loading, it checks the response code and the SD watch
 * rights. With a right and a matching item type, it either starts a pack-content search or opens
 * the goods pack page, depending on launcher.startImmediately. Otherwise it opens the detail page
 * with the reply attached. Error codes go to the app's error page, on whichever activity app mode
 * selects.
 */
package app.playback2;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Est;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.Vod;

import app.request.BaseRequest;
import app.request.SearchPackContentTitleTask;

import adapter.ResponseCodeChecker;

import util.ResponseCodeUtil;

import app.params.PlayRequest;

class AuthorityWatchResponseCallback implements BaseRequest.ResultListener {
    /**
     * Layout type the launcher resolved; only a type that ResponseCodeUtil.matches accepts for 1
     * can take the rights path.
     */
    final int itemType;

    final ContentDetailLauncher launcher;
    /**
     * The launcher's own bundle object, so keys added here are also seen by the launcher
     * afterwards.
     */
    final Bundle bundle;

    AuthorityWatchResponseCallback(ContentDetailLauncher launcher, int itemType,
                                   Bundle bundle) {
        this.launcher = launcher;
        this.itemType = itemType;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(Object o) {
        ContentDetailLauncher.closeOrReturn(this.launcher);
        API001_01_ResultDataBean resultData = (API001_01_ResultDataBean) o;

        // 視聴権利取得
        if (ResponseCodeChecker.matchesResponseCode(resultData, 1)) {

            Vod vod = resultData.getVod();
            Est est = resultData.getEst();

            boolean auth = ResponseCodeUtil.matches(1, itemType);
            boolean canWatchEst = false;
            boolean canWatchVod = false;

            // Est is checked before Vod and only SD rights are read, so at most one of the two
            // flags is set; a Vod right is ignored once Est grants one.
            if (est != null && est.getSd() != null && "1".equals(est.getSd().getWatch_right())) {
                canWatchEst = true;
            } else if (vod != null && vod.getSd() != null && "1".equals(vod.getSd().getWatch_right())) {
                canWatchVod = true;
            }

            // 権利あり
            if (auth && (canWatchEst || canWatchVod)) {

                // The no-sale reason is taken from the same source that granted the right.
                if (canWatchEst && est.getSd().getNo_sale_reason() != null) {
                    //保留理由追加
                    bundle.putString("NoSaleReason", est.getSd().getNo_sale_reason());

                } else if (canWatchVod && vod.getSd().getNo_sale_reason() != null) {
                    //保留理由追加
                    bundle.putString("NoSaleReason", vod.getSd().getNo_sale_reason());
                }

                bundle.putString("AdultFlag", "0");

                // Starting immediately searches the item's pack contents, 20 from offset 0, and
                // hands the result to SearchPackCallback together with this bundle and reply.
                if (this.launcher.startImmediately) {
                    PlayRequest request = new PlayRequest();
                    request.setLoginToken(TvPlayerApp.getLoginToken());
                    String contentItemId = bundle.getString("ContentItemId");
                    // A missing or empty ContentItemId leaves the id unset; any other value must
                    // parse as an int, or parseInt throws NumberFormatException.
                    if (contentItemId != null && contentItemId.length() > 0) {
                        request.setContentItemId(Integer.parseInt(contentItemId));
                    }
                    request.setOffset(0);
                    request.setLimit(20);
                    new SearchPackContentTitleTask(new SearchPackCallback(launcher, bundle, resultData), request).execute();

                } else {
                    ContentDetailLauncher.openGoodsPack(this.launcher, this.bundle);
                }
            } else {
                // No right, or an item type that fails the check, still opens the detail page,
                // carrying the reply under the AuthorityWatch key.
                ContentDetailLauncher.openDetailWithBean(this.launcher, this.bundle, resultData);
            }
        } else {
            // This showErrorPage takes message, code and note in that order, unlike
            // ContentAccessClickListener.showErrorPage, which takes the code first.
            if (this.launcher.app.isAppModeOn()) {
                this.launcher.app.showErrorPage(resultData.getResponse_msg(), resultData.getResponse_code(), resultData.getResponse_note(), "/getAuthorityWatch/", this.launcher.navigator, this.launcher.kidsActivity);
            } else {
                this.launcher.app.showErrorPage(resultData.getResponse_msg(), resultData.getResponse_code(), resultData.getResponse_note(), "/getAuthorityWatch/", this.launcher.navigator, this.launcher.responsiveActivity);
            }
        }
    }

    @Override
    public void onError() {
        ContentDetailLauncher.closeOrReturn(this.launcher);
    }
}
