/*
 * Shows the terminal entries fetched for the login token and lets the user delete one of them or
 * all. onCreateView builds the list, sends row taps and the delete-all button to deleteTerminals,
 * and, when logged in, sends MyListRequest; UserTerminalCallback2 then fills terminals through
 * setTerminalList. deleteTerminals sends the ids with PlaylistRequest, and on an accepted code
 * removeTerminals drops those items. The terminals list is shared with the adapter, so every
 * change ends in refreshViews. refreshViews notifies the adapter and resets the button layout,
 * which adjustListLayout pins again on the next layout pass if the button still overflows.
 */
package app.brand;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.binding.AbstractDeleteListBinding;
import app.media.FragmentNavigator;
import app.request.BaseRequest;
import app.request.MyListRequest;
import app.request.PlaylistRequest;
import android.os.Build;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.UserTerminalList;

public class UserTerminalFragment extends BaseFragment {
    /**
     * refreshViews hides the warning once fewer terminals than this remain; for example, deleting
     * one of 5 leaves 4, and the warning goes away.
     */
    private static final int LIMIT_USER_TERMINAL_COUNT = 5;
    /**
     * The adapter holds this same instance, so it is only ever cleared, filled or trimmed in place
     * and never reassigned.
     */
    private final List<UserTerminalItem> terminals = new ArrayList<>();
    private AbstractDeleteListBinding binding;

    public interface ItemListener {
        void onDeleteClick(UserTerminalItem item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_terminal_list,
                (LinearLayout) rootview.findViewById(R.id.base_content_layout), true);

        boolean showWarning = true;
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to showing the warning when the argument is absent, and also when there are
            // no arguments at all.
            showWarning = args.getBoolean("warning_message", true);
        }
        binding.warningMessage.setVisibility(showWarning ? View.VISIBLE : View.GONE);

