/*
 * Drives the main tab bar. No event is handled until the activity's current fragment is added. On
 * selection it updates the session's message flag and brightens the tab icon. Tabs 0 and 3 then
 * try their own navigation, and if that returns false the page's default screen is shown.
 * Reselection uses the same routing but leaves the flag and the icon alone. Unselection dims the
 * icon and then notifies the activity.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import com.google.android.material.tabs.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    final ResponsiveUIActivity activity;

    TabSelectedListener(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Events that arrive before the fragment is added are dropped, so no page or session state
        // changes.
        if (!activity.isCurrentFragmentAdded())
            return;

        // Keeps the session's top-tab flag in step with the tab: it is true only for position 0,
        // and the pending messages are flushed only then.
        if (tab.getPosition() == 0) {
            activity.app.getUserSession().setShouldShowMessage(true);
            activity.app.getUserSession().flushPendingMessages();
        } else {
            activity.app.getUserSession().setShouldShowMessage(false);
        }
        activity.setTabIconAlpha(tab, true);
        // タブ0と3は専用の遷移を行った場合、既定画面を表示しない
        switch (tab.getPosition()) {
            case 0:
                // A true return means a pending store top screen was shown, which replaces the
                // default screen of tab 0.
                if (ResponsiveUIActivity.showPendingStoreTop(activity)) {
                    return;
                }
                break;
            case 3:
                // A true return means the my-page navigation has taken over tab 3.
                if (ResponsiveUIActivity.openMyPage(activity)) {
                    return;
                }
                break;
            default:
                break;
        }

        // Reached for tabs 1 and 2, for any position above 3, and when the tab 0 or 3 handler
        // returns false.
        activity.getPageAt(tab.getPosition()).showDefault();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (!activity.isCurrentFragmentAdded())
            return;

        // Reselecting keeps the current session flag and icon alpha and only routes again.
        switch (tab.getPosition()) {
            case 0:
                if (ResponsiveUIActivity.showPendingStoreTop(activity)) {
                    return;
                }
                break;
            case 3:
                if (ResponsiveUIActivity.openMyPage(activity)) {
                    return;
                }
                break;
            default:
                break;
        }
        
        activity.getPageAt(tab.getPosition()).showDefault();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (!activity.isCurrentFragmentAdded())
            return;

        activity.setTabIconAlpha(tab, false);

        // The activity is notified after the icon has been dimmed.
        ResponsiveUIActivity.notifyTabSelected(activity, tab);
    }

}
