/*
 * Receives the search request result for the action bar. On success it dismisses the loading
 * indicator. A non-matching response code sends the user to the configured error page and closes
 * the popup. Otherwise the result goes to the action bar's result handler as either an
 * empty-result message or a data message.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.os.Bundle;
import android.os.Message;

import app.media.AppConfig;
import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import util.ResponseCodeUtil;

/**
 * buscar devolución de llamada
 */
class SearchCallback implements BaseRequest.ResultListener {

    final ActionBar actionBar;

    SearchCallback(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * cuando el éxito
     * @param result obtenido el resultado
     */
    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean searchBean;
        searchBean = (API001_01_ResultDataBean) result;
        // A null result leaves the loading indicator shown, since dismissal happens only inside
        // this branch.
        if (searchBean != null) {
            String code = searchBean.getResponse_code();
            actionBar.responsiveActivity.dismissLoading();

            // Any code that ResponseCodeUtil does not treat as equal to 1 counts as an error.
            if (!ResponseCodeUtil.isSame(1, ResponseCodeUtil.parse(code))) {
                String errorPageName = AppConfig.getString("error_page", null);
                Bundle errorBundle = new Bundle();
                errorBundle.putString("ERROR_MESSAGE", searchBean.getResponse_msg());
                errorBundle.putString("ERROR_CODE", searchBean.getResponse_code());
                errorBundle.putString("ERROR_NOTE", searchBean.getResponse_note());
                errorBundle.putString("ERROR_URL", actionBar.searchRequest.getEndpoint());
                actionBar.sessionStore.showFragment(actionBar.responsiveActivity, errorPageName, errorBundle);
                actionBar.popupWindow.dismiss();
                return;
            }

            // El número de entradas obtenidas
            int num_articles;
            // A null count is read as 0; a non-numeric count makes Integer.valueOf throw
            // NumberFormatException.
            num_articles = Integer.valueOf(searchBean.getCount() == null ? "0" : searchBean.getCount());
            if (num_articles == 0) {
                // What 0 signals no results, and what 1 below carries the bean under SearchData;
                // for example, a count of "12" stores "12" as analyticsKeyword and sends what 1.
                actionBar.resultHandler.sendEmptyMessage(0);
            } else {
                actionBar.analyticsKeyword = String.valueOf(num_articles);

                // Cree un mensaje y almacene el resultado como Bundle
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchData", searchBean);
                msg.setData(bundle);
                msg.what = 1;

                actionBar.resultHandler.sendMessage(msg);
            }
        }
    }

    /**
     * si hay un error
     */
    @Override
    public void onError() {
        // Errors only dismiss the loading indicator; nothing else is shown or closed.
        actionBar.responsiveActivity.dismissLoading();

    }
}
