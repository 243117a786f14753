/*
 * Handles the result of a user terminal list request for a ServerLoginListFragment. On success it
 * hides loading and stores the result on the owner. It then either appends the terminals or opens
 * an error page when the code is not "M00000". On failure it clears the owner's requests and hides
 * loading.
 */
package app.brand;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class UserTerminalCallback implements BaseRequest.ResultListener {
	final ServerLoginListFragment owner;

	UserTerminalCallback(ServerLoginListFragment serverLoginListFragment) {
		owner = serverLoginListFragment;
	}

	@Override
	public void onSuccess(Object dataObj) {
		// BaseFragment.dismissLoading dismisses the activity's loading indicator.
		owner.dismissLoading();
		owner.lastResult = (API001_01_ResultDataBean) dataObj;
		if ("M00000".equals(owner.lastResult.getResponse_code())) {
			owner.terminalList.addAll(owner.lastResult.getUser_terminal_list());
			// Message 1 tells the owner's handler that terminalList has new entries.
			owner.handler.sendEmptyMessage(1);
		} else {
			ServerLoginListFragment.showErrorPage(owner,
					owner.lastResult.getResponse_code(),
					owner.lastResult.getResponse_msg(),
					owner.lastResult.getResponse_note(),
					"/searchUserTerminalList/");
		}
	}

	@Override
	public void onError() {
		owner.clearRequests();
		owner.dismissLoading();
	}
}
