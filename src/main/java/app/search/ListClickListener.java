/*
 * Leaves the search input screen: kids mode refreshes kidsActivity, and otherwise appSession pops
 * responsiveActivity off the back stack.
 */
package app.search;

import android.view.View;

class ListClickListener implements View.OnClickListener {
    final SearchInputFragment fragment;

    ListClickListener(SearchInputFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
                if (fragment.isKidsMode()) {
                    fragment.kidsActivity.refresh();
                } else {
                    fragment.appSession.popBackStack(fragment.responsiveActivity);
                }
    }
}
