/*
 * Continues a DownloadController's flow once the device terminal token check lets it proceed.
 * Outside preload mode it starts the authority check through DownloadController.checkAuthority. In
 * preload mode, an authority bean already stored on the controller is handed to
 * handleAuthorityResult without a new request. If none is stored, loading is closed on the
 * activity matching the app mode.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class WatchAuthorityProceedListener implements DeviceTerminalTokenChecker.TokenCallback {
    WatchAuthorityProceedListener(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onProceed() {
        if (!this.controller.preloadMode) {
            DownloadController.checkAuthority(this.controller, false);
            return;
        }
        if (this.controller.authorityBean != null) {
            DownloadController downloadController = this.controller;
            API001_01_ResultDataBean resultBean = downloadController.authorityBean;
            // The preload flag passed here is always false, whereas AuthorityWatchCallback
            // forwards its own flag.
            DownloadController.handleAuthorityResult(downloadController, resultBean, false);
            return;
        }
        BaseFragmentActivity activity = ((TvPlayerApp) this.controller.context.getApplicationContext()).isAppModeOn() ? (KidsModeTopActivity) this.controller.context : (ResponsiveUIActivity) this.controller.context;
        activity.dismissLoading();
    }

    final DownloadController controller;
}
