/*
 * Shows an error screen from the ERROR_CODE, ERROR_MESSAGE, ERROR_URL and ERROR_NOTE arguments
 * and, when the user leaves it, routes the app to a recovery step chosen by the error.
 * onCreateView reads the arguments, fills the title and message, and stores the activity and
 * navigator that both handlers need, so it must run before any handler. The action-bar back
 * button, the in-layout back button and canShowStyleButton all pick the kids-mode or regular
 * handler. Each handler classifies code plus URL with ResponseCodeUtil, navigates, then notifies
 * the static callback shared by every instance.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import app.media.FragmentNavigator;

public class ErrorFragment extends BaseFragment {

    private TextView errorInfoView;
    private Button backButton2;

    private View.OnClickListener clickListener;
    private String errorMessage= "";
    private String errorCode;
    private String errorUrl;
    private String errorNote;
    private Bundle arguments;

    private FragmentNavigator navigator;
    private FragmentActivity activity;

    /**
     * Shared by every ErrorFragment instance and kept until setErrorCallback replaces it; both
     * handlers cast it to StoreTopFragment.DefaultErrorCallback before calling notifyError(null),
     * so only that type may be registered.
     */
    private static StoreTopFragment.ErrorCallback callback;

    /**
     * Regular-mode routing; it does nothing, not even the callback, when errorCode is null. Each
     * class picks one of three outcomes: back out one level (popBackStack on phone, hideSidePanel
     * on tablet), reset (clearSelection on phone, finishAllTasks on tablet), or finishAllTasks on
     * both. Some classes first release the player. Example: class 14 with errorUrl
     * "/deleteUserBookmark/" backs out, while class 14 with any other URL resets.
     */
    private void handleErrorForUser() {
        this.activity.getSupportFragmentManager().getFragments().size();
        if (errorCode != null) {
            this.activity.getSupportFragmentManager();
            // エラー種別ごとの画面遷移
            switch (ResponseCodeUtil.classify(ResponseCodeUtil.buildKey(errorCode, errorUrl))) {
                // Releases the player only for note "1001" on a ResponsiveUIActivity host, then
                // resets.
                case 7:
                    if ("1001".equals(this.errorNote)) {
                        if (this.activity instanceof ResponsiveUIActivity) {
                            ((ResponsiveUIActivity)this.activity).releasePlayer();
                        }
                    }
                    if (!isTabletLayout()) {
                        navigator.clearSelection(activity);
                    } else {
                        ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    }
                    break;
                // Releases the player for code "E10001", or for "E90005" with note "1001"; every
                // class-8 error then finishes all tasks whatever the layout.
                case 8:
                    if ("E10001".equals(this.errorCode) || ("E90005".equals(this.errorCode) && "1001".equals(this.errorNote))) {
                        ((ResponsiveUIActivity)this.activity).releasePlayer();
                    }
                    ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    break;
                // Same release test as class 8, guarded by the host type, but this class backs out
                // one level instead of finishing tasks.
                case 9:
                    if ("E10001".equals(this.errorCode) || ("E90005".equals(this.errorCode) && "1001".equals(this.errorNote))) {
                        if (this.activity instanceof ResponsiveUIActivity) {
                            ((ResponsiveUIActivity)this.activity).releasePlayer();
                        }
                    }
                    this.activity.getSupportFragmentManager();
                    if (!isTabletLayout()) {
                        navigator.popBackStack(responsiveActivity);
                    } else {
                        navigator.hideSidePanel(responsiveActivity);
                    }
                    break;
                // These classes only back out one level and never touch the player.
                case 10:
                case 11:
                case 15:
                case 17:
                case 18:
                case 19:
                case 20:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 36:
                case 37:
                case 38:
                    if (!isTabletLayout()) {
                        navigator.popBackStack(responsiveActivity);
                    } else {
                        navigator.hideSidePanel(responsiveActivity);
                    }
                    break;
                // The player is released whenever the host is a ResponsiveUIActivity, with no code
                // or note test, before the reset.
                case 13:
                case 25:
                case 26:
                    if (this.activity instanceof ResponsiveUIActivity) {
                        ((ResponsiveUIActivity)this.activity).releasePlayer();
                    }
                    if (!isTabletLayout()) {
                        navigator.clearSelection(activity);
                    } else {
                        ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    }
                    break;
                // The break inside the bookmark branch is what keeps a failed bookmark deletion
                // from falling through to the reset below.
                case 14:
                    if ("/deleteUserBookmark/".equals(errorUrl)) {
                        if (!isTabletLayout()) {
                            navigator.popBackStack(responsiveActivity);
                        } else {
                            navigator.hideSidePanel(responsiveActivity);
                        }
                        break;
                    }
                    if (!isTabletLayout()) {
                        navigator.clearSelection(activity);
                    } else {
                        ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    }
                    break;
                // Both branches are identical, so every class-16 error backs out one level,
                // "/registerReview/" or not.
                case 16:
                    if ("/registerReview/".equals(errorUrl)) {
                        if (!isTabletLayout()) {
                            navigator.popBackStack(responsiveActivity);
                        } else {
                            navigator.hideSidePanel(responsiveActivity);
                        }
                    } else {
                        if (!isTabletLayout()) {
                            navigator.popBackStack(responsiveActivity);
                        } else {
                            navigator.hideSidePanel(responsiveActivity);
                        }
                    }
                    break;
                // Finishes all tasks on phone and tablet alike, with no navigator call.
                case 21:
                    ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    break;
                // Classes 12, 34, 40 and any value not listed share the reset outcome.
                case 12:
                case 34:
                case 40:
                default:
                    if (!isTabletLayout()) {
                        navigator.clearSelection(activity);
                    } else {
                        ((TvPlayerApp)activity.getApplication()).finishAllTasks();
                    }
                    break;
            }
            // Runs after navigation for every class, passing null.
            if (callback != null) {
                ((StoreTopFragment.DefaultErrorCallback) callback).notifyError(null);
            }
        }
    }

    /**
     * Kids-mode routing; it requires the host to be a KidsModeTopActivity, because most branches
     * cast to it. Outcomes are a redraw with initView(null), refresh(), or a restart made of
     * logoutApp, finishAllTasks, then LoadingActivity started from this fragment.
     */
    private void handleErrorForKidsMode() {
        activity.getSupportFragmentManager().getFragments().size();
        if (this.errorCode != null) {
            Intent intent;
            // エラー種別ごとの画面遷移
            switch (ResponseCodeUtil.classify(ResponseCodeUtil.buildKey(this.errorCode, errorUrl))) {
                // Note "1001" restarts the app from LoadingActivity; any other note redraws the
                // top screen with initView(null).
                case 7:
                    if ("1001".equals(this.errorNote)) {
                        ((KidsModeTopActivity) this.activity).logoutApp();
                        intent = new Intent(this.activity, LoadingActivity.class);
                        ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                        startActivity(intent);
                        break;
                    }
                    ((KidsModeTopActivity)this.activity).initView(null);
                    break;
                case 8:
                    // This test is the negation of the release test used in regular mode: it holds
                    // unless the code is "E10001" or the code is "E90005" with note "1001".
                    // Example: code "E90005" with note "2000" only finishes tasks, while with note
                    // "1001" it also logs out. Unlike class 9, no LoadingActivity is started.
                    if (!"E10001".equals(this.errorCode) && (!"E90005".equals(this.errorCode) || !"1001".equals(this.errorNote))) {
                        ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                        break;
                    }
                    ((KidsModeTopActivity) this.activity).logoutApp();
                    ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                    break;
                case 9:
                    // Codes that pass the same test just redraw; "E10001", or "E90005" with note
                    // "1001", log out and restart from LoadingActivity.
                    if (!"E10001".equals(this.errorCode) && (!"E90005".equals(this.errorCode) || !"1001".equals(this.errorNote))) {
                        ((KidsModeTopActivity)this.activity).initView(null);
                        break;
                    }
                    ((KidsModeTopActivity) this.activity).logoutApp();
                    intent = new Intent(this.activity, LoadingActivity.class);
                    ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                    startActivity(intent);
                    break;
                // These classes only call refresh() on the host.
                case 10:
                case 11:
                case 15:
                case 17:
                case 18:
                case 19:
                case 20:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 36:
                case 37:
                case 38:
                    ((KidsModeTopActivity)this.activity).refresh();
                    break;
                // Always logs out and restarts, with no code or note test.
                case 13:
                    ((KidsModeTopActivity) this.activity).logoutApp();
                    intent = new Intent(this.activity, LoadingActivity.class);
                    ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                    startActivity(intent);
                    break;
                case 14:
                    // A failed bookmark deletion refreshes; other class-14 errors redraw with
                    // initView(null).
                    if ("/deleteUserBookmark/".equals(errorUrl)) {
                        ((KidsModeTopActivity)this.activity).refresh();
                        break;
                    }
                    ((KidsModeTopActivity)this.activity).initView(null);
                    break;
                case 16:
                    // Same split as class 14, keyed on "/registerReview/".
                    if ("/registerReview/".equals(errorUrl)) {
                        ((KidsModeTopActivity)this.activity).refresh();
                        break;
                    }
                    ((KidsModeTopActivity)this.activity).initView(null);
                    break;
                case 21:
                    ((TvPlayerApp)this.activity.getApplication()).finishAllTasks();
                    break;
                // Like class 13, but the selected tab is set to 0 before tasks are finished and
                // LoadingActivity starts.
                case 25:
                case 26:
                    ((KidsModeTopActivity) this.activity).logoutApp();
                    ((TvPlayerApp) this.activity.getApplication()).setSelectedTab(0);

                    intent = new Intent(this.activity, LoadingActivity.class);

                    ((TvPlayerApp) this.activity.getApplication()).finishAllTasks();

                    startActivity(intent);
                    break;
                // Classes 12, 34 and 40 have no kids-mode case and land here.
                default:
                    ((KidsModeTopActivity)this.activity).initView(null);
                    break;
            }
            if (callback != null) {
                ((StoreTopFragment.DefaultErrorCallback) callback).notifyError(null);
            }
        }
    }

    /**
     * Static, so it changes the callback for every instance; passing null turns off the
     * notification after routing.
     */
    public static void setErrorCallback(StoreTopFragment.ErrorCallback callback) {
        ErrorFragment.callback = callback;
    }

    /**
     * Runs the same error routing as the back buttons as a side effect and always returns true, so
     * each call triggers routing.
     */
    @Override
    public boolean canShowStyleButton() {
        if (isKidsMode()) {
            handleErrorForKidsMode();
        } else {
            handleErrorForUser();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dismisses tracked dialogs before building the view. The arguments must be set and hold
     * ERROR_CODE, because trim() is called on it below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogTracker.dismissAll();
        arguments = getArguments();
        this.errorCode = arguments.getString("ERROR_CODE");
        this.errorMessage = arguments.getString("ERROR_MESSAGE");
        this.errorUrl = arguments.getString("ERROR_URL");
        this.errorNote = arguments.getString("ERROR_NOTE");
        arguments.getString("ErrorFrom");
        RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout baseContentLayout = (LinearLayout) rootView.findViewById(R.id.base_content_layout);
        // With a non-null root, inflate attaches the layout and returns that root, so errorLayout
        // is baseContentLayout and the lookups below search it.
        LinearLayout errorLayout = (LinearLayout) inflater.inflate(R.layout.error_e9_layout, baseContentLayout);
        this.errorInfoView = (TextView) errorLayout.findViewById(R.id.error_info);

        this.backButton2 = (Button) errorLayout.findViewById(R.id.error_back);
        // Both handlers read activity and navigator, so routing works only after this point.
        this.activity = getActivity();
        navigator = FragmentNavigator.getInstance();

        // Codes starting with "E9" after trimming get the system-error title. Their body is
        // system_error_content formatted with the untrimmed code when errorNote is null or empty,
        // and the server message otherwise. Example: " E90005" with no note formats " E90005".
        // Other codes put the code in the title and show the message.
        if (this.errorCode.trim().startsWith("E9")) {
            getActionBar().gettitle().setText(getString(R.string.system_error_title));
            if (TextUtils.isEmpty(errorNote)) {
                this.errorInfoView.setText(
                        getString(R.string.system_error_content, errorCode.toString())
                );
            } else {
                this.errorInfoView.setText(this.errorMessage);
            }
        } else {
            getActionBar().gettitle().setText(getString(R.string.error_title, errorCode.toString()));
            this.errorInfoView.setText(this.errorMessage);
        }
        getActionBar().getViewStyleButton().setVisibility(View.GONE);
        getActionBar().getsearchImageButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);

        // One listener serves both back buttons and checks kids mode at click time, not at
        // creation.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKidsMode()) {
                    handleErrorForKidsMode();
                } else {
                    handleErrorForUser();
                }
            }
        };
        getActionBar().getBackButton().setOnClickListener(this.clickListener);
        this.backButton2.setOnClickListener(this.clickListener);
        return rootView;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }
}
