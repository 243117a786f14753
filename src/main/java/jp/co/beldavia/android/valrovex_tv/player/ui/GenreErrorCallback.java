/*
 * Returns the activity to home and handles its intent content item after a genre-list response,
 * except for one code and note pair.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import app.request.BaseRequest;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ResponseSearchGenreList;

class GenreErrorCallback implements BaseRequest.ResultListener {
    final ResponsiveUIActivity activity;

    GenreErrorCallback(ResponsiveUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ResponseSearchGenreList response = (ResponseSearchGenreList) result;
        // Only code E90005 together with note 0009 is skipped; any other code or note resets.
        if (!response.getResponse_code().equals("E90005") ||
                !response.getResponse_note().equals("0009")) {
            ResponsiveUIActivity.resetToHome(activity);
            activity.handleIntentContentItem();
        }
    }

    @Override
    public void onError() { }
}
