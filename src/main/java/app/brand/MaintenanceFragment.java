/*
 * Maintenance screen built on the BaseFragment frame. It closes tracked dialogs, shows the
 * movieprotect layout on black and hides the search, media route and view style buttons. The
 * activity cached in onAttach is used later to leave the screen. In kids mode, stopping the screen
 * finishes all app tasks. The base class's style button hook either navigates to another screen or
 * finishes all tasks.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

public class MaintenanceFragment extends BaseFragment {
    private Activity activity;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Dismissed before the view is built so no open dialog stays over this screen.
        DialogTracker.dismissAll();
        RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout contentLayout = rootView.findViewById(R.id.base_content_layout);
        LinearLayout maintenanceView = (LinearLayout) inflater.inflate(R.layout.movieprotect, null);

        contentLayout.setBackgroundColor(Color.BLACK);
        contentLayout.addView(maintenanceView);
        getActionBar().getsearchImageButton().setVisibility(View.INVISIBLE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);
        getActionBar().getViewStyleButton().setVisibility(View.GONE);
        getTitleView().setText(getString(R.string.maintanenace_title));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // Cached before calling super so onStop and canShowStyleButton can reach the application
        // later.
        activity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only in kids mode; otherwise stopping leaves the app running.
        if (isKidsMode()) {
            final TvPlayerApp app = (TvPlayerApp) activity.getApplication();
            app.finishAllTasks();
        }
    }

    @Override
    public boolean canShowStyleButton() {
        // When logged in outside kids mode, this screen is replaced with the one keyed
        // offline_order_item_list; otherwise all tasks end. Returns true in both cases.
        if (TvPlayerApp.isLoggedIn() && !isKidsMode()) {
            FragmentNavigator.getInstance().replaceFragment((FragmentActivity) activity, AppConfig.getScreenKey("offline_order_item_list", null), null);
        } else {
            ((TvPlayerApp) activity.getApplication()).finishAllTasks();
        }
        return true;
    }
}
