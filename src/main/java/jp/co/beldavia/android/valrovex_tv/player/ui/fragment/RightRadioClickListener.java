/*
 * Switches an order item list to its other group. It checks the right box and unchecks the left,
 * swaps which other_bought layout is visible, points currentItems at otherItems, and rebuilds the
 * list.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

class RightRadioClickListener implements View.OnClickListener {

    final OrderItemListFragment owner;

    RightRadioClickListener(OrderItemListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.otherRadioButton.setChecked(true);
        owner.normalRadioButton.setChecked(false);
        owner.otherBought1Layout.setVisibility(View.INVISIBLE);
        owner.otherBought2Layout.setVisibility(View.VISIBLE);
        owner.setTableMode(false);
        owner.currentItems = owner.otherItems;
        // A fresh adapter is built over the repointed currentItems before the list view is
        // refreshed.
        owner.setupAdapter();
        owner.refreshListView();
    }
}
