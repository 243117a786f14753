/*
 * Handles the reply to the order request that VideoQualityDialog.orderItem sends. A result code
 * other than M00000 hides the loading indicator and opens the error page. M00000 clears the
 * dialog's busy flag and moves on to the watch-authority request. A transport error only hides the
 * loading indicator.
 */
package app.dialog;

import android.os.Bundle;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * 「オーダーする」のリスナ
 */
class AuthorityResultCallback implements BaseRequest.ResultListener {

    final VideoQualityDialog owner;

    @Override
    public void onSuccess(Object target) {
        API001_01_ResultDataBean responseData = 
                (API001_01_ResultDataBean) target;
        String resultCode = responseData.getResponse_code();
        String resultMsg = responseData.getResponse_msg();
        String resultNote = responseData.getResponse_note();
        // Any code but M00000, null included, counts as failure; the bundle gives the error page
        // the message, code, note and the endpoint path that failed.
        if (!"M00000".equals(resultCode)) {
            ((ResponsiveUIActivity) owner.context).dismissLoading();
            String fragmentName = AppConfig.getPath("error_page", null);
            Bundle bundle = BundleFactory.create(
                    "ERROR_MESSAGE", resultMsg, 
                    "ERROR_CODE", resultCode);
            bundle.putString("ERROR_NOTE", resultNote);
            bundle.putString("ERROR_URL", "/orderItem/");
            FragmentNavigator responseHelper = owner.responseHelper;
            responseHelper.showBaseFragment(owner.activity, fragmentName, bundle);
            return;
        } else {
            // busy is cleared before requestAuthority, so if handleAuthorityResult finds no watch
            // right yet it posts ContinueRunnable after 500 ms instead of showing the error.
            owner.busy = false;
            VideoQualityDialog.requestAuthority(owner);
            return;
        }
    }

    @Override
    public void onError() {
        ((ResponsiveUIActivity) owner.context).dismissLoading();
    }

    AuthorityResultCallback(VideoQualityDialog dialog) {
        super();
        owner = dialog;
    }
}
