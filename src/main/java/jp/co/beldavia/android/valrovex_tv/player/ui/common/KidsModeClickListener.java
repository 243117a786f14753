/*
 * Clicks do nothing unless the app mode flag is on; then each click logs the kids mode screen with
 * the action bar's back text and opens that screen with the configured password.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.view.View;

import app.media.AppConfig;

class KidsModeClickListener implements View.OnClickListener{

    final ActionBar actionBar;

    KidsModeClickListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {

        if (actionBar.app.isAppModeOn()) {
            AnalyticsEvents.addVariables("キッズモード画面", actionBar.kidsModeBackText);

            String password = AppConfig.getString("kidsmode_password_input", null);
            actionBar.kidsModeActivity.openScreen(password, null);
        }
    }


}
