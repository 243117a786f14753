/*
 * Click handler for the update dialog's left button. It closes the dialog, then passes the
 * checker's stored download URL to the listener's onUpdate when a listener is set.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.AlertDialog;
import android.view.View;

class VersionUpdateLeftListener implements View.OnClickListener {
    VersionUpdateLeftListener(VersionUpdateChecker checker,
                              AlertDialog alertDialog) {
        this.checker = checker;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.checker.getListener() != null) {
            this.checker.getListener().onUpdate(this.checker.downloadUrl);
        }
    }

    final VersionUpdateChecker checker;
    final AlertDialog dialog;
}
