/*
 * Handles the plan list reply for a DetailFragment, removing ratingTask from pendingRequests on
 * every outcome. Response code "M00000" stores the plan list before applyPlanState runs; other
 * codes go to showErrorPage with "/searchPlanList/".
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.request.BaseRequest;

/**
 * 料金プラン一覧取得のコールバック。
 */
class PlanListCallback implements BaseRequest.ResultListener {
    final DetailFragment fragment;
    PlanListCallback(DetailFragment f) { this.fragment = f; }

    @Override
    public void onError() {
        // Failure drops ratingTask before cancelRequests runs, unlike success, which never
        // cancels.
        fragment.showLoading();
        fragment.pendingRequests.remove(fragment.ratingTask);
        fragment.cancelRequests();
    }

    @Override
    public void onSuccess(Object o) {
        fragment.pendingRequests.remove(fragment.ratingTask);
        API001_01_ResultDataBean resp = (API001_01_ResultDataBean) o;
        String respCode = resp.getResponse_code();
        String respMsg = resp.getResponse_msg();
        String respNote = resp.getResponse_note();

        if ("M00000".equals(respCode)) {
            fragment.planList = resp.getPlan_list();
            fragment.applyPlanState();
        } else {
            DetailFragment.showErrorPage(fragment, respCode, respMsg, respNote, "/searchPlanList/");
        }
    }
}
