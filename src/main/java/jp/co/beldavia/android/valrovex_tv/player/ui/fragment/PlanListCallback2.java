/*
 * Handles the reply to MyPageFragment's plan-list request. Each outcome first closes the loading
 * indicator and drops planRequest from the fragment's requests list. On code M00000 the returned
 * plans are stored and refreshPlanList redraws them; any other code packs the code, message, note
 * and the endpoint path into a Bundle and opens the page named by the "error_page" config entry. A
 * transport error only does the cleanup.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.BaseRequest;

class PlanListCallback2 implements BaseRequest.ResultListener {
    final MyPageFragment accountFragment;
    PlanListCallback2(MyPageFragment myPageFragment) {
        this.accountFragment = myPageFragment;
    }
    @Override
    public void onSuccess(Object response) {
        String tag = MyPageFragment.TAG;
        this.accountFragment.dismissLoading();
        MyPageFragment s = this.accountFragment;
        // Removing the finished request keeps a later cancel pass over requests from touching it.
        s.requests.remove(s.planRequest);
        API001_01_ResultDataBean dataBean = (API001_01_ResultDataBean) response;
        String code = dataBean.getResponse_code();
        if ("M00000".equals(code)) {
            MyPageFragment a = this.accountFragment;
            a.plans = dataBean.getPlan_list();
            this.accountFragment.refreshPlanList();
            return;
        }
        this.accountFragment.dismissLoading();
        String page = AppConfig.getString("error_page", null);
        Bundle b = new Bundle();
        b.putString("ERROR_CODE", code);
        b.putString("ERROR_MESSAGE", dataBean.getResponse_msg());
        b.putString("ERROR_NOTE", dataBean.getResponse_note());
        b.putString("ERROR_URL", "/searchPlanList/");
        FragmentNavigator navigator = this.accountFragment.navigator;
        Activity activity = this.accountFragment.attachedActivity;
        // Throws NullPointerException if the fragment has no navigator, before any page change.
        Objects.requireNonNull(navigator);
        // The error page opens only when the attached activity is a BaseFragmentActivity;
        // otherwise the error is not shown.
        if (activity instanceof BaseFragmentActivity) {
            navigator.showBaseFragment((BaseFragmentActivity) activity, page, b);
        }
    }

    @Override
    public void onError() {
        String tag = MyPageFragment.TAG;
        this.accountFragment.dismissLoading();
        MyPageFragment s = this.accountFragment;
        s.requests.remove(s.planRequest);
    }
}
