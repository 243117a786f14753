/*
 * Handles a JSON array response for StoreTopFragment. It parses the array into the owner's
 * contents and applies them. Adapters are built and contents shown only when the owner is not
 * reloading, and bookmark status is requested only when a user is logged in.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import com.android.volley.Response;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

import org.json.JSONArray;
import org.json.JSONException;

class ContentResponseListener implements Response.Listener {
    final StoreTopFragment owner;

    ContentResponseListener(StoreTopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o) {
        JSONArray response = (JSONArray) o;
        try {
            owner.contents = StoreTopFragment.parseContents(owner, response);
            StoreTopFragment.applyContents(owner);

            if (!owner.reloading) {
                StoreTopFragment.setupAdapters(owner);
                StoreTopFragment.showContents(owner);
            }

            if (TvPlayerApp.isLoggedIn()) {
                StoreTopFragment.requestBookmarkStatus(owner);
            }
        } catch (JSONException e) {
            // A parse failure is only printed, so no adapters are built and no bookmark request is
            // sent for that response.
            e.printStackTrace();
        }

    }
}
