/*
 * Switches OrderItemListFragment to the normal tab. It checks the normal radio button, unchecks
 * the other, and shows the first layout while hiding the second. It then turns table mode on, sets
 * currentItems to normalItems, and rebuilds the adapter and the list.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final OrderItemListFragment owner;

    TabClickListener(OrderItemListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.normalRadioButton.setChecked(true);
        owner.otherRadioButton.setChecked(false);
        owner.otherBought2Layout.setVisibility(View.INVISIBLE);
        owner.otherBought1Layout.setVisibility(View.VISIBLE);
        this.owner.setTableMode(true);
        owner.currentItems = owner.normalItems;
        owner.setupAdapter();
        this.owner.refreshListView();
    }
}
