/*
 * Runs when a Volley request for the store top screen fails. It resets the fragment's item holder
 * to an empty list and, if the screen has not finished loading, shows the error state and loads
 * fallback content.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;


class VolleyErrorListener implements Response.ErrorListener {

    final StoreTopFragment owner;

    VolleyErrorListener(StoreTopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final int requestCode = StoreTopFragment.lastRequestCode;

        final String errorNo = error.toString();
        // The empty holder replaces any earlier items, whether or not the fallback branch runs.
        owner.itemHolder = owner.new ItemListHolder(new ArrayList());

        if (!owner.loaded) {
            StoreTopFragment.showErrorState(owner);
            StoreTopFragment.loadFallback(owner);
        }
    }
}
