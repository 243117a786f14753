/*
 * Handles the user info reply for a MyPageFragment. Response fields are read and userInfoRequest
 * is removed from requests before branching, so every outcome drops it. Code "M00000" stores the
 * user type in membershipType and then calls showPremiumLink. Other codes open the fragment named
 * by the "error_page" setting with an ERROR_* bundle whose URL is "/getUserInfo/".
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import app.bundle.BundleFactory;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.AppConfig;
import app.request.BaseRequest;

/**
 * ユーザ情報取得のコールバック
 */
class UserInfoCallback implements BaseRequest.ResultListener {
    final MyPageFragment userInfoFragment;

    UserInfoCallback(MyPageFragment myPageFragment) {
        this.userInfoFragment = myPageFragment;
    }

    @Override
    public void onError() {
        // A failed call only drops the request; no error page is shown.
        this.userInfoFragment.requests.remove(this.userInfoFragment.userInfoRequest);
    }

    @Override
    public void onSuccess(Object obj) {
        API001_01_ResultDataBean api001_01_ResultDataBean = (API001_01_ResultDataBean) obj;
        String response_code = api001_01_ResultDataBean.getResponse_code();
        String response_msg = api001_01_ResultDataBean.getResponse_msg();
        String response_note = api001_01_ResultDataBean.getResponse_note();
        this.userInfoFragment.requests.remove(this.userInfoFragment.userInfoRequest);
        if ("M00000".equals(response_code)) {
            api001_01_ResultDataBean.getTtv_id();
            // membershipType is assigned before showPremiumLink is called.
            this.userInfoFragment.membershipType = api001_01_ResultDataBean.getDiscas_user_type();
            this.userInfoFragment.showPremiumLink();
            return;
        }
        String errorPage = AppConfig.getString("error_page", null);
        // The keys match the ones ErrorFragment.onCreateView reads.
        Bundle args = BundleFactory.create("ERROR_MESSAGE", response_msg, "ERROR_CODE", response_code);
        args.putString("ERROR_NOTE", response_note);
        args.putString("ERROR_URL", "/getUserInfo/");
        this.userInfoFragment.navigator.showFragment(this.userInfoFragment.responsiveActivity, errorPage, args);
    }
}
