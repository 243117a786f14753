/*
 * Handles the reply to the plan-list request from the others menu. Both callbacks first hide the
 * loading indicator and remove planRequest from the fragment's pending requests. A success with
 * code "M00000" stores the plan list and refreshes the notice text. Any other code opens the error
 * page for the plan-list endpoint, and a transport error clears the content items.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;

class PlanListCallback3 implements BaseRequest.ResultListener {

    final OthersMenuFragment owner;

    PlanListCallback3(OthersMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {

        final String tag = OthersMenuFragment.TAG;

        this.owner.dismissLoading();

        this.owner.requests.remove(this.owner.planRequest);
        final API001_01_ResultDataBean responseObject = (API001_01_ResultDataBean) data;
        if ("M00000".equals(responseObject.getResponse_code())) {
            this.owner.planList = (responseObject).getPlan_list();
            this.owner.refreshNoticeText();
        } else {
            OthersMenuFragment.showErrorPage(this.owner, responseObject.getResponse_code(), responseObject.getResponse_msg(),
                    responseObject.getResponse_note(), "/searchPlanList/");

        }
    }

    @Override
    public void onError() {

        final String tag = OthersMenuFragment.TAG;
        this.owner.dismissLoading();

        this.owner.requests.remove(this.owner.planRequest);
        this.owner.clearContentItems();
    }
}
