/*
 * Base fragment that inflates a layout holding an ActionBar, sends back-button taps to the host
 * activity's back handling, and keeps a typed reference to the host when it is a
 * ResponsiveUIActivity or KidsModeTopActivity. Subclasses add their network requests to the shared
 * requests list, and onStop cancels every listed request through ApiClient and empties the list.
 * Helper methods read application state from TvPlayerApp, pass loading-indicator calls to a
 * BaseFragmentActivity host, and report screen events to ContentTracker keyed by the subclass.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import app.media.DataRecord;
import app.network.ApiClient;
import app.request.BaseRequest;

/**
 * フラグメント画面の基底クラス
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private ActionBar actionBar;
    private ImageView backButton;
    /**
     * Requests a subclass has started and wants cancelled on stop; onStop cancels each one through
     * ApiClient by its message and removes it, so the list is empty after every stop.
     */
    public List<BaseRequest> requests = new ArrayList<BaseRequest>();

    protected String lastKey = "";
    private int tabIndex = -1;
    private TextView titleView;
    protected Activity attachedActivity;
    public ResponsiveUIActivity responsiveActivity;
    public KidsModeTopActivity kidsActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * インスタンスデータをバンドルに保存します。
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads responsiveActivity, which is set only when view creation ran in a ResponsiveUIActivity
     * host, so call this only after onCreateView in such a host; canNavigate and the non-kids
     * branch of getScreenKey have the same precondition.
     */
    protected boolean isTabletLayout() {
        return (responsiveActivity.isOverlayFragmentShown());
    }

    /**
     * True only for a non-null record whose subtitle is exactly "1"; null gives false.
     */
    protected boolean isFilterOn(final DataRecord sort) {
        return sort != null && "1".equals(sort.getSubtitle());
    }

    /**
     * 子供モード判定
     */
    public boolean isKidsMode() {
        return ((TvPlayerApp) attachedActivity.getApplication()).isAppModeOn();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // The host is captured at view creation; isKidsMode, setAppMode and the other methods that
        // read attachedActivity depend on this having run.
        attachedActivity = getActivity();
        RelativeLayout v = (RelativeLayout) inflater.inflate(
                R.layout.base_fragment, null);
        actionBar = (ActionBar) v.findViewById(R.id.actionbar);
        backButton = actionBar.getBackButton();
        titleView = actionBar.gettitle();

        // This call sets at most one of the two typed references; a host of any other type sets
        // neither.
        if (attachedActivity instanceof ResponsiveUIActivity) {
            this.responsiveActivity = (ResponsiveUIActivity) attachedActivity;
        } else if (attachedActivity instanceof KidsModeTopActivity) {
            this.kidsActivity = (KidsModeTopActivity) attachedActivity;
        }
        backButton.setOnClickListener(this);

        return v;
    }

    protected boolean canNavigate() {
        return this.responsiveActivity.isCurrentPageFragment(this);
    }

    /**
     * Returns the application's isTablet() flag.
     */
    public boolean isPremiumMember() {
        return ((TvPlayerApp) attachedActivity.getApplication()).isTablet();
    }

    /**
     * キーが等しければ真、そうでなければ偽を返します。
     * 新しいキーが異なる場合は保持します。
     * 
     * @param newKey
     * @return
     */
    protected boolean updateKey(final String newKey) {
        // Example: with lastKey "a", updateKey("a") returns true and changes nothing;
        // updateKey("b") stores "b" and returns false; updateKey(null) returns false and keeps
        // "a".
        if (newKey != null) {
            if (!lastKey.equals(newKey)) {
                lastKey = newKey;
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // A null or empty list is skipped; removing through the iterator keeps the loop valid
        // while the list is emptied in place.
        if(!(null == requests || requests.size()<=0)) {
            Iterator<BaseRequest> iterator = requests.iterator();
            while (iterator.hasNext()) {
                BaseRequest basereQuest =iterator.next();
                ApiClient.peekInstance().cancelRequest(basereQuest.getMessage());
                iterator.remove();
            }
        }
        super.onStop();
    }

    /**
     * Same setup as onCreateView but inflates the settings base layout; it is not a lifecycle
     * override, so a subclass has to call it from its own onCreateView.
     */
    public View onCreateSettingView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        attachedActivity = getActivity();
        RelativeLayout v = (RelativeLayout) inflater.inflate(
                R.layout.base_setting_fragment, null);
        actionBar = (ActionBar) v.findViewById(R.id.actionbar);
        backButton = actionBar.getBackButton();
        titleView = actionBar.gettitle();

        if (attachedActivity instanceof ResponsiveUIActivity) {
            this.responsiveActivity = (ResponsiveUIActivity) attachedActivity;
        } else if (attachedActivity instanceof KidsModeTopActivity) {
            this.kidsActivity = (KidsModeTopActivity) attachedActivity;
        }
        backButton.setOnClickListener(this);

        return v;
    }

    /**
     * @param visible
     */
    public void setViewStyleVisible(final boolean visible) {
        actionBar.setViewStyleBtVisib(visible);
    }

    /**
     * Forwards to dismissDialog, whose only effect is a ContentTracker event for this screen.
     */
    public void closeDialog() {
        dismissDialog();
    }

    public boolean canShowStyleButton() {
        return false;
    }

    /**
     * A first argument of 1 always yields 3; otherwise a second argument of 3 maps to 1, 1 maps to
     * 2, and any other value yields 3.
     */
    public static int resolveLayoutType(final int arg0, final int arg1) {
        if (arg0 == 1) {
            return 3;
        }
        if (arg1 == 3) {
            return 1;
        }
        if (arg1 == 1) {
            return 2;
        }
        return 3;
    }

    /**
     * Passing -1 skips the first-argument rule, so 3 gives 1, 1 gives 2 and 2 gives 3.
     */
    public static int resolveLayoutTypeFor(final int imageLayoutType) {
        return resolveLayoutType(-1, imageLayoutType);
    }

    public void setTabIndex(final int tabIndex) {
        this.tabIndex = tabIndex;
    }

    protected void setAppMode(final int index) {
        TvPlayerApp appTmp = ((TvPlayerApp) attachedActivity.getApplication());
        appTmp.setAppMode(index);
    }

    public ImageView getViewStyleButton2() {
        return actionBar.getViewStyleButton();
    }


    /**
     * 戻るボタン押下時の処理をします。
     * 
     * @param v
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.backImage:
            attachedActivity.onBackPressed();
            break;
        default:
            break;
        }
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public ImageView getSearchButton() {
        return actionBar.getsearchImageButton();
    }

    /**
     * The screen type is looked up from the runtime class, so each subclass reports under its own
     * type.
     */
    protected ContentTracker.ScreenType getDialogKey() {
        return ContentTracker.getInstance().getScreenType(this.getClass());
    }

    protected void dismissDialog() {
        final ContentTracker.ScreenType screenType = this.getDialogKey();
        final ContentTracker tracker = ContentTracker.getInstance();
        tracker.trackEvent(screenType);
    }

    protected void showDialog(final String str, final String title) {
        final ContentTracker tracker = ContentTracker.getInstance();
        tracker.sendAction(this.getDialogKey(), str, title);
    }

    /**
     * Does nothing when the fragment is detached or its host is not a BaseFragmentActivity;
     * showLoading follows the same rule.
     */
    public void dismissLoading() {
        BaseFragmentActivity acti = null;
        final Activity myActivity = getActivity();
        if (myActivity instanceof BaseFragmentActivity) {
            acti = (BaseFragmentActivity)myActivity;
        }
        if (acti != null) {
            acti.dismissLoading();
        }
    }

    public void showLoading() {
        BaseFragmentActivity acti = null;
        final Activity myActivity = getActivity();
        if (myActivity instanceof BaseFragmentActivity) {
            acti = (BaseFragmentActivity)myActivity;
        }
        if (acti != null) {
            acti.showLoading();
        }
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * In kids mode the id comes from kidsActivity, otherwise from responsiveActivity; the one read
     * must match the host type captured at view creation.
     */
    protected String getScreenKey() {
        if (isKidsMode()) {
            return kidsActivity.getScreenId();
        }
        return responsiveActivity.getScreenId();
    }

    /**
     * Implemented by fragments that can refetch their data on demand, as MyPageFragment does in
     * reload.
     */
    public interface Reloadable {
        void reload();
    }

}
