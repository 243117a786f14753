/*
 * Opens the rating screen from a detail page, or the login web page when no user is signed in. A
 * signed-in user outside kids mode gets the rating fragment with the current rating, title id and
 * title text, and its rating listener is set to the page's refreshListener. A signed-in user in
 * kids mode gets nothing. A signed-out user gets a web-view fragment at a fixed login address,
 * opened through the kids activity in kids mode and through the normal helper otherwise.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

class RatingClickListener implements View.OnClickListener {

    final DetailPageFragment owner;

    RatingClickListener(DetailPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Bundle args = new Bundle();
        if (TvPlayerApp.isLoggedIn()) {
            if (!owner.isKidsMode()) {
                final String fragmentUrl = AppConfig.getString(
                        "rating", null);

                final Bundle ratingParams = new Bundle();
                ratingParams.putFloat("ratingscore", owner.ratingBar.getRating());
                ratingParams.putString("contenttitleid", owner.contentTitleId);
                ratingParams.putString("contenttitle", owner.titleText.getText().toString());

                // The cast assumes the config entry "rating" names a RatingFragment.
                final RatingFragment f = (RatingFragment) owner.apiHelper.showFragment(
                        (FragmentActivity) owner.activity, fragmentUrl, ratingParams);

                f.setRatingListener(owner.refreshListener);
            }
        } else {
            final String fragmentUrl = AppConfig.getString(
                    "WEB_VIEW_FRAGMENT", null);
            args.putString("URL", "https://www.login-portal.example/netdvd/sp/selectLogin.do?activity=1");
            args.putString("CALL_BACK_TYPE", "2");

            if(owner.isKidsMode()){
                owner.kidsActivity.openScreen(fragmentUrl,args);
            }else{
                owner.apiHelper.showBaseFragment(owner.responsiveActivity, fragmentUrl, args);
            }
        }
    }
}
