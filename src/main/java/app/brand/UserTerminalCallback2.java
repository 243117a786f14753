/*
 * Result listener for the terminal list request. Only a response code equal to M00000 replaces the
 * fragment's list; other codes and onError leave it unchanged.
 */
package app.brand;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class UserTerminalCallback2 implements BaseRequest.ResultListener {
    final UserTerminalFragment host;

    UserTerminalCallback2(UserTerminalFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object result) {
        API001_01_ResultDataBean data = (API001_01_ResultDataBean) result;
        if ("M00000".equals(data.getResponse_code())) {
            // A null terminal list clears the shown list.
            UserTerminalFragment.setTerminalList(host, data.getUser_terminal_list());
        }
    }

    @Override
    public void onError() {

    }
}
