/*
 * Receives the result of the /getAuthorityWatch/ request for a DownloadController and routes it by
 * response code. A bean with code M00000 is stored on the controller as authorityBean and handed
 * to DownloadController.handleAuthorityResult, together with the preload flag fixed at
 * construction. Any other code closes the loading indicator and any open dialog, then asks
 * TvPlayerApp.showErrorPage to present the server's message, code and note. A null bean or a
 * failed request only closes the loading indicator.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.media.FragmentNavigator;
import app.request.BaseRequest;

class AuthorityWatchCallback implements BaseRequest.ResultListener {
    /**
     * The controller's context must be the activity that matches the app mode, or the casts below
     * fail: KidsModeTopActivity while isAppModeOn is true, ResponsiveUIActivity otherwise.
     */
    AuthorityWatchCallback(DownloadController controller, boolean preload) {
        this.controller = controller;
        this.preload = preload;
    }

    @Override
    public void onSuccess(Object resultObject) {
        API001_01_ResultDataBean resultBean = (API001_01_ResultDataBean) resultObject;
        BaseFragmentActivity activity;
        if (resultBean != null) {
            // M00000 is the only code treated as success. The bean is stored on the controller
            // before it is handed on, so WatchAuthorityProceedListener can later reuse it without
            // a new request.
            if ("M00000".equals(resultBean.getResponse_code())) {
                this.controller.authorityBean = resultBean;
                if (this.controller.authorityBean != null) {
                    DownloadController downloadController = this.controller;
                    API001_01_ResultDataBean resultDataBean = downloadController.authorityBean;
                    DownloadController.handleAuthorityResult(downloadController, resultDataBean, this.preload);
                    return;
                }
                if (!((TvPlayerApp) this.controller.context.getApplicationContext()).isAppModeOn()) {
                    activity = (ResponsiveUIActivity) this.controller.context;
                } else {
                    activity = (KidsModeTopActivity) this.controller.context;
                }
                activity.dismissLoading();
            } else {
                TvPlayerApp tvPlayerApp = (TvPlayerApp) this.controller.context.getApplicationContext();
                // App mode decides which activity type the context is cast to. Both branches close
                // loading, dismiss the dialog controller only when one exists, and then show the
                // error page for /getAuthorityWatch/.
                if (tvPlayerApp.isAppModeOn()) {
                    ((KidsModeTopActivity) this.controller.context).dismissLoading();
                    if (((KidsModeTopActivity) this.controller.context).getDialogController() != null) {
                        ((KidsModeTopActivity) this.controller.context).getDialogController().dismiss();
                    }
                    tvPlayerApp.showErrorPage(resultBean.getResponse_msg(), resultBean.getResponse_code(), resultBean.getResponse_note(), "/getAuthorityWatch/", FragmentNavigator.getInstance(), (KidsModeTopActivity) this.controller.context);
                } else {
                    ((ResponsiveUIActivity) this.controller.context).dismissLoading();
                    if (((ResponsiveUIActivity) this.controller.context).getDialogController() != null) {
                        ((ResponsiveUIActivity) this.controller.context).getDialogController().dismiss();
                    }
                    tvPlayerApp.showErrorPage(resultBean.getResponse_msg(),
                            resultBean.getResponse_code(),
                            resultBean.getResponse_note(),
                            "/getAuthorityWatch/",
                            FragmentNavigator.getInstance(), (ResponsiveUIActivity) this.controller.context);
                }
            }
        } else {
            // With no bean there is nothing to report, so only the loading indicator is closed.
            if (!((TvPlayerApp) this.controller.context.getApplicationContext()).isAppModeOn()) {
                activity = (ResponsiveUIActivity) this.controller.context;
            } else {
                activity = (KidsModeTopActivity) this.controller.context;
            }
            activity.dismissLoading();
        }
    }

    /**
     * A failed request is treated like a null bean: loading is closed and no error page is shown.
     */
    @Override
    public void onError() {
        BaseFragmentActivity activity;
        if (!((TvPlayerApp) this.controller.context.getApplicationContext()).isAppModeOn()) {
            activity = (ResponsiveUIActivity) this.controller.context;
        } else {
            activity = (KidsModeTopActivity) this.controller.context;
        }
        activity.dismissLoading();
    }

    final DownloadController controller;

    /**
     * Forwarded unchanged to handleAuthorityResult on success.
     */
    final boolean preload;
}
