/*
 * Opens the fragment configured under "foreigngenre", passing on the chooser's bundle when it
 * contains "biggenreid"; otherwise a fresh bundle holding only the "all_genre" label as GenreTitle
 * is sent, dropping the caller's other extras.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import java.util.HashMap;

import app.media.AppConfig;
import app.search.SearchChooseFragment;

class ForeignGenreListener implements SearchChooseFragment.SearchListener {

    final SearchFragment owner;

    ForeignGenreListener(final SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public void accept(final Bundle bundle) {

        final String destKey = AppConfig.getValue("foreigngenre", null);
        
        Bundle myBundle = bundle;
        if (!myBundle.containsKey("biggenreid")) {
            myBundle = new Bundle();
            myBundle.putString("GenreTitle", (String) ((HashMap) AppConfig.labels).get("all_genre"));            
        }
        
        owner.navigator.showBaseFragment(owner.responsiveActivity, destKey, myBundle);

    }

}
