/*
 * Receives the reply to the request sent by TerminalLoginAdapter after a terminal is removed, and
 * writes its results back into that adapter's shared fields. On each reply it first hides the
 * loading indicator of whichever activity type the app mode selects. It then stores the response
 * on the adapter and either saves the new device terminal token and opens the finish screen, or
 * reports the error with this endpoint's path.
 */
package adapter;

import app.media.AppConfig;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class DeviceTokenCallback implements BaseRequest.ResultListener {
    final TerminalLoginAdapter owner;

    DeviceTokenCallback(TerminalLoginAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onSuccess(Object pObj) {

        // With app mode on, the context must be a KidsModeTopActivity; otherwise it must be a
        // ResponsiveUIActivity, or the cast throws.
        if (owner.app.isAppModeOn()) {
            ((KidsModeTopActivity) owner.context).dismissLoading();
        } else {
            ((ResponsiveUIActivity) owner.context).dismissLoading();
        }

        owner.response = (API001_01_ResultDataBean) pObj;

        if ("M00000".equals(owner.response.getResponse_code())) {
            // With a success code but no token, nothing is saved and no screen opens.
            if (owner.response.getDevice_terminal_token() != null) {
                // The token is kept both in memory and in preferences under deviceTerminalToken.
                // The screen named by the config key server_login_finish is then opened.
                TvPlayerApp.setDeviceTerminalToken(owner.response.getDevice_terminal_token());
                owner.app.putPreference("deviceTerminalToken", owner.response.getDevice_terminal_token());
                owner.resultMessage = AppConfig.getValue("server_login_finish", null);

                if (owner.app.isAppModeOn()) {
                    owner.kidsActivity.openScreen(owner.resultMessage, null);
                } else {
                    owner.dialogHelper.showBaseFragment(owner.responsiveActivity, owner.resultMessage, null);
                }
            }

        } else {
            owner.reportError(owner.response.getResponse_code(), owner.response.getResponse_msg(), owner.response.getResponse_note(), "/giveDeviceTerminalToken/");
        }
    }

    @Override
    public void onError() {
        // A network failure cancels every request the adapter still tracks before hiding the
        // loading indicator.
        owner.cancelPendingRequests();

        if (owner.app.isAppModeOn()) {
            ((KidsModeTopActivity) owner.context).dismissLoading();
        } else {
            ((ResponsiveUIActivity) owner.context).dismissLoading();
        }
    }
}
