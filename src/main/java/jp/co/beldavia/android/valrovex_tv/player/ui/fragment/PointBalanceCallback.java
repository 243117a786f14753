/*
 * Handles the reply that carries MyPageFragment's point total. Success and failure both first
 * remove couponRequest from the fragment's requests list. On code M00000 the balance goes into
 * pointCount and refreshPointCount redraws it; any other code opens the "error_page" config page
 * with code, message, note and endpoint path. A transport error does nothing more.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.AppConfig;
import app.request.BaseRequest;
import app.bundle.BundleFactory;

class PointBalanceCallback implements BaseRequest.ResultListener {
    final MyPageFragment accountFragment;

    @Override
    public void onSuccess(Object response) {
        MyPageFragment s = this.accountFragment;
        s.requests.remove(s.couponRequest);
        API001_01_ResultDataBean dataBean = (API001_01_ResultDataBean) response;
        String code = dataBean.getResponse_code();
        String msg = dataBean.getResponse_msg();
        String note = dataBean.getResponse_note();
        if ("M00000".equals(code)) {
            MyPageFragment a = this.accountFragment;
            a.pointCount = dataBean.getBalance_point_total();
            MyPageFragment.refreshPointCount(a);
            return;
        }
        String page = AppConfig.getString("error_page", null);
        Bundle b = BundleFactory.create("ERROR_MESSAGE", msg, "ERROR_CODE", code);
        b.putString("ERROR_NOTE", note);
        b.putString("ERROR_URL", "/searchCouponList/");
        // No loading indicator is closed on this path, and the page opens on responsiveActivity
        // without a type check.
        this.accountFragment.navigator.showBaseFragment(this.accountFragment.responsiveActivity, page, b);
    }

    PointBalanceCallback(MyPageFragment myPageFragment) {
        this.accountFragment = myPageFragment;
    }

    @Override
    public void onError() {
        MyPageFragment s = this.accountFragment;
        s.requests.remove(s.couponRequest);
    }
}
