/*
 * Clicking closes the owner DownloadSelectDialog and clears the application-wide dialogShowing
 * flag, so the app no longer counts a dialog as open.
 */
package app.dialog;

import android.view.View;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

class CloseClickListener2 implements View.OnClickListener {

    final DownloadSelectDialog owner;
    
    @Override
    public void onClick(View view) {
        owner.dismiss();
        ((TvPlayerApp)owner.context.getApplicationContext()).dialogShowing = false;
    }

    CloseClickListener2(DownloadSelectDialog downloadSelectDialog) {
        owner = downloadSelectDialog;
    }
}
