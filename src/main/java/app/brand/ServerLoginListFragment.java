/*
 * Shows the list of terminals logged in to the user's account. onCreateView builds the screen,
 * shows the loading state and sends one request with the login token, handing this fragment to
 * UserTerminalCallback. showServerLogins formats whatever terminalList holds and displays it. Sent
 * requests are kept in requests3 so onDestroy can cancel them. The static showErrorPage opens the
 * configured error page through the kids-mode activity or the fragment navigator.
 */
package app.brand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.TerminalLoginAdapter;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.MyListRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.UserTerminalList;

import app.bundle.BundleFactory;

/**
 * ログイン一覧のフラグメントです。
 */
public class ServerLoginListFragment extends BaseFragment {

    private TerminalLoginAdapter terminalAdapter;

    private ListView serverLoginList;

    private LinearLayout listLayout;

    private FragmentNavigator serviceManager = null;

    /**
     * Backing list of the adapter; showServerLogins rewrites each entry in place.
     */
    List<UserTerminalList> terminalList = new ArrayList<UserTerminalList>();

    private ActionBar actionBar8;

    private LinearLayout contentView;

    private MyListRequest loginRequest = null;
    private FragmentActivity activity = null;
    API001_01_ResultDataBean lastResult = null;

    /**
     * Every request sent; clearRequests cancels them by id.
     */
    private List<BaseRequest> requests3 = new ArrayList<>();

    /**
     * Bound to the main looper, so messages it handles run on the UI thread.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base layout is what gets returned; this screen's layout is inflated into and
        // attached to its base_content_layout container.
        RelativeLayout listLayout = (RelativeLayout) super.onCreateView(inflater, container,
                savedInstanceState);
        contentView = (LinearLayout) inflater.inflate(R.layout.serverloginlistfragment,
                (LinearLayout) listLayout.findViewById(R.id.base_content_layout));

        activity = getActivity();
        serviceManager = FragmentNavigator.getInstance();
        actionBar8 = getActionBar();
        showLoading();
        actionBar8.getBackButton().setOnClickListener(this);

        actionBar8.getViewStyleButton().setVisibility(View.GONE);
        actionBar8.getsearchImageButton().setVisibility(View.GONE);
        actionBar8.getmMediaRouteButton().setVisibility(View.GONE);

        actionBar8.gettitle().setVisibility(View.VISIBLE);
        actionBar8.gettitle().setText(getResources().getString(R.string.serverLoginTitle));

        serverLoginList = (ListView) contentView.findViewById(R.id.serverloginlist);
        this.listLayout = (LinearLayout) contentView.findViewById(R.id.serverloginlist_layout);

        //端末リスト情報の取得
        if (terminalList.size() == 0)
            this.listLayout.setVisibility(View.INVISIBLE);

        loginRequest = new MyListRequest(new UserTerminalCallback(this), TvPlayerApp.getLoginToken());
        loginRequest.execute();
        requests3.add(loginRequest);

        handler = new RefreshHandler(this, Looper.getMainLooper());


        new AnalyticsEvents().trackChannelView(
                getString(R.string.adobe_serverlogin),
                getString(R.string.adobe_serverloginlist));
        return listLayout;
    }


    /**
     * Cancels each recorded request that has an id, skipping null entries, then empties the list.
     */
    final void clearRequests() {

        ApiClient mgr = ApiClient.peekInstance();

        for (int i = 0; i < requests3.size(); i++) {

            if (requests3.get(i) != null && requests3.get(i).getMessage() != null) {

                mgr.cancelRequest(requests3.get(i).getMessage());

            }

        }
        requests3.clear();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Instance retention is set before super.onCreate. The activity is captured here and again
        // in onCreateView.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public void onDestroy() {

        clearRequests();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 端末一覧を表示します。
     */
    protected void showServerLogins() {
        dismissLoading();

        this.listLayout.setVisibility(View.VISIBLE);


        if (terminalAdapter == null) {
            terminalAdapter = new TerminalLoginAdapter(activity, this.terminalList);
            serverLoginList.setAdapter(terminalAdapter);
        }

        for (int i = 0; i < terminalList.size(); i++) {
            String strDate = DetailFragment.formatDate(terminalList.get(i).getTerminal_entry_date());
            terminalList.get(i).setTerminal_entry_date(strDate);
            terminalList.get(i).setDevice_maker_name(terminalList.get(i).getDevice_model_name());
        }

        terminalAdapter.notifyDataSetChanged();
    }


    /**
     * The target comes from the error_page config value, and the bundle carries the message, code,
     * note and URL. In kids mode the fragment's activity is cast to KidsModeTopActivity, so it has
     * to be one.
     */
    static void showErrorPage(ServerLoginListFragment frag,
                              String errorCode,
                              String errorMessage,
                              String errorNote,
                              String errorURL) {

        String ERROR_PAGE = AppConfig.getValue("error_page", null);

        Bundle bundle = BundleFactory.create("ERROR_MESSAGE", errorMessage,
                "ERROR_CODE", errorCode
        );
        bundle.putString("ERROR_NOTE", errorNote);
        bundle.putString("ERROR_URL", errorURL);

        if (frag.isKidsMode()) {
            KidsModeTopActivity kidsActivity = (KidsModeTopActivity) frag.activity;
            kidsActivity.openScreen(ERROR_PAGE, bundle);
        } else {
            frag.serviceManager.showFragment(frag.activity, ERROR_PAGE, bundle);
        }

    }

}
