/*
 * Screen that adds itself to the shared activity stack, then opens the downloadUrl extra with
 * ACTION_VIEW when it is non-empty.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

public class VersionUpActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_up_layout);

        TvPlayerApp amc = (TvPlayerApp) getApplication();
        ((ArrayList) TvPlayerApp.activityStack).add(this);

        Intent i = getIntent();
        String downloadUrl = i.getStringExtra("downloadUrl");
        // A missing or empty URL opens nothing, leaving only the layout shown.
        if (!TextUtils.isEmpty(downloadUrl)) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));

    }

    @Override
    public void onBackPressed() {
        // Back finishes all tasks through the app instead of just closing this screen.
        TvPlayerApp playerApp = (TvPlayerApp) getApplication();
        playerApp.finishAllTasks();
    }

}
