/*
 * Routes a click to one of two screens through FragmentNavigator. A logged-in user outside app
 * mode gets the rating screen for the content title; a user who is not logged in gets a login web
 * view. The activity used is the one captured at construction.
 */
package app.playback2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;

public class LoginOrRatingClickListener implements View.OnClickListener {
	private Activity activity;
	private FragmentNavigator navigator;
	private ResponsiveUIActivity responsiveActivity;
	private String contentTitleId;
	private String contentTitle;

	public LoginOrRatingClickListener(Activity activity, String contentTitleId, String contentTitle){
		this.activity = activity;
		this.contentTitleId = contentTitleId;
		this.contentTitle = contentTitle;

		navigator = FragmentNavigator.getInstance();
		// responsiveActivity stays null when the activity is not a ResponsiveUIActivity, and
		// showBaseFragment then receives that null.
		if(activity instanceof ResponsiveUIActivity){
			responsiveActivity = (ResponsiveUIActivity)activity;
		}
	}

	@Override
	public void onClick(View v) {
		if(TvPlayerApp.isLoggedIn()){
			TvPlayerApp tvPlayerApp = (TvPlayerApp)activity.getApplication();
			// In app mode a logged-in click does nothing.
			if(tvPlayerApp.isAppModeOn()){
				return;
			}
			String fragment = AppConfig.getFragmentTag("rating", null);
			Bundle bundle = new Bundle();


			// The rating screen receives the title id and title under these bundle keys.
			bundle.putString("contenttitleid", contentTitleId);
			bundle.putString("contenttitle", contentTitle);
			navigator.showBaseFragment(responsiveActivity, fragment, bundle);

		} else {
			Bundle bundle = new Bundle();
			String fragment = AppConfig.getFragmentTag("WEB_VIEW_FRAGMENT", null);
			String url;

			url = "https://www.rental.example/netdvd/sp/selectLogin.do?activity=1";
			bundle.putString("URL", url);
			// The bundle carries the login URL plus CALL_BACK_TYPE "2".
			bundle.putString("CALL_BACK_TYPE", "2");
			navigator.showBaseFragment(responsiveActivity, fragment, bundle);

		}
	}
}
