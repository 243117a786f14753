/*
 * Leaves the choose screen without starting a search. Kids mode refreshes kidsActivity2; otherwise
 * helper pops responsiveActivity3 off the back stack. No results Bundle is sent to the listener on
 * this path.
 */
package app.search;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

class SearchClickListener implements View.OnClickListener {
    final SearchChooseFragment fragment;

    SearchClickListener(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
                ((FragmentActivity) fragment.activity).getSupportFragmentManager();
                if (fragment.isKidsMode()) {
                    fragment.kidsActivity2.refresh();
                } else {
                    fragment.helper.popBackStack(fragment.responsiveActivity3);
                }
    }
}
