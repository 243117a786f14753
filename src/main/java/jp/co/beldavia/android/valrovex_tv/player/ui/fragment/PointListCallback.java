/*
 * Handles the point total reply for a MyPageFragment; pointRequest is removed from requests on
 * success, error code or failure alike. Code "M00000" stores the balance in couponCount and
 * refreshes the display. Any other code opens the fragment named by the "error_page" setting with
 * the ERROR_* keys ErrorFragment reads.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import app.bundle.BundleFactory;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.AppConfig;
import app.request.BaseRequest;

/**
 * ポイント一覧取得のコールバック
 */
class PointListCallback implements BaseRequest.ResultListener {
    final MyPageFragment userInfoFragment;

    PointListCallback(MyPageFragment myPageFragment) {
        this.userInfoFragment = myPageFragment;
    }

    @Override
    public void onError() {
        this.userInfoFragment.requests.remove(this.userInfoFragment.pointRequest);
    }

    @Override
    public void onSuccess(Object o) {
        this.userInfoFragment.requests.remove(this.userInfoFragment.pointRequest);
        API001_01_ResultDataBean resp = (API001_01_ResultDataBean) o;
        String respCode = resp.getResponse_code();
        String respMsg = resp.getResponse_msg();
        String respNote = resp.getResponse_note();
        if ("M00000".equals(respCode)) {
            this.userInfoFragment.couponCount = resp.getBalance_point_total();
            MyPageFragment.refreshCouponCount(this.userInfoFragment);
            // Returning here keeps a successful reply from reaching the error page.
            return;
        }
        String errorPage = AppConfig.getString("error_page", null);
        Bundle args = BundleFactory.create("ERROR_MESSAGE", respMsg, "ERROR_CODE", respCode);
        args.putString("ERROR_NOTE", respNote);
        // "/searchTtvPointList/" becomes ERROR_URL, which ErrorFragment combines with the code to
        // classify the error.
        args.putString("ERROR_URL", "/searchTtvPointList/");
        this.userInfoFragment.navigator.showFragment(this.userInfoFragment.responsiveActivity, errorPage, args);
    }
}
