/*
 * Lets a logged-in parent set or reset the kids-mode password. The field is prefilled with any
 * stored password. On submit the text must consist only of ASCII letters and digits; it is then
 * saved, kids mode is switched on and the app restarts through LoadingActivity. A user who is not
 * logged in is sent to a web view login page instead, and nothing is saved.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.PasswordMaskTransformation;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

/**
 * キッズモード要暗証時にパスワード設定画面
 * 親が英数字の暗証番号（パスワード）をセットするまたは再セット入力画面
 */

public class KidsModeRegisterFragment extends BaseFragment {

    private static final String TAG = KidsModeRegisterFragment.class.getSimpleName();

    /**
     * Cast in onCreateView, so this fragment must be hosted by ResponsiveUIActivity; any other
     * host throws ClassCastException there.
     */
    private ResponsiveUIActivity activity;
    private LinearLayout baseContentLayout;
    private NestedScrollView scrollView;
    private Button registerButton;
    private EditText passwordInput;
    private TextView errorMessage;
    /**
     * Kept as a plain Application and cast to TvPlayerApp at each use.
     */
    private Application application;
    private String screenName = "キッズモード暗証番号設定";
    private FragmentNavigator navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across configuration changes, so onCreateView refreshes the cached
        // activity, application and navigator.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = (ResponsiveUIActivity) getActivity();
        application = getActivity().getApplication();
        navigator = FragmentNavigator.getInstance();

        // 画面構成はここから記述
        RelativeLayout layout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        baseContentLayout = layout.findViewById(R.id.base_content_layout);
        scrollView = (NestedScrollView) inflater.inflate(R.layout.kidsmode_notice, null);
        baseContentLayout.addView(scrollView);

        ActionBar ab = getActionBar();
        ab.getViewStyleButton().setVisibility(View.GONE);
        registerButton = scrollView.findViewById(R.id.button_kidsmode_password_register_ok);
        passwordInput = scrollView.findViewById(R.id.edittext_kidsmode_password_register_input);
        // Do to change text input to password
        passwordInput.setTransformationMethod(new PasswordMaskTransformation());
        // Because of this prefill, submitting the unchanged text saves the same password again.
        if (((TvPlayerApp) application).getKidsModePassword() != null) {
            passwordInput.setText(((TvPlayerApp) application).getKidsModePassword());
        }
        errorMessage = scrollView.findViewById(R.id.text_kidsmode_password_register_error_message);

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    registerPassword();
                }
                // Consumes every editor action, but only Done calls registerPassword.
                return true;
            }
        });

        registerButton.setOnClickListener(this);
        // The input's clicks reach onClick, but only the register button's id has a case there.
        passwordInput.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onConfigurationChanged(Configuration res) {
        super.onConfigurationChanged(res);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hideKeyboard() {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            } catch (NullPointerException e) {
                // キーボードを閉じられない場合は何もしない
            }
        }
    }

    /**
     * アクションバーのViewスタイルボタンの表示状態を定義
     */
    @Override
    public boolean canShowStyleButton() {
        // Always returns false, and closes the keyboard whenever it is queried.
        hideKeyboard();
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch(view.getId()) {
            case R.id.button_kidsmode_password_register_ok:
                registerPassword();
                break;
        }
    }

    /**
     * Login is checked before the format, so a logged-out user is sent to login even when the
     * password is valid. The pattern needs one or more ASCII letters or digits across the whole
     * string: "ab12" passes, while "", "ab 12" and full-width digits fail and show the error.
     * Because of the ^ and $ anchors, find() accepts exactly what matches() would.
     */
    public void registerPassword() {
        hideKeyboard();

        String password = passwordInput.getText().toString();
        if (!TvPlayerApp.isLoggedIn()) {
            String keyUrl = "URL";
            String url = "https://www.rental-login.example/netdvd/sp/selectLogin.do?activity=1";
            String keyCallBackType = "CALL_BACK_TYPE";
            String callBackType = "5";
            // Bundles the login URL under the key URL and callback type "5" under CALL_BACK_TYPE
            // for the web view page.
            Bundle args = BundleFactory.create(keyUrl, url, keyCallBackType, callBackType);
            // The fragment class is looked up by key in AppConfig, with null as the default if the
            // key is absent.
            String classKey = AppConfig.getProperty("WEB_VIEW_FRAGMENT", null);
            navigator.showBaseFragment(activity, classKey, args);
            // Returns before validation, so nothing is stored until the user is logged in.
            return;
        }
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(password);
        if (matcher.find()) {
            // 暗証番号の書式が正しい場合
            ((TvPlayerApp) application).setKidsModePassword(password);
            // 暗証番号を設定後キッズモード稼働状態に。
            AnalyticsEvents.addVariables("その他メニュー", screenName);
            // Unlike the unlock screen, which calls setAppMode on the application object, this
            // calls the fragment's own setAppMode.
            setAppMode(1);
            ((TvPlayerApp) application).setKidsModeActive(true);

            // finish only schedules the activity's teardown, so startActivity on the fragment
            // still runs after it.
            Intent intent = new Intent(activity, LoadingActivity.class);
            activity.finish();
            startActivity(intent);
        } else {
            // 暗証番号の書式が誤っている場合エラーメッセージを表示する
            errorMessage.setVisibility(View.VISIBLE);
        }
    }
}