        {
            RecyclerView recyclerView = binding.list;
            // The cast requires the layout to give the list a LinearLayoutManager; the divider
            // then follows that manager's orientation.
            DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation());
            int dividerHeight = Build.VERSION.SDK_INT;
            Drawable drawable = getResources().getDrawable(R.drawable.hr_mobile_01, null);
            // If the drawable is missing, the decoration keeps its default divider.
            if (drawable != null) {
                decoration.setDrawable(drawable);
            }
            recyclerView.addItemDecoration(decoration);
            // Each row tap deletes just that one item through the static helper.
            ItemListener itemListener = new ItemListener() {
                @Override
                public void onDeleteClick(UserTerminalItem item) {
                    deleteTerminal(UserTerminalFragment.this, item);
                }
            };
            UserTerminalAdapter adapter = new UserTerminalAdapter(terminals, itemListener);
            recyclerView.setAdapter(adapter);
        }
        binding.deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live list; the ids sent are copied from it when the request is built,
                // and on success removeTerminals removes the same instances.
                deleteTerminals(terminals);
            }
        });
        // Each layout pass of the button checks again whether it runs past the root, including the
        // pass triggered by restoreLayout.
        binding.deleteAllButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                adjustListLayout();
            }
        });

        ActionBar actionBar = getActionBar();
        actionBar.settitle(getString(R.string.user_terminal_title));
        actionBar.setViewStyleBtVisib(false);

        // When not logged in, no request is sent, so the list stays empty.
        if (TvPlayerApp.isLoggedIn()) {
            final BaseRequest.ResultListener callback = new UserTerminalCallback2(this);
            final String loginToken = TvPlayerApp.getLoginToken();
            new MyListRequest(callback, loginToken).execute();
        }
        return rootview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration may give the button room again, so the pinning is undone and the
        // next layout pass of the button decides again.
        restoreLayout();
    }

    // Once the delete button runs past the root layout, pin it to the parent and constrain the list height
    private void adjustListLayout() {
        // A root bottom of 0 means the root has not been laid out yet, so the check is skipped
        // until real sizes exist.
        if (binding.rootLayout.getBottom() > 0 && binding.deleteAllButton.getBottom() > binding.rootLayout.getBottom()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.deleteAllButton.getLayoutParams();
            // setLayoutParams and requestLayout trigger another layout change. That pass finds bottomToBottom
            // already set and stops here, which prevents a loop.
            if (lp.bottomToBottom != ConstraintLayout.LayoutParams.PARENT_ID) {
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                binding.deleteAllButton.setLayoutParams(lp);
                ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) binding.list.getLayoutParams();
                lp2.constrainedHeight = true;
                binding.list.setLayoutParams(lp2);
                binding.rootLayout.requestLayout();
            }
        }
    }

    /**
     * Unpins the button and lets the list take its natural height. The requestLayout leads to
     * another layout pass of the button, where adjustListLayout pins it again if it still
     * overflows.
     */
    private void restoreLayout() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.deleteAllButton.getLayoutParams();
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        binding.deleteAllButton.setLayoutParams(lp);
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) binding.list.getLayoutParams();
        lp2.constrainedHeight = false;
        binding.list.setLayoutParams(lp2);
        binding.rootLayout.requestLayout();
    }

    private void refreshViews() {
        final RecyclerView.Adapter adapter = binding.list.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // This only hides the warning and never shows it again; with exactly 5 or more terminals,
        // the visibility set in onCreateView stays.
        if (LIMIT_USER_TERMINAL_COUNT > terminals.size()) {
            binding.warningMessage.setVisibility(View.GONE);
        }
        // With no terminals left, the delete-all button is hidden.
        binding.deleteAllButton.setVisibility(terminals.isEmpty() ? View.GONE : View.VISIBLE);
        // The list size changed, so the earlier pinning no longer applies; it is cleared here and
        // applied again on the next layout pass if needed.
        restoreLayout();
    }

    private void deleteTerminals(final List<UserTerminalItem> termdeleMob) {
        final BaseRequest.ResultListener callback = new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                API001_01_ResultDataBean data = (API001_01_ResultDataBean) result;
                // Both response codes remove the items locally; any other code opens the error
                // page with the server's message, code and note.
                if ("M00000".equals(data.getResponse_code()) || "E10069".equals(data.getResponse_code())) {
                    removeTerminals(UserTerminalFragment.this, termdeleMob);
                } else {
                    FragmentActivity activity = getActivity();
                    Activity app = getActivity();
                    final TvPlayerApp myApp = app != null ? (TvPlayerApp) app.getApplication() : null;
                    // The error page is shown only while the fragment is still attached to an
                    // activity; after detaching, the failure is dropped.
                    if (activity != null && myApp != null) {
                        final String fragTag = "/smt-deleteDeviceTerminalToken/";
                        myApp.showErrorPage(data.getResponse_msg(), data.getResponse_code(), data.getResponse_note(), fragTag, FragmentNavigator.getInstance(), activity);
                    }
                }
            }

            @Override
            public void onError() {

            }
        };
        final String loginToken = TvPlayerApp.getLoginToken();
        final int capacity = termdeleMob.size();
        // Ids are collected in list order, one per item, with the capacity matching the item
        // count.
        ArrayList<String> terminalIds = new ArrayList<>(capacity);
        for (UserTerminalItem item : termdeleMob) {
            terminalIds.add(item.getTerminalId());
        }
        new PlaylistRequest(callback, loginToken, terminalIds).execute();
    }

    static void deleteTerminal(UserTerminalFragment host, UserTerminalItem item) {
        // Wraps the item in a one-element list so single and bulk deletion share one request path.
        host.deleteTerminals(Collections.singletonList(item));
    }

    // Callback
    static void setTerminalList(UserTerminalFragment host, List<UserTerminalList> list) {
        // Replaces the whole list rather than merging into it; a null list leaves it empty before
        // the views refresh.
        host.terminals.clear();
        if (list != null) {
            for (UserTerminalList item : list) {
                host.terminals.add(new UserTerminalItem(item));
            }
        }
        host.refreshViews();
    }

    static void removeTerminals(UserTerminalFragment host, List<UserTerminalItem> del) {
        // UserTerminalItem does not override equals, so only the same instances are removed; if a
        // refetch replaced the items first, nothing is removed.
        host.terminals.removeAll(del);
        host.refreshViews();
    }
}
