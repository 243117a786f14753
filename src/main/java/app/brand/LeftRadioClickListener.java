/*
 * Handles taps on the left tab of OrderedItemListFragment by checking it, unchecking the right
 * tab, swapping the visible otherBought view and reloading the normal list.
 */
package app.brand;

import android.view.View;

class LeftRadioClickListener implements View.OnClickListener {
    final OrderedItemListFragment mContext;

    LeftRadioClickListener(OrderedItemListFragment orderedItemListFragment1) {
        mContext = orderedItemListFragment1;
    }

    @Override
    public void onClick(View v) {

        mContext.leftRadioButton.setChecked(true);
        mContext.rightRadioButton.setChecked(false);
        mContext.otherBought2.setVisibility(View.INVISIBLE);
        mContext.otherBought1.setVisibility(View.VISIBLE);
        mContext.setAdultFilter(true);
        // Clearing this list first makes loadOrderedItems send offset 0, and resetList true makes
        // applyResponse show the fresh list.
        mContext.normalItems.clear();
        mContext.loadOrderedItems(false, true, false);
    }

}
