/*
 * Resets OrderedItemListFragment's filter: it checks the right radio button, swaps which "other
 * bought" view shows, turns off the adult filter, empties otherItems and reloads.
 */
package app.brand;

import android.view.View;

class ResetFilterClickListener implements View.OnClickListener {
    final OrderedItemListFragment filterFragment;

    ResetFilterClickListener(OrderedItemListFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override public void onClick(View view) {
        this.filterFragment.rightRadioButton.setChecked(true);
        this.filterFragment.leftRadioButton.setChecked(false);
        this.filterFragment.otherBought1.setVisibility(View.INVISIBLE);
        this.filterFragment.otherBought2.setVisibility(View.VISIBLE);
        this.filterFragment.setAdultFilter(false);
        this.filterFragment.otherItems.clear();
        this.filterFragment.loadOrderedItems(false, true, true);
    }
}
