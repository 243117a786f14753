/*
 * Handles the reply to the watch-authority request made for a DownloadSelectDialog. A success code
 * stores the reply as the dialog's resultBean and refreshes the given item. Any other code opens
 * the configured error page on the host activity. A transport error only clears loading.
 */
package app.dialog;

import android.os.Bundle;

import app.bundle.BundleFactory;
import contentmodel.DownloadItem;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class AuthorityCallback implements BaseRequest.ResultListener
{
    final DownloadSelectDialog dialog;
    final DownloadItem item;
    
    AuthorityCallback(DownloadSelectDialog _dialog, DownloadItem _item)
    {
        this.dialog = _dialog;
        this.item = _item;
    }
    
    @Override
    public void onSuccess(Object result)
    {
        // Loading is cleared first, so neither branch leaves the indicator up.
        DownloadSelectDialog.hideLoading(dialog);
        API001_01_ResultDataBean dlRecord =  (API001_01_ResultDataBean) result;
        String respCode = dlRecord.getResponse_code();
        String respMsg = dlRecord.getResponse_msg();
        String errorPage = "";

        // Only M00000 counts as success. The bean is stored before refreshDownloadItem, so any
        // later updateWatchPeriod reads the new rights.
        if ("M00000".equals(respCode)) {
            dialog.resultBean = dlRecord;
            dialog.refreshDownloadItem(item);
        } else {
            DownloadSelectDialog.hideLoading(dialog);

            errorPage = AppConfig.getString(
                    "error_page", null);

            Bundle bundle = BundleFactory.create(
                    "ERROR_MESSAGE", respMsg,
                    "ERROR_CODE", respCode);
            // ERROR_URL is fixed to this request's endpoint, and unlike the detail request no
            // ERROR_NOTE is added.
            bundle.putString("ERROR_URL", "/getAuthorityWatch/");

            // The context is cast to the activity type for the current mode, and a mismatch throws
            // ClassCastException.
            if(dialog.app.isAppModeOn()) {
                ((KidsModeTopActivity) dialog.context).openScreen(errorPage, bundle);
            } else {
                FragmentNavigator.getInstance().showBaseFragment(
                        (ResponsiveUIActivity) dialog.context, errorPage, bundle);
            }
        }
    }
    
    @Override
    public void onError()
    {
        // A transport failure opens no error page and leaves the dialog's data as it was.
        DownloadSelectDialog.hideLoading(dialog);
    }
}
