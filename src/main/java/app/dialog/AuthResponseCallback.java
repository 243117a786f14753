package app.dialog;

import android.os.Bundle;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

/**
 * Result handler for the /getAuthorityWatch/ check that VideoQualityDialog.requestAuthority sends
 * after an order. A success code hands the result to handleAuthorityResult; any other code opens
 * the error page.
 */
class AuthResponseCallback implements BaseRequest.ResultListener {

    final VideoQualityDialog owner;

    AuthResponseCallback(VideoQualityDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onSuccess(Object target) {
        API001_01_ResultDataBean responseData = (API001_01_ResultDataBean) target;
        String resultCode = responseData.getResponse_code();
        if ("M00000".equals(resultCode)) {
            VideoQualityDialog.handleAuthorityResult(owner, responseData);
        } else {
            ((ResponsiveUIActivity) owner.context).dismissLoading();
            String fragmentName = AppConfig.getPath("error_page", null);
            Bundle bundle = BundleFactory.create(
                    "ERROR_MESSAGE", responseData.getResponse_msg(),
                    "ERROR_CODE", resultCode);
            bundle.putString("ERROR_NOTE", responseData.getResponse_note());
            bundle.putString("ERROR_URL", "/getAuthorityWatch/");
            owner.responseHelper.showBaseFragment(owner.activity, fragmentName, bundle);
        }
    }

    @Override
    public void onError() {
        // On error, only the loading indicator is dismissed.
        ((ResponsiveUIActivity) owner.context).dismissLoading();
    }
}
