/*
 * Handles the reply from /checkDeviceTerminalToken/ for a DeviceTerminalTokenChecker, using the
 * checker's activity, sessionManager and callback fields. Code E10077 sends the checker back to
 * request a new token. Every other code is passed to TvPlayerApp.showErrorPage: a true result
 * closes loading and the flow stops there, while a false result lets the checker's callback
 * proceed. A missing code or a failed request only closes loading.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import app.request.BaseRequest;

class TokenCheckCallback implements BaseRequest.ResultListener {
    TokenCheckCallback(DeviceTerminalTokenChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(Object resultObject) {
        API001_01_ResultDataBean responseBean = (API001_01_ResultDataBean) resultObject;
        if(responseBean.getResponse_code() != null)
        {
            // E10077 is the only code that triggers a fresh /giveDeviceTerminalToken/ request
            // instead of the error check, and loading stays shown for it.
            if("E10077".equals(responseBean.getResponse_code()))
            {
                this.checker.requestDeviceToken();
                return;
            }
            else
            {
                TvPlayerApp tvPlayerApp;
                // Only ResponsiveUIActivity and KidsModeTopActivity are handled. For any other
                // activity nothing happens and loading remains.
                if(this.checker.activity instanceof ResponsiveUIActivity)
                {
                    tvPlayerApp = (TvPlayerApp)this.checker.activity.getApplication();
                    // Even a success code goes through showErrorPage, and its boolean decides
                    // whether to stop or proceed.
                    if(tvPlayerApp.showErrorPage(responseBean.getResponse_msg(),
                                                 responseBean.getResponse_code(),
                                                 responseBean.getResponse_note(),
                                                 "/checkDeviceTerminalToken/",
                                                 this.checker.sessionManager,
                                                 (ResponsiveUIActivity)this.checker.activity))
                    {
                        ( (ResponsiveUIActivity)this.checker.activity ).dismissLoading();
                        // The responsive branch also dismisses any dialog controller, while the
                        // kids-mode branch below only closes loading.
                        if(( (ResponsiveUIActivity)this.checker.activity ).getDialogController() != null)
                        {
                            ( (ResponsiveUIActivity)this.checker.activity ).getDialogController().dismiss();
                        }
                    }
                    else
                    {
                        this.checker.callback.onProceed();
                    }
                }
                else if((this.checker.activity instanceof KidsModeTopActivity))
                {
                    tvPlayerApp = (TvPlayerApp)this.checker.activity.getApplication();
                    if(
                        tvPlayerApp.showErrorPage(responseBean.getResponse_msg(),
                                                  responseBean.getResponse_code(),
                                                  responseBean.getResponse_note(),
                                                  "/checkDeviceTerminalToken/",
                                                  this.checker.sessionManager,
                                                  (KidsModeTopActivity)this.checker.activity))
                    {
                        ( (KidsModeTopActivity)this.checker.activity ).dismissLoading();
                    }
                    else
                    {
                        // Loading is not closed before proceeding.
                        this.checker.callback.onProceed();
                    }
                }
                return;
            }
        }
        else
        {
            // With no code to judge, loading closes and the caller does not proceed.
            if(this.checker.activity instanceof BaseFragmentActivity)
            {
                ( (BaseFragmentActivity)this.checker.activity ).dismissLoading();
            }
            return;
        }
    }

    @Override
    public void onError() {
        // A failed request ends the flow the same way as a missing code.
        if(this.checker.activity instanceof BaseFragmentActivity)
        {
            ( (BaseFragmentActivity)this.checker.activity ).dismissLoading();
        }
    }

    /**
     * Holds the activity, navigator and callback that this reply acts on.
     */
    final DeviceTerminalTokenChecker checker;
}
