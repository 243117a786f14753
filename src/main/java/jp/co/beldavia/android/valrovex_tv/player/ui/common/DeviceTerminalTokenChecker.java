/*
 * Makes sure a device terminal token is available before letting the caller continue through
 * TokenCallback.onProceed. checkDeviceToken shows loading and then does one of two things. If
 * TvPlayerApp holds no token, it requests a new one. Otherwise it verifies the stored token at
 * /checkDeviceTerminalToken/, and TokenCheckCallback handles the reply, which may fall back to
 * requestDeviceToken. requestDeviceToken calls /giveDeviceTerminalToken/ and, on success, saves
 * the token in TvPlayerApp and in the "deviceTerminalToken" preference before proceeding. Errors
 * close loading and show an error page. Two specific codes instead open a fragment through
 * FragmentNavigator on the main thread, using the "user_terminal_list" config value.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.BaseRequest;
import app.request.PurchaseListRequest;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

import org.apache.http.message.BasicNameValuePair;

public class DeviceTerminalTokenChecker {

    /**
     * TokenCheckCallback reads this field directly. Only BaseFragmentActivity instances get
     * loading and dialog handling here; other activities skip it.
     */
    Activity activity;

    /**
     * Invoked once a token is stored or verified. Loading is still showing when it is called.
     */
    TokenCallback callback;

    public interface TokenCallback {

        public void onProceed();
    }

    public DeviceTerminalTokenChecker(final Activity activity, TokenCallback callback)
    {
        this.activity = activity;
        this.sessionManager = FragmentNavigator.getInstance();
        this.callback = callback;
    }

    /**
     * The null initializer runs before the constructor body, so the FragmentNavigator singleton
     * set there is the value used for error pages and fragment navigation.
     */
    FragmentNavigator sessionManager = null;

    /**
     * check device token
     */
    public void checkDeviceToken()
    {
        if(activity instanceof BaseFragmentActivity)
        {
            ( (BaseFragmentActivity)activity ).showLoading();
        }
        // With no stored token there is nothing to verify, so a fresh one is requested straight
        // away.
        if(TvPlayerApp.getDeviceTerminalToken() == null)
        {
            requestDeviceToken();
        }
        else
        {
            // verify the stored device token with checkDeviceTerminalToken
            String deviceToken = TvPlayerApp.getDeviceTerminalToken();
            RequestParams requestParams = new RequestParams();
            List<BasicNameValuePair> httpParams = requestParams.getParams();
            requestParams.setEndpoint("/checkDeviceTerminalToken/");
            requestParams.setTimeout(2);
            // api parameters
            httpParams.add(new BasicNameValuePair("device_terminal_token", deviceToken));
            // login_token
            httpParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));

            // TokenCheckCallback receives the reply. On code E10077 it calls requestDeviceToken;
            // otherwise it lets showErrorPage decide between stopping and calling onProceed.
            new PurchaseListRequest(new TokenCheckCallback(this), requestParams).execute();
        }
    }

    /**
     * Package-private so TokenCheckCallback can fall back to it. Loading is expected to be showing
     * already, as checkDeviceToken and retryDeviceToken arrange.
     */
    final void requestDeviceToken()
    {
        // request device token from giveDeviceTerminalToken api
        RequestParams requestParams = new RequestParams();
        List<BasicNameValuePair> httpParams = requestParams.getParams();
        requestParams.setEndpoint("/giveDeviceTerminalToken/");
        requestParams.setTimeout(2);
        // api parameters
        // login_token
        httpParams.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        new PurchaseListRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object resultObject)
            {
                API001_01_ResultDataBean resultBean = (API001_01_ResultDataBean) resultObject;
                if(resultBean != null)
                {
                    if("M00000".equals(resultBean.getResponse_code()))
                    {
                        // Only M00000 with a token in the reply counts as success, and the token
                        // is stored before onProceed runs.
                        if(resultBean.getDevice_terminal_token() != null)
                        {
                            TvPlayerApp.setDeviceTerminalToken(resultBean.getDevice_terminal_token());
                            TvPlayerApp tvPlayerApp = (TvPlayerApp)activity.getApplication();
                            tvPlayerApp.putPreference("deviceTerminalToken",
                                                      resultBean.getDevice_terminal_token());
                            callback.onProceed();
                            return;
                        }
                        // M00000 without a token ends the flow here: loading closes and the caller
                        // never proceeds.
                        if(activity instanceof BaseFragmentActivity)
                        {
                            ( (BaseFragmentActivity)activity ).dismissLoading();
                        }
                    }
                    else if("E10113".equals(resultBean.getResponse_code())
                        || "E10146".equals(resultBean.getResponse_code()))
                    {
                        // Codes E10113 and E10146 are posted as message 1 to the main-looper
                        // handler. That handler opens the fragment from the "user_terminal_list"
                        // config instead of showing an error page.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        return;
                    }
                    else
                    {
                        // For any other code, loading and any dialog are closed, then the server's
                        // error for /giveDeviceTerminalToken/ is shown. Activities that are not a
                        // BaseFragmentActivity get no feedback.
                        Activity activity2 = DeviceTerminalTokenChecker.this.activity;
                        if(activity2 instanceof BaseFragmentActivity)
                        {
                            ( (BaseFragmentActivity)activity2 ).dismissLoading();
                            if(( (BaseFragmentActivity)DeviceTerminalTokenChecker.this.activity ).getDialogController() != null)
                            {
                                ( (BaseFragmentActivity)DeviceTerminalTokenChecker.this.activity ).getDialogController().dismiss();
                            }
                            ( (TvPlayerApp)DeviceTerminalTokenChecker.this.activity.getApplication() ).showErrorPage(resultBean.getResponse_msg(),
                                                                                                                      resultBean.getResponse_code(),
                                                                                                                      resultBean.getResponse_note(),
                                                                                                                      "/giveDeviceTerminalToken/",
                                                                                                                      sessionManager,
                                                                                                                      (BaseFragmentActivity)DeviceTerminalTokenChecker.this.activity);
                        }
                        return;
                    }
                }
                // The null check keeps the M00000-without-token path, which already closed loading
                // above, from closing it a second time.
                if(resultBean == null && activity instanceof BaseFragmentActivity)
                {
                    ( (BaseFragmentActivity)activity ).dismissLoading();
                }
            }

            @Override
            public void onError()
            {
                // A failed request only closes loading, and the callback is not called.
                if(activity instanceof BaseFragmentActivity)
                {
                    ( (BaseFragmentActivity)activity ).dismissLoading();
                }
            }
        }, requestParams).execute();
    }

    /**
     * request the device token again
     */
    public void retryDeviceToken()
    {
        // Skips verification and goes straight to requesting a new token, showing loading first as
        // requestDeviceToken expects.
        if(activity instanceof BaseFragmentActivity)
        {
            ( (BaseFragmentActivity)activity ).showLoading();
        }
        requestDeviceToken();
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread delivered
     * the request result. The message's what value selects the action.
     */
    @SuppressLint({"HandlerLeak", "ShowToast"}) private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1:
                    if(activity instanceof BaseFragmentActivity)
                    {
                        ( (BaseFragmentActivity)activity ).dismissLoading();
                        // The config value selects the fragment FragmentNavigator shows over the
                        // activity. Any open dialog is dismissed after the fragment is shown.
                        String userTerminalList = AppConfig.getString("user_terminal_list", null);
                        sessionManager.showBaseFragment((BaseFragmentActivity)activity, userTerminalList, null);
                        if(( (BaseFragmentActivity)activity ).getDialogController() != null)
                        {
                            ( (BaseFragmentActivity)activity ).getDialogController().dismiss();
                        }
                    }
                    break;
                case 2:
                    if(activity instanceof BaseFragmentActivity)
                    {
                        ( (BaseFragmentActivity)activity ).dismissLoading();
                    }
                    break;
            }
        }
    };
}
