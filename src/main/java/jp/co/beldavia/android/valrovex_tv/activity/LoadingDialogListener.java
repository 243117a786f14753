/*
 * Routes the version check's outcome. An update opens the given URL with the sc_ext query appended
 * and closes the loading screen, "later" closes it, and a finished check continues startup through
 * loadGenres.
 */
package jp.co.beldavia.android.valrovex_tv.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;


import jp.co.beldavia.android.valrovex_tv.player.ui.common.VersionUpdateChecker;

/**
 * ローディング画面ダイアログイベント.
 */
class LoadingDialogListener implements VersionUpdateChecker.VersionUpdateListener {
    final LoadingActivity activity;

    @Override
    public void onUpdate(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url + "?sc_ext=apttv_movie")));
        }

        this.activity.finish();
    }

    @Override
    public void onFinished(boolean finished) {
        this.activity.loadGenres();
    }

    @Override
    public void onLater() {
        this.activity.finish();
    }

    LoadingDialogListener(LoadingActivity activity) {
        this.activity = activity;
    }
}
