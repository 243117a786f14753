/*
 * Mirrors the tab selection onto the host fragment at the same position, setting its visible flag
 * true on select and false on unselect. Positions without a page are skipped, and reselection
 * changes nothing.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import com.google.android.material.tabs.TabLayout;

import app.host.HostFragment;

class TabStateListener implements TabLayout.BaseOnTabSelectedListener {

    final ResponsiveUIActivity activity;

    TabStateListener(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        HostFragment targFrgHost = activity.getPageAt(tab.getPosition());
        if (targFrgHost != null) {
            targFrgHost.setVisibleFlag(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        HostFragment targFrgHost = activity.getPageAt(tab.getPosition());
        if (targFrgHost != null) {
            targFrgHost.setVisibleFlag(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
