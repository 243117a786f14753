/*
 * Click handler for the update dialog's right button. It closes the dialog, then calls onLater on
 * the checker's listener when one is set.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.AlertDialog;
import android.view.View;

class VersionUpdateRightListener implements View.OnClickListener {

    final VersionUpdateChecker checker;

    final AlertDialog dialog;

    VersionUpdateRightListener(VersionUpdateChecker checker,
                               AlertDialog alertDialog) {
        this.checker = checker;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.checker.getListener() != null) {
            this.checker.getListener().onLater();
        }
    }
}
