/*
 * Shows the kids-mode unlock screen. The parent types a password, and it is compared with the one
 * stored on the application object. A match switches the app mode, sets the kids-mode flag and
 * restarts through LoadingActivity; a mismatch shows an error plus a clickable logout link. The OK
 * button and the keyboard's Done action both run submitPassword, which closes the keyboard first
 * and relies on the activity and application that onCreateView caches.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import app.media.PasswordMaskTransformation;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

/**
 * キッズモード要暗証時にパスワード入力画面表示
 * 親が暗証番号（パスワード）を入力して「OK」を押下。
 */

public class KidsModePasswordFragment extends BaseFragment {

    private static final String TAG = KidsModePasswordFragment.class.getSimpleName();

    /**
     * Set in onCreateView, which runs again whenever the retained instance gets a new view, so
     * this reference follows the current host activity.
     */
    private FragmentActivity activity;
    private LinearLayout baseContentLayout;
    private NestedScrollView scrollView;
    private Button confirmButton;
    private EditText passwordInput;
    private TextView wrongPasswordMessage;
    private TextView logoutInfoText;
    /**
     * Null until onCreateView runs, and both submitPassword and the logout link dereference it, so
     * they only work once the view has been created.
     */
    private TvPlayerApp app = null;
    private SpannableString logoutSpannable;
    /**
     * Sent as the analytics variable when the password matches; logoutScreenName is sent instead
     * when the logout link is tapped.
     */
    private String screenName = "キッズモード解除";
    private String logoutScreenName = "キッズモード_ログアウト";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so its fields survive while
        // onCreateView rebuilds the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();
        app = (TvPlayerApp) activity.getApplication();

        // 画面構成はここから記述
        RelativeLayout layout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        baseContentLayout = layout.findViewById(R.id.base_content_layout);
        // Inflated without a parent and then added to the content area of the frame built by the
        // superclass.
        scrollView = (NestedScrollView) inflater.inflate(R.layout.kidsmode_password, null);
        baseContentLayout.addView(scrollView);

        ActionBar ab = getActionBar();
        ab.getViewStyleButton().setVisibility(View.GONE);
        confirmButton = scrollView.findViewById(R.id.button_kidsmode_password_ok);
        passwordInput = scrollView.findViewById(R.id.edittext_kidsmode_password_input);
        // Do to change text input to password
        passwordInput.setTransformationMethod(new PasswordMaskTransformation());

        wrongPasswordMessage = scrollView.findViewById(R.id.text_kidsmode_password_wrong_message);
        logoutInfoText = scrollView.findViewById(R.id.text_kidsmode_password_logout_information_message);

        // Resizes the window while the keyboard is open so the scroll view shrinks instead of
        // being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword();
                }
                // Returns true for every action, so the editor consumes them all, but only Done
                // submits.
                return true;
            }
        });

        logoutSpannable = new SpannableString(getString(R.string.kidsmode_password_logout_information_message));
        ClickableSpan logoutSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsEvents.addVariables("キッズモード解除画面", logoutScreenName);
                // ログアウトを実行
                app.logout();
                // finish only schedules the activity's teardown, so the fragment can still start
                // LoadingActivity right after it.
                Intent intent = new Intent(activity, LoadingActivity.class);
                activity.finish();
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Opaque red with an underline, drawn on top of the default link style that super
                // applies.
                ds.setColor(0xffff0000);
                ds.setUnderlineText(true);
            }
        };

        // ログアウトに下線と赤色を付ける
        logoutSpannable.setSpan(logoutSpan, 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span set just above covers characters 20 to 24 (end index exclusive), so the string
        // resource must be at least 25 characters long or setSpan throws. LinkMovementMethod is
        // what lets that span receive taps.
        logoutInfoText.setText(logoutSpannable);
        logoutInfoText.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton.setOnClickListener(this);
        // Clicks on the input field also come to onClick, but no case matches its id, so only
        // super.onClick sees them.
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
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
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
        // Always returns false, and closes the keyboard as a side effect each time it is queried.
        hideKeyboard();
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch(view.getId()) {
            case R.id.button_kidsmode_password_ok:
                submitPassword();
                break;
        }
    }

    /**
     * Compares the typed text with the stored password using exact, case-sensitive String.equals,
     * so a null stored password never matches. For example, with "abc1" stored, "abc1" unlocks, ""
     * shows the empty-input message and "ABC1" shows the wrong-password message. Both error cases
     * also reveal the logout link, so the user can log out instead.
     */
    public void submitPassword() {
        hideKeyboard();

        String password = passwordInput.getText().toString();
        String passwordRegister = app.getKidsModePassword();
        if (password.equals(passwordRegister)) {
            AnalyticsEvents.addVariables("キッズモード解除画面", screenName);
            app.setAppMode(0);
            app.setKidsModeActive(true);

            Intent intent = new Intent(activity, LoadingActivity.class);
            activity.finish();
            startActivity(intent);
        } else {
            // 入力された暗証番号と登録された暗証番号が一致しない場合
            if (passwordInput.getText().toString().length() == 0) {
                // 暗証番号が空の場合
                wrongPasswordMessage.setText(R.string.kidsmode_password_empty_message);
            } else {
                wrongPasswordMessage.setText(R.string.kidsmode_password_wrong_message);
            }
            // Once shown, the message stays visible on later failed attempts; only its text
            // switches between the empty and wrong cases.
            wrongPasswordMessage.setVisibility(View.VISIBLE);
            logoutInfoText.setVisibility(View.VISIBLE);
        }
    }
}
